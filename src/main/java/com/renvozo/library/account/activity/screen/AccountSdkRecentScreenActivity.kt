/*
 * Hosts the recent-login screen. It rebuilds a LoginSession from the launching intent, loads that
 * session's view model onto this activity and shows a RecentLoginFragment in R.id.body. Activity
 * results go to the platform login listener from the AccountSdkFacade config.
 */
package com.renvozo.library.account.activity.screen

import android.content.Intent
import android.os.Bundle
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.RecentLoginFragment
import com.renvozo.library.account.util.login.LoginSession
import app.account.event.AccountSdkFacade

class AccountSdkRecentScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {
    }

    override fun getContainerId(): Int {
        return R.id.body
    }

    override fun getEventId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_recent_login_screen_activity)

        val loginSession = LoginSession.deSerialize(intent)

        // Without a session in the intent, the activity finishes at once and no fragment is added.
        if (loginSession == null) {
            finish()
            return
        }
        loginSession.loadViewModel(this)

        val recentLoginFragment = RecentLoginFragment()
        pushFragment(recentLoginFragment)

        // Committed synchronously with state loss allowed, so the fragment is in place when
        // onCreate returns.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.body,
                recentLoginFragment
            )
            .commitNowAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null listener ignores both branches. The request code below only triggers onCancel;
        // any other result is forwarded unchanged.
        val listener = AccountSdkFacade.config.platformLoginListener

        // Google sign-in result
        if (requestCode == 9001) {
            listener?.onCancel()
        } else {
            listener?.onActivityResult(requestCode, resultCode, data)
        }
    }

}
