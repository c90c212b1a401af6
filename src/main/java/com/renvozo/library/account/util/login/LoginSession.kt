/*
 * Serializable holder for login options, seeded from a LoginBuilder. It travels between screens as
 * an Intent extra under one fixed key and is attached to an activity-scoped LoginSessionViewModel.
 */
package com.renvozo.library.account.util.login

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import java.io.Serializable

/**
 * 登录会话
 */
class LoginSession(val loginBuilder: LoginBuilder) :
    Serializable {

    val ui: UI = loginBuilder.ui
    var phoneExtra: AccountSdkPhoneExtra? = loginBuilder.phone
    var email: String? = null
    var quickPhone: String? = null
    var isEnableSso = true
    var isEnableHistory = true
    var fromScene = ""

    /**
     * The ViewModel is shared per activity, so each call replaces its loginSession with this
     * instance.
     */
    fun loadViewModel(activity: FragmentActivity): LoginSessionViewModel {
        return ViewModelProvider(activity).get(LoginSessionViewModel::class.java)
            .apply {
                this.loginSession = this@LoginSession
            }
    }

    fun serialize(intent: Intent) {
        // Java serialization also writes loginBuilder, ui and phoneExtra, so each must be
        // serializable or this fails.
        intent.putExtra(KEY, this)
    }

    companion object {
        /**
         * 登录会话
         */
        private const val KEY = "login_session"

        @JvmStatic
        fun deSerialize(intent: Intent): LoginSession? {
            // This returns null when the extra is absent, and throws if another type is stored
            // under the key.
            return intent.getSerializableExtra(KEY) as LoginSession?
        }
    }
}
