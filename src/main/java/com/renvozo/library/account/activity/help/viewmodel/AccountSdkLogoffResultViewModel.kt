/*
 * An Application-scoped ViewModel for the logoff result screen. It declares no state and has an
 * empty companion object.
 */
package com.renvozo.library.account.activity.help.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AccountSdkLogoffResultViewModel(application: Application) : AndroidViewModel(application) {

    companion object

}
