package com.renvozo.manhattan.model.event

import app.media.scan.gallery.model.section.GallerySection

/**
 * The section defaults to null, so an event can be sent without any section.
 */
data class EventScanningSection(val sectionGallary: GallerySection? = null)
