/*
 * Serializable state for an account query page that looks up either a login method or a bind
 * method, as chosen by queryType. Hint and switch-button texts are picked on each call from the
 * type and from whether the query is by name. getVerifyFrom maps the type to a verify source code.
 * The session crosses screens as an Intent extra under one fixed key.
 */
package com.renvozo.library.account.util.login

import android.content.Intent
import com.renvozo.library.account.R
import java.io.Serializable

/**
 * 查询会话
 */
class QuerySession(val queryType: Int) : Serializable {

    /**
     * 区号
     */
    var areaCode: String? = null

    /**
     * 账号名
     */
    var accountName: String? = null

    /**
     * 手机号码
     */
    var phone: String? = null

    var accountId: String? = null
    var queryPageTitle = 0
    private var queryPageHint = 0
    var queryPageBtnTitle = 0
    private var queryPageSwitchBtnTitle = 0

    init {
        // Only the bind type presets these resources. For the login type they stay 0 until a
        // caller assigns them.
        if (queryType == TYPE_BIND_METHOD) {
            queryPageTitle = R.string.accountsdk_query_bind_method
            queryPageHint = R.string.accountsdk_please_input_bind_account_id
            queryPageBtnTitle = R.string.accountsdk_login_submit
            queryPageSwitchBtnTitle = R.string.accountsdk_account_bind_by_name
        }
    }

    /**
     * Any type other than TYPE_LOGIN_METHOD falls to the bind strings. For example, the bind type
     * queried by id gives accountsdk_please_input_bind_account_id.
     */
    fun getQueryHint(isQueryByName: Boolean): Int {
        return when {
            isQueryByName -> {
                if (queryType == TYPE_LOGIN_METHOD) {
                    R.string.accountsdk_please_input_account_name
                } else {
                    R.string.accountsdk_please_input_bind_account_name
                }
            }
            else -> {
                if (queryType == TYPE_LOGIN_METHOD) {
                    R.string.accountsdk_please_input_account_id
                } else {
                    R.string.accountsdk_please_input_bind_account_id
                }
            }
        }
    }

    /**
     * 获得查询方式按钮标题
     */
    fun getQueryPageSwitchBtnTitle(isQueryByName: Boolean): Int {
        // The button names the other mode. Querying by name shows the by-id title, and querying by
        // id shows the by-name title.
        return when {
            isQueryByName -> {
                if (queryType == TYPE_LOGIN_METHOD) {
                    R.string.accountsdk_account_query_by_id
                } else {
                    R.string.accountsdk_account_bind_by_id
                }
            }
            else -> {
                if (queryType == TYPE_LOGIN_METHOD) {
                    R.string.accountsdk_account_query_by_name
                } else {
                    R.string.accountsdk_account_bind_by_name
                }
            }
        }
    }

    fun serialize(intent: Intent) {
        intent.putExtra(KEY, this)
    }

    /**
     * 验证来源
     */
    fun getVerifyFrom(): Int {
        // 4 for the login type, and 5 for every other value.
        return if (queryType == TYPE_LOGIN_METHOD) {
            4
        } else {
            5
        }
    }

    companion object {
        /**
         * 查询会话
         */
        private const val KEY = "query_session"

        /**
         * 类型
         */
        const val TYPE_LOGIN_METHOD = 0
        const val TYPE_BIND_METHOD = 1

        @JvmStatic
        fun deSerialize(intent: Intent): QuerySession {
            // The cast to a non-null type throws when the extra is missing or holds another type.
            return intent.getSerializableExtra(KEY) as QuerySession
        }
    }
}
