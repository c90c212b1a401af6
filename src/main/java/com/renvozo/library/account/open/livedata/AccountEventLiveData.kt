/*
 * Holds the latest account event and counts every set in version. This lets AccountEventListener
 * tell events posted after it registered from the stored one that LiveData replays on observe.
 * observe and observeForever hand the current version to listener observers before registering
 * them, and other observers get plain LiveData behaviour. When no active observer remains after a
 * removal, the value is set to null, which listeners ignore.
 */
package com.renvozo.library.account.open.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.event.AccountEvent
import com.renvozo.library.account.util.AccountSdkLog

/**
 * 账号事件 LiveData，通过版本号区分观察者注册前后的事件
 */
class AccountEventLiveData : MutableLiveData<AccountEvent?>() {
    @JvmField
    var version = 0

    /**
     * version advances on every call, even when no observer is active and the value is neither
     * stored nor delivered.
     */
    override fun setValue(value: AccountEvent?) {
        ++version
        if (hasActiveObservers()) {
            super.setValue(value)
        }
    }

    fun getVersion(): Int {
        return version
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in AccountEvent?>) {
        // The version is copied before super.observe because LiveData may replay the stored value
        // during registration, and the listener must already treat that value as old.
        if (observer is AccountEventListener) {
            val accountEventListener = observer
            accountEventListener.liveData = this
            accountEventListener.version = version
        }
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: observe $version")
        }
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in AccountEvent?>) {
        if (observer is AccountEventListener) {
            val accountEventListener = observer
            accountEventListener.liveData = this
            accountEventListener.version = version
        }
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: observeForever $version")
        }
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in AccountEvent?>) {
        super.removeObserver(observer)
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: removeObserver")
        }
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("AccountEventLiveData: clear value ")
            }
            // The stored value is cleared directly, and version is advanced as for any set.
            ++version
            super.setValue(null)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountEventLiveData: removeObservers")
        }
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("AccountEventLiveData: clear value ")
            }
            // Assigning value goes through the setValue override above, so version advances here
            // as well.
            value = null
        }
    }
}
