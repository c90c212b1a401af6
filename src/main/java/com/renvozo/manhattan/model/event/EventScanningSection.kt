/*
 * Wraps an optional GallerySection; by default it holds null, meaning no section.
 */
package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.ui.xtool.section.GallerySection

data class EventScanningSection(val sectionGallary: GallerySection? = null)
