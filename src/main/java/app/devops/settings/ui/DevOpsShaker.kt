/*
 * Links a shake gesture to the debug dialog. In channels whose name contains "setup", a
 * ShakeDetector is built for the given activity. Each detected shake opens DevOpsDialogFragment
 * only if that activity is on top and the app is in the foreground.
 */
package app.devops.settings.ui

import androidx.fragment.app.FragmentActivity
import app.transfer.config.ChannelConfig
import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import java.lang.ref.WeakReference

object DevOpsShaker {

    /**
     * 摇一摇调试模式
     */
    fun attachShakeListener(act: FragmentActivity) {
        // In any other channel no detector is created, so shaking does nothing.
        if (ChannelConfig.isSetupChannel()) {
            val weakAct = WeakReference(act)
            // The detector registers with the sensor while it is being built, so nothing else
            // needs to be called to start listening.
            val sd = ShakeDetector(weakAct.get()!!)
            sd.setOnShakeListener(object : ShakeDetector.ShakeListener {
                override fun onShake() {
                    // The dialog opens only while this activity is the top one and the app is in
                    // the foreground.
                    if (weakAct.get()!! == ActivityUtils.getTopActivity() && AppUtils.isAppForeground()) {
                        DevOpsDialogFragment().show(weakAct.get()!!.supportFragmentManager, "")
                    }
                }
            })
        }
    }

}
