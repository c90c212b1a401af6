/*
 * Bottom-dialog handler for one image slot: item 0 blanks the URL at imageIndex, and a stable sort
 * moves blanks behind the non-empty URLs, which keep their order, while other items do nothing.
 */
package app.hangout.edit

import app.image.util.NonEmptyFirstComparator
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog

/**
 * 图片删除按钮点击监听器
 */

class ImageDeleteClickListener(
    val fragment: HangoutEditFragment, val imageIndex: Int
) : CommonBottomDialog.OnItemClickListener2 {
    override fun onItemClick(position: Int) {
        if (position == 0) {
            val viewModel = fragment.viewModel
            viewModel.imageUrls.value?.set(imageIndex, "")
            viewModel.imageUrls.value?.sortWith(NonEmptyFirstComparator())
            // Reassigning the same list is what notifies observers, because the in-place edits
            // above do not.
            viewModel.imageUrls.value = viewModel.imageUrls.value
        }
    }
}
