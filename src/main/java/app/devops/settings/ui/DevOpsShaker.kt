package app.devops.settings.ui

import androidx.fragment.app.FragmentActivity
import app.transfer.config.ChannelConfig
import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment
import i.g.a.a.k0
import java.lang.ref.WeakReference

object DevOpsShaker {

    /**
     * 摇一摇调试模式
     */
    fun attachShakeListener(act: FragmentActivity) {
        // Only setup channels get a detector; on any other channel this does nothing.
        if (ChannelConfig.isSetupChannel()) {
            val weakAct = WeakReference(act)
            val sd = ShakeDetector(weakAct.get()!!)
            sd.setOnShakeListener(object : ShakeDetector.ShakeListener {
                override fun onShake() {
                    // The dialog opens only while this activity equals i.g.a.a.a.d() and k0.g.f is
                    // false.
                    if (weakAct.get()!! == i.g.a.a.a.d() && !k0.g.f) {
                        DevOpsDialogFragment().show(weakAct.get()!!.supportFragmentManager, "")
                    }
                }
            })
        }
    }

}
