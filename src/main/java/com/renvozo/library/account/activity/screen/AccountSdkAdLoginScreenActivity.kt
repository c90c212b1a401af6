/*
 * Hosts the ad half-screen login flow. onCreate reads an AdLoginSession and LoginArguments from
 * the launching intent and loads the view models of both that session and a half-screen
 * LoginSession onto this activity. It then shows the fragment chosen by the page value in
 * R.id.body. Activity results go to the platform login listener held in the AccountSdkFacade
 * config.
 */
package com.renvozo.library.account.activity.screen

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.AdQuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSmsLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginArguments
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession
import app.account.event.AccountSdkFacade

class AccountSdkAdLoginScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        /**
         * Maps the page number to a fragment: 0 or 1 gives the SSO fragment, 3 the quick-login
         * fragment, and any other value, for example 2, the SMS fragment. Only the SSO fragment
         * gets the arguments, serialized into its bundle.
         */
        fun createFragment(arguments: LoginArguments): Fragment {
            return when (arguments.page) {
                0, 1 -> {
                    AdSsoLoginFragment().apply {
                        val bundle = Bundle()
                        arguments.serialize(bundle)
                        this.arguments = bundle
                    }
                }
                3 -> {
                    AdQuickLoginFragment()
                }

                else -> {
                    AdSmsLoginFragment()
                }
            }
        }
    }

    override fun getContainerId(): Int {
        return R.id.body
    }

    override fun getEventId(): Int {
        return 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set first so R.id.body exists before the replace below.
        setContentView(R.layout.accountsdk_ad_login_screen_activity)
        val loginSession = AdLoginSession.deSerialize(intent)
        val arguments = LoginArguments.deSerialize(intent)

        loginSession.loadViewModel(this)
        LoginSession(LoginBuilder(UI.HALF_SCREEN)).loadViewModel(this)

        val fragment = createFragment(arguments)
        pushFragment(fragment)

        // Committed at once, so the fragment is attached when onCreate returns; state loss is
        // allowed.
        supportFragmentManager.beginTransaction()
            .replace(R.id.body, fragment)
            .commitNowAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the listener is null, neither branch does anything. For the request code below the
        // listener is only told to cancel; every other result is forwarded with its code, result
        // and data.
        val listener = AccountSdkFacade.config.platformLoginListener

        // Google sign-in result
        if (requestCode == 9001) {
            listener?.onCancel()
        } else {
            listener?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
