/*
 * Android service that creates an AccountAuthenticator in onCreate and hands its binder to clients
 * in onBind, so onCreate must run before binding.
 */
package com.renvozo.library.account.sso

import android.app.Service
import android.content.Intent
import android.os.IBinder
import sso.account.AccountAuthenticator

/**
 * 账户服务
 */
class AuthenticatorService : Service() {

    lateinit var mAuthenticator: AccountAuthenticator

    override fun onBind(intent: Intent?): IBinder {
        return mAuthenticator.iBinder
    }

    override fun onCreate() {
        mAuthenticator = AccountAuthenticator(this)
    }
}
