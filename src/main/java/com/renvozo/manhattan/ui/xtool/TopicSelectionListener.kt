/*
 * Watches the rich editor to tell when the user is typing a topic, and shows or hides the
 * activity's topic list. Each text change cancels the activity's pending destroyJob and starts a
 * new job on the main thread. The job waits 200 ms, so only the last change within that window
 * takes effect. It then scores every TopicMatcher item against the text before the cursor. If the
 * best match ends at the cursor, it searches with that keyword and shows the panel; otherwise it
 * hides the list.
 */
package com.renvozo.manhattan.ui.xtool

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.widget.richedittext.RichEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.core.base.topic.match.TopicMatcher
import lib.core.base.topic.match.rule.TopicItem

class TopicSelectionListener(private val activity: ZitiaoPublishActivity) : RichEditText.OnSelectionListener {
    private var lastText = ""
    override fun onSelectionChange(text: String, selStart: Int, selEnd: Int) {
        // Selection changes that leave the text the same are ignored, so moving the cursor alone
        // never starts a search.
        if (text == lastText) {
            return
        }
        lastText = text
        activity.destroyJob?.cancel()
        activity.destroyJob = CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            // A later change during the delay replaces lastText, and then this job does nothing.
            if (text == lastText) {
                if (TextUtils.isEmpty(text)) {
                    activity.hideTopicList()
                } else {
                    val editText = activity.binding.edInput
                    // text from the start up to the cursor
                    val beforeCursor = editText.toString().substring(0, editText.selectionStart)
                    val matcher = TopicMatcher.getInstance()!!
                    var keyword: String? = null
                    if (matcher.hasTopic(beforeCursor)) {
                        val topicMatcher = TopicMatcher.getInstance()!!
                        // Starting at -1 lets an item that scores 0 still be chosen; on a tie the
                        // first item wins.
                        var maxScore = -1
                        var bestItem: TopicItem? = null
                        for (item in topicMatcher.items) {
                            item.setTarget(beforeCursor)
                            val score = item.score()
                            if (score > maxScore) {
                                bestItem = item
                                maxScore = score
                            }
                        }
                        // With no best item, topic is empty, endsWith("") is true, and the empty
                        // keyword hides the list.
                        val topic = bestItem?.matchedText() ?: ""
                        if (beforeCursor.endsWith(topic)) {
                            // drop the leading topic prefix character
                            keyword = if (topic.length > 1) {
                                topic.substring(1, topic.length)
                            } else {
                                topic
                            }
                        }
                    }
                    if (TextUtils.isEmpty(keyword)) {
                        activity.hideTopicList()
                    } else {
                        activity.viewModel.searchTopic(keyword)
                        activity.showTopicPanel()
                    }
                    val topicPrefix = StringUtils.getString(R.string.base_topic_prefix)
                    // When the whole text ends with the topic prefix, the search runs and the
                    // panel is shown even if keyword is empty.
                    if (text.endsWith(topicPrefix)) {
                        activity.viewModel.searchTopic(keyword)
                        activity.showTopicPanel()
                    }
                }
            }
        }
    }
}
