package com.renvozo.manhattan.ui.home

import androidx.fragment.app.FragmentActivity
import app.devops.settings.ui.ShakeDetector
import com.renvozo.manhattan.utils.inner.devops.DevOpsDialogFragment

/**
 * With the debug switch on, a shake opens the debug panel.
 */
class DebugShakeListener(private val activity: FragmentActivity) : ShakeDetector.ShakeListener {
    override fun onShake() {
        if (activity.supportFragmentManager.findFragmentByTag(DevOpsDialogFragment.TAG) == null) {
            DevOpsDialogFragment().show(activity.supportFragmentManager, DevOpsDialogFragment.TAG)
        }
    }
}
