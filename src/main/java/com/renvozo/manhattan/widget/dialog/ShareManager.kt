package com.renvozo.manhattan.widget.dialog

import androidx.fragment.app.FragmentManager

/**
 * Opens the share sheet: the fixed share targets go to [shareCallback], the caller's [extraActions]
 * (second row, id in ItemData.cursor) to [dialogListener].
 */
object ShareManager {

    fun share(
        fm: FragmentManager,
        extraActions: List<ShareDialog.ItemData>?,
        dialogListener: ShareDialog.ShareTargetListener?,
        shareCallback: ShareDialog.ShareActionListener?
    ) {
        val dialog = ShareDialog()
        dialog.shareItems = extraActions
        dialog.selectListener = dialogListener
        dialog.actionListener = shareCallback
        dialog.show(fm, "")
    }
}
