/*
 * Handles the two buttons of the publish page's exit prompt, picked by the constructor index, and
 * the target must be a ZitiaoPublishActivity. Each button logs a publish_page_back_click analytics
 * event with its own btnname, then posts an EventXtoolDraftStatus over EventBus and closes the
 * page. Index 0 saves the current conversation as a draft, and index 1 discards it. Any other
 * index throws NullPointerException.
 */
package com.renvozo.manhattan.ui.xtool

import android.view.View
import com.renvozo.manhattan.model.event.EventXtoolDraftStatus
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import com.blankj.utilcode.util.CacheDiskUtils
import org.greenrobot.eventbus.EventBus

class BackClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                AnalyticsFacade.trackEvent(
                    "publish_page_back_click",
                    EventSpec.Rule("btnname", "保存编辑")
                )
                with(target as ZitiaoPublishActivity) {
                    syncSummaryAndTopics()
                    val eventBus = EventBus.getDefault()
                    val conversation = viewModel.uiConversation.value
                    // A null conversation is still cached and posted; only copying the local file
                    // list is skipped.
                    if (conversation != null) {
                        conversation.localFileList = viewModel.localFileList
                    }
                    CacheDiskUtils.getInstance("module_draft").put("key_conversation_draft_ocr_result", conversation)
                    eventBus.post(EventXtoolDraftStatus(conversation))
                    exitPage()
                }
            }
            1 -> {
                AnalyticsFacade.trackEvent(
                    "publish_page_back_click",
                    EventSpec.Rule("btnname", "直接退出")
                )
                with(target as ZitiaoPublishActivity) {
                    // Screenshots are deleted only for a new post, never while re-editing.
                    if (!isReedit) {
                        viewModel.uiConversation.value?.let { viewModel.deleteAllScreenShot(it) }
                    }
                    // clear() empties the whole module_draft cache, not just the conversation key
                    // written by index 0.
                    CacheDiskUtils.getInstance("module_draft").clear()
                    // The null payload tells subscribers that no draft remains.
                    EventBus.getDefault().post(EventXtoolDraftStatus(null))
                    exitPage()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
