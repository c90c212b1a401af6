/*
 * Merges one page of a comment list result into the caller's PageState by mutating it in place,
 * then publishes it through commentStateLiveData and clears isCommentLoading. Refresh and
 * load-more results fill different fields.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.blankj.utilcode.util.CollectionUtils
import com.renvozo.manhattan.model.bean.CommentBean

internal fun ZitiaoDetailsViewModel.requestCommentListState(
        isRefresh: Boolean,
        result: CommonResult<GeneralListBean<CommentBean>>,
        uistatus: BaseViewModel.PageState<CommentBean>,
) {
    if (result is CommonResult.Success) {
        // empty page: refresh marks the list empty, load-more marks it finished
        if (CollectionUtils.isEmpty(result.data.items)) {
            if (isRefresh) uistatus.hasMore = true else uistatus.isRefresh = true
        } else {
            if (isRefresh) uistatus.items = result.data.items else uistatus.extraItems = result.data.items
            // isListEnd sets the same isRefresh flag as an empty load-more page.
            if (result.data.isListEnd) uistatus.isRefresh = true
        }
        // Runs for empty pages too; an error keeps the old cursor.
        nextCursor = result.data.nextCursor
    } else if (result is CommonResult.Error) {
        if (isRefresh) uistatus.errorMsg = result.exception.message else uistatus.message = result.exception.message
    }
    // Assigning value requires the main thread.
    commentStateLiveData.value = uistatus
    isCommentLoading = false
}
