package com.renvozo.manhattan.ui.xtool.section

import com.chad.library.adapter.base.entity.JSectionEntity
import com.renvozo.manhattan.model.bean.GalleryBean

/**
 * One gallery cell of the scan list: a run of screenshots with the chat photos found in it,
 * or, while the scan runs, a placeholder without a gallery.
 */
class GallerySection : JSectionEntity(), SectionTimeImpl {
    var isPlaceholder: Boolean = false
    var gallery: GalleryBean? = null

    override val isHeader: Boolean get() = false

    override fun sectionTime(): Long = gallery?.time ?: -1L
}
