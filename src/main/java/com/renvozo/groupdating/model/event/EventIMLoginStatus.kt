/*
 * Event carrying the IM login state, which is one of the three STATUS constants: 0 not logged in,
 * 1 logging in, 2 logged in.
 */
package com.renvozo.groupdating.model.event

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * app登录im状态
 */
data class EventIMLoginStatus(val status: Int) : BaseBean() {

    /**
     * Makes clone public and delegates it to the base class.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * 未登录
         */
        const val STATUS_UNLOGIN: Int = 0

        /**
         * 正在登录
         */
        const val STATUS_LOGINING: Int = 1

        /**
         * 已经登录
         */
        const val STATUS_LOGIN: Int = 2
    }
}
