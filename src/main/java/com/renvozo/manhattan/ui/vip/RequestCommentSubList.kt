package com.renvozo.manhattan.ui.vip

import android.util.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.blankj.utilcode.util.StringUtils

/**
 * 获取二级评论列表
 * @receiver ZitiaoDetailsViewModel
 * @param idComment Long
 * @param idLastCommentSub Long
 * @param counts Long
 */
internal suspend fun ZitiaoDetailsViewModel.requestCommentSubList(
    idComment: Long,
    idLastCommentSub: Long,
    counts: Long
) {
    val result = zitiaoRepository.requestCommentSubList(idComment, idLastCommentSub, counts)
    withContext(Dispatchers.Main) {
        // Failures post nothing, so observers keep their last value.
        when (result) {
            is CommonResult.Success -> {
                // an empty cursor also marks the end of the list
                val isEnd = if (!StringUtils.isEmpty(result.data.nextCursor)) {
                    // Here the cursor must parse as a Long, and zero or below ends the list.
                    result.data.nextCursor!!.toLong() <= 0
                } else {
                    true
                }
                // The replies are keyed by idComment, paired with isEnd.
                commentSubsLiveData.value = Pair(Pair(idComment, isEnd), result.data.items)
            }
            else -> {

            }
        }
    }
}
