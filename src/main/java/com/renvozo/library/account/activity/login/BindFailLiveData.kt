/*
 * Int LiveData type, used as its own class for bind failures.
 */
package com.renvozo.library.account.activity.login

import androidx.lifecycle.MutableLiveData

class BindFailLiveData : MutableLiveData<Int>() {
    companion object
}
