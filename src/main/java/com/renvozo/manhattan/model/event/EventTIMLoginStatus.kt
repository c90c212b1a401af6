/*
 * Integer login status extending BaseBean; the companion constants name the values 0, 1 and 2.
 */
package com.renvozo.manhattan.model.event

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class EventTIMLoginStatus(val status: Int) : BaseBean() {
    companion object {
        val STATUS_UNLOGIN = 0
        val STATUS_LOGINING = 1
        val STATUS_LOGIN = 2
    }
}
