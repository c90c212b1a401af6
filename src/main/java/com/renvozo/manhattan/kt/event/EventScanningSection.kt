/*
 * Wraps an optional ScanSectionEntity in sectionGallary, which is null by default.
 */
package com.renvozo.manhattan.kt.event

import app.media.gallery.scan.section.model.ScanSectionEntity

data class EventScanningSection(
        val sectionGallary: ScanSectionEntity? = null
)
