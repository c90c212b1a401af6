/*
 * Applies the result of liking a comment on the main thread. The like count from the answer goes
 * into the matching top comment of the loaded story. The story is then reposted with its footer
 * flagged to refresh.
 */
package com.renvozo.manhattan.ui.vip

import android.text.TextUtils
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.bean.BehaviorBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils

internal suspend fun ZitiaoDetailsViewModel.likeCommentBody(result: CommonResult<GeneralValueBean>,
                                                           idComment: Long,isLike : Boolean){
    withContext(Dispatchers.Main) {
        // Nothing changes on an Error, on an empty value, or when no story or no top comments are
        // loaded.
        if (result is CommonResult.Success && !TextUtils.isEmpty(result.data.value)) {
            conversation?.let { conversation ->
                if (!CollectionUtils.isEmpty(conversation.topComments)) {
                    // only the first comment with the matching id is updated
                    run loop@{
                        conversation.topComments!!.forEach {
                            if (it.id == idComment) {
                                if (it.behaviorDto == null) it.behaviorDto = BehaviorBean()
                                // liked is stored as the inverse of isLike.
                                it.behaviorDto!!.liked = !isLike
                                // The answer's value is the new total: "12" sets likeCount to 12.
                                it.likeCount = result.data.value!!.toLong()
                                this@likeCommentBody.conversation!!.isRefreshFooter = true
                                postConversationState(data = this@likeCommentBody.conversation)
                                return@loop
                            }
                        }
                    }
                }
            }
        }
    }
}
