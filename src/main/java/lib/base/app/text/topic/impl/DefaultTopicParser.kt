package lib.base.app.text.topic.impl

import lib.base.app.text.topic.api.TopicParser

/** A topic is "#" and the characters after it up to a blank or the next "#". */
class DefaultTopicParser : TopicParser {
    override var text: String? = null

    override fun setContent(content: String?) {
        text = content
    }

    override fun buildTopicText(name: String?): String = "#$name "

    override fun getEditingTopic(): String = EDITING.find(text ?: "")?.value ?: ""

    private companion object {
        val EDITING = Regex("#[^#\\s]*$")
    }
}
