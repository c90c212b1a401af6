package lib.core.base.topic.match

import lib.core.base.topic.match.rule.TopicItem

/** The topic rules of the editors; hasTopic tells whether a text holds a topic prefix at all. */
class TopicMatcher private constructor() {

    val items: List<TopicItem> = listOf(TopicItem(Regex("#[^#\\s]*")))

    fun hasTopic(text: String): Boolean = text.contains("#")

    companion object {
        private val matcher: TopicMatcher by lazy { TopicMatcher() }

        @JvmStatic
        fun getInstance(): TopicMatcher? = matcher
    }
}
