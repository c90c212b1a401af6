/*
 * Orders ConversationBeans newest first by last message timestamp; swapping the arguments into
 * compareValues puts entries without a timestamp last.
 */
package app.conversation.list

import com.renvozo.groupdating.model.bean.ConversationBean

class ConversationTimeComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T): Int {
        val targetTime =(t2 as ConversationBean).conversation?.lastMessage?.timestamp
        val originTime = (t1 as ConversationBean).conversation?.lastMessage?.timestamp
        return compareValues(targetTime, originTime)
    }
}
