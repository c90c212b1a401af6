/*
 * Orders ConversationBean items newest first by last message timestamp; items with no timestamp
 * sort after those that have one.
 */
package com.renvozo.groupdating.ui.conversation

import com.renvozo.groupdating.model.bean.ConversationBean

class ConversationTimeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as ConversationBean).conversation?.lastMessage?.timestamp,
            (o1 as ConversationBean).conversation?.lastMessage?.timestamp
        )
    }
}
