package com.renvozo.manhattan.libcore.base

import app.analytics.AnalyticsFacade
import app.analytics.BaseAgent
import app.collect.PageCollector
import analytics.dispatch.ThreadSwitchDispatcher
import analytics.observer.event.EventSpec

/**
 * Page start and stop of the program's screens, handed to the analytics page collector, and the program's events.
 */
object Analytics {

    @JvmStatic
    fun onStart(pageId: String, sub: String?) {
        collector("trackPageStart")?.let {
            ThreadSwitchDispatcher.instance.post(it.PageStartTask(pageId, *rules(pageId, sub)))
        }
    }

    @JvmStatic
    fun onStop(pageId: String, sub: String?) {
        collector("trackPageStop")?.let {
            ThreadSwitchDispatcher.instance.post(it.PageStopTask(pageId, *rules(pageId, sub)))
        }
    }

    /** A follow ("1") or unfollow ("2") of a user, with where it was done from when known. */
    @JvmStatic
    fun trackFollow(uid: String, type: String, from: String?, fromId: String?, conversationId: String?,
                    k2Str: String?, positionId: String?) {
        AnalyticsFacade.trackEvent("follow", EventSpec.Rule("user_id", uid), EventSpec.Rule("type", type),
            EventSpec.Rule("from", from), EventSpec.Rule("from_id", fromId),
            EventSpec.Rule("conversation_id", conversationId), EventSpec.Rule("k2", k2Str),
            EventSpec.Rule("position_id", positionId))
    }

    /** A feed item seen in a list: content type, its id, OCR type, where it was shown, its 1-based position, k2. */
    @JvmStatic
    fun trackExposure(type: String, id: String, ocrType: String?, from: String?, fromId: String?,
                      positionId: String?, k2Str: String?) {
        AnalyticsFacade.trackEvent("content_exposure", EventSpec.Rule("content_type", type),
            EventSpec.Rule("content_id", id), EventSpec.Rule("ocr_type", ocrType), EventSpec.Rule("from", from),
            EventSpec.Rule("from_id", fromId), EventSpec.Rule("position_id", positionId), EventSpec.Rule("k2", k2Str))
    }

    /** A search result tab shown: the keyword, the tab's type and its result count. */
    @JvmStatic
    fun trackSearchResultTab(keyword: String?, type: String, count: Int) {
        AnalyticsFacade.trackEvent("search_result_tab", EventSpec.Rule("keyword", keyword),
            EventSpec.Rule("type", type), EventSpec.Rule("count", count.toString()))
    }

    /** A button of the player or the detail screen pressed, by its label. */
    @JvmStatic
    fun trackClick(btnName: String) {
        AnalyticsFacade.trackEvent("click", EventSpec.Rule("btnname", btnName))
    }

    /** The end of a conversation's playback ("0" left, "1" reset, "2" finished, "3" paused), with how much was seen. */
    @JvmStatic
    fun trackEndPlay(conversationId: String, uid: String, from: String?, fromId: String?, k2Str: String?,
                     playCount: Int, messageCount: Int, shownCount: Int, replayCount: Int, mediaStarted: Boolean,
                     voicePlayed: Boolean, actionType: String?) {
        AnalyticsFacade.trackEvent("end_play", EventSpec.Rule("conversation_id", conversationId),
            EventSpec.Rule("user_id", uid), EventSpec.Rule("from", from), EventSpec.Rule("from_id", fromId),
            EventSpec.Rule("k2", k2Str), EventSpec.Rule("play_count", playCount.toString()),
            EventSpec.Rule("message_count", messageCount.toString()), EventSpec.Rule("shown_count", shownCount.toString()),
            EventSpec.Rule("replay_count", replayCount.toString()), EventSpec.Rule("media_started", mediaStarted.toString()),
            EventSpec.Rule("voice_played", voicePlayed.toString()), EventSpec.Rule("action_type", actionType))
    }

    /** An option of a message's popup ("2" copy, "3" comment, "4" search) chosen on the detail screen. */
    @JvmStatic
    fun trackMessageOption(type: String, conversationId: String, from: String?, fromId: String?, messageType: String,
                           content: String?, option: String, k2Str: String?, source: String) {
        AnalyticsFacade.trackEvent("message_option", EventSpec.Rule("type", type),
            EventSpec.Rule("conversation_id", conversationId), EventSpec.Rule("from", from),
            EventSpec.Rule("from_id", fromId), EventSpec.Rule("message_type", messageType),
            EventSpec.Rule("content", content), EventSpec.Rule("option", option), EventSpec.Rule("k2", k2Str),
            EventSpec.Rule("source", source))
    }

    /** A conversation or comment deleted, by its id. */
    @JvmStatic
    fun trackDelete(id: String, type: String) {
        AnalyticsFacade.trackEvent("delete", EventSpec.Rule("id", id), EventSpec.Rule("type", type))
    }

