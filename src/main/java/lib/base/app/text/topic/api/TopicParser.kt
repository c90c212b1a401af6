package lib.base.app.text.topic.api

/** Reads the topics ("#name") of an editor's text. */
interface TopicParser {
    var text: String?

    fun setContent(content: String?)

    /** The text a picked topic is inserted as. */
    fun buildTopicText(name: String?): String

    /** The topic being typed at the end of the content, or "" when none is. */
    fun getEditingTopic(): String
}
