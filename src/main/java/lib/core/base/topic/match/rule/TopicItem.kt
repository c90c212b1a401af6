package lib.core.base.topic.match.rule

/**
 * One topic rule: finds the last topic ("#" and the characters after it up to a blank or "#") in a
 * target text. score() is where that topic ends in the target (-1 without one), so the rule whose
 * topic ends nearest the cursor wins.
 */
class TopicItem(private val pattern: Regex) {
    private var match: MatchResult? = null

    fun setTarget(target: String) {
        match = pattern.findAll(target).lastOrNull()
    }

    fun score(): Int = match?.range?.last?.plus(1) ?: -1

    fun matchedText(): String? = match?.value
}