    /** A comment ("1" to the conversation, "2" to a message, "3" a reply) sent, with its text or the reply's. */
    @JvmStatic
    fun reportComment(type: String, conversationId: String, body: String?, from: String?, fromId: String?,
                      commentType: String, replyBody: String?, k2Str: String?, positionId: String?, userId: String?) {
        AnalyticsFacade.trackEvent("comment", EventSpec.Rule("type", type),
            EventSpec.Rule("conversation_id", conversationId), EventSpec.Rule("body", body), EventSpec.Rule("from", from),
            EventSpec.Rule("from_id", fromId), EventSpec.Rule("comment_type", commentType),
            EventSpec.Rule("reply_body", replyBody), EventSpec.Rule("k2", k2Str),
            EventSpec.Rule("position_id", positionId), EventSpec.Rule("user_id", userId))
    }

    /** A like ("1"), dislike ("2") or their removal ("3", "4") of a conversation. */
    @JvmStatic
    fun reportLikeAction(type: String, questionId: String, operation: String, fromCenter: String?,
                         fromDetail: String?, k2Str: String?, positionId: String?, scene: String?, userId: String?) {
        AnalyticsFacade.trackEvent("like", EventSpec.Rule("type", type), EventSpec.Rule("conversation_id", questionId),
            EventSpec.Rule("operation", operation), EventSpec.Rule("from", fromCenter),
            EventSpec.Rule("from_id", fromDetail), EventSpec.Rule("k2", k2Str),
            EventSpec.Rule("position_id", positionId), EventSpec.Rule("scene", scene), EventSpec.Rule("user_id", userId))
    }

    private fun rules(pageId: String, sub: String?) =
        arrayOf(EventSpec.Rule("page_id", pageId), EventSpec.Rule("sub", sub))

    private fun collector(action: String): PageCollector? =
        if (AnalyticsFacade.checkAgent(action))
            (AnalyticsFacade.getAgent() as BaseAgent).controller.dispatcher as PageCollector?
        else null

    /** A widget of a page clicked: which widget and item, what it points at, and where the page was opened from. */
    @JvmStatic
    fun onWidgetClick(widget: String, itemId: String?, targetId: String?, targetType: String?, topicId: String?,
                      channelId: String?, position: String?, pageType: String?, contentId: String?, k2Str: String?,
                      uuid: String?, from: String?, wishText: String?) {
        AnalyticsFacade.trackEvent("widget_click", EventSpec.Rule("widget", widget), EventSpec.Rule("item_id", itemId),
            EventSpec.Rule("target_id", targetId), EventSpec.Rule("target_type", targetType),
            EventSpec.Rule("topic_id", topicId), EventSpec.Rule("channel_id", channelId),
            EventSpec.Rule("position", position), EventSpec.Rule("page_type", pageType),
            EventSpec.Rule("content_id", contentId), EventSpec.Rule("k2", k2Str), EventSpec.Rule("uuid", uuid),
            EventSpec.Rule("from", from), EventSpec.Rule("wish_text", wishText))
    }

    /** A content page shown, with where it was opened from and its 1-based feed position. */
    @JvmStatic
    fun reportPageExpose(type: String, contentId: String, from: String?, fromId: String?, position: String?,
                         k2Str: String?, uuid: String?, userId: String?) {
        AnalyticsFacade.trackEvent("page_expose", EventSpec.Rule("type", type), EventSpec.Rule("content_id", contentId),
            EventSpec.Rule("from", from), EventSpec.Rule("from_id", fromId), EventSpec.Rule("position", position),
            EventSpec.Rule("k2", k2Str), EventSpec.Rule("uuid", uuid), EventSpec.Rule("user_id", userId))
    }

    /** A content page left: how long it stayed open and how much of it was read. */
    @JvmStatic
    fun reportPageStay(type: String, contentId: String, from: String?, fromId: String?, duration: String,
                       snackDismissed: String?, k2Str: String?, uuid: String?, sentenceNum: Int?, chatCharNum: Int?,
                       summaryCharNum: Int?, interacted: String?, userId: String?) {
        AnalyticsFacade.trackEvent("page_stay", EventSpec.Rule("type", type), EventSpec.Rule("content_id", contentId),
            EventSpec.Rule("from", from), EventSpec.Rule("from_id", fromId), EventSpec.Rule("duration", duration),
            EventSpec.Rule("snack_dismissed", snackDismissed), EventSpec.Rule("k2", k2Str),
            EventSpec.Rule("uuid", uuid), EventSpec.Rule("sentence_num", sentenceNum?.toString()),
            EventSpec.Rule("chat_char_num", chatCharNum?.toString()),
            EventSpec.Rule("summary_char_num", summaryCharNum?.toString()), EventSpec.Rule("interacted", interacted),
            EventSpec.Rule("user_id", userId))
    }

    /** A tab of the profile pager picked, by its label. */
    @JvmStatic
    fun trackTab(tabName: String) {
        AnalyticsFacade.trackEvent("tab", EventSpec.Rule("tab_name", tabName))
    }
}
