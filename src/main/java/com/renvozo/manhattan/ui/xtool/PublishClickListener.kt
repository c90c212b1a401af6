/*
 * Handles three publish page clicks, picked by the constructor index, and the target must be a
 * ZitiaoPublishActivity. Index 0 clears the selected music, index 1 asks to confirm exit, and
 * index 2 publishes. Publishing either re-edits the existing conversation or, for a new post,
 * reads the view model's status string and shows a toast instead while content is publishing,
 * processing, failed or invalid. Any other index throws NullPointerException.
 */
package com.renvozo.manhattan.ui.xtool

import android.view.View
import com.renvozo.manhattan.R
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import app.clipboard.ToastUtils as ToastUtil

class PublishClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                with(target as ZitiaoPublishActivity) {
                    viewModel.setMusic(null)
                }
            }
            1 -> {
                AnalyticsFacade.trackEvent(
                    "publish_page_click",
                    EventSpec.Rule("btnname", "返回")
                )
                with(target as ZitiaoPublishActivity) {
                    confirmExit()
                }
            }
            2 -> {
                with (target as ZitiaoPublishActivity) {
                    // Re-edit skips the status check and does nothing if the conversation is null.
                    if (isReedit) {
                        syncSummaryAndTopics()
                        viewModel.uiConversation.value?.let { viewModel.reeditConversation(it) }
                    } else {
                        // The status is a plain string, so any value not matched below, including
                        // null, goes to the else branch.
                        when(with(viewModel) { statusLiveData.value }) {
                            "processing_success" -> {
                                syncSummaryAndTopics()
                                publish()
                            }
                            "pub" -> {
                                ToastUtil.toastRes(R.string.xtool_publishing)
                            }
                            "processing" -> {
                                ToastUtil.toastRes(R.string.xtool_please_wait_for_the_transcoding_complete)
                            }
                            "processing_fail" -> {
                                ToastUtil.toastRes(R.string.xtool_please_complete_transcoding_first)
                            }
                            "invalid" -> {
                                ToastUtil.toastRes(R.string.xtool_please_wait_for_the_transcoding_complete)
                            }
                            else -> {
                                // Unlisted statuses publish just like processing_success, after
                                // syncing summary and topics.
                                syncSummaryAndTopics()
                                publish()
                            }
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
