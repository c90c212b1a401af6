/*
 * Holds an optional AdLoginSession across configuration changes; null until assigned.
 */
package com.renvozo.library.account.activity.viewmodel

import androidx.lifecycle.ViewModel
import com.renvozo.library.account.open.AdLoginSession

class AdLoginSessionViewModel : ViewModel() {

    var session: AdLoginSession? = null
}
