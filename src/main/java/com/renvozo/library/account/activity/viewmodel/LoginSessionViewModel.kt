/*
 * Holds a LoginSession across configuration changes; reading it before assignment throws.
 */
package com.renvozo.library.account.activity.viewmodel

import androidx.lifecycle.ViewModel
import com.renvozo.library.account.util.login.LoginSession

class LoginSessionViewModel : ViewModel() {

    lateinit var loginSession: LoginSession
}
