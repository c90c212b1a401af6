/*
 * Decides where the app goes at launch. If the privacy terms are accepted and the account is
 * logged in, the user record is loaded from the database into UserViewModel, whose LiveData is
 * observed by SplashUserObserver; if not logged in, LoginActivity opens and the splash closes.
 * Before acceptance, SplashLawRunnable is posted on the base class handler after splashDelay. Each
 * intent received at creation or through onNewIntent is first passed to the push handler, which
 * can finish the activity.
 */
package com.renvozo.groupdating.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.permission.SplashLawRunnable
import app.ui.permission.SplashUserObserver
import app.account.event.AccountSdkFacade
import app.download.permission.PrivacyPolicy
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivitySplashBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.ui.login.LoginActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.bradeza.sdk.MeituPush
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseVMActivity<ActivitySplashBinding>(R.layout.activity_splash) {

    companion object {
        @JvmField
        var splashDelay = 2000L // 延迟
        const val initialState = 0
    }

    private val viewModel: UserViewModel by viewModel()

    override fun initView() { }

    /**
     * Observes the user data held by the view model.
     */
    override fun initListener() {
        viewModel.dbUserLiveData.observe(this, SplashUserObserver(this))
    }

    fun handleIntent(intent: Intent?) {
        // The && short-circuits, so the push handler sees the intent only once the terms are
        // accepted. It finishes the splash only when the handler reports that it handled the
        // intent.
        if (PrivacyPolicy.isLawAllowed() && MeituPush.handleIntent(applicationContext, intent)) {
            // Click push's actions
            finish()
        }
    }

    override fun initData() {

        if (PrivacyPolicy.isLawAllowed()) {
            if (AccountSdkFacade.isLoggedIn()) {
                // if you are already logged in
                // and synchronize the database to the ViewModel
                viewModel.loadUserFromDatabase()
            } else {
                LoginActivity.start(this)
                finish()
            }
        } else {
            // With the default value the runnable runs 2000 ms (2 s) after this call.
            handler.postDelayed(SplashLawRunnable(this), splashDelay)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK runs the routing again. Any other code or result
        // does nothing here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
