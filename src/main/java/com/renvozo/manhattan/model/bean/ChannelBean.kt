/*
 * Mutable channel record with an id, label, tags, and an optional description and URL.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ChannelBean(var id: String, var label: String, var tags: String, var desc: String? = null, var url: String? = null) : BaseBean() {
    /**
     * Two fixed channel ids, stored as strings to match the id field.
     */
    companion object {
        val ID_ORIGINAL = "10091"
        val ID_CHOICENESS = "10092"
    }
}
