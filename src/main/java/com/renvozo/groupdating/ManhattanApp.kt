package com.renvozo.groupdating

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.event.AccountConfig
import app.account.event.AccountSdkFacade
import app.account.event.InitTask
import app.media.AlwaysAllowPolicy
import com.renvozo.library.account.open.DeviceMessage
import share.core.platform.SnsLoginListener
import app.link.LinkOpener
import app.analytics.AgentHolder
import app.analytics.AnalyticsFacade
import app.analytics.MainAgent
import app.media.ImEventListener
import app.network.metric.MonitorHolder
import app.network.metric.NetConfig
import app.tracking.TrackingApplication
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.bradeza.sdk.InitOptions
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.groupdating.di.allModules
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity
import com.renvozo.groupdating.ui.splash.SplashActivity
import com.renvozo.groupdating.utils.thirdparty.apm.ApmUtils
import com.renvozo.groupdating.utils.thirdparty.teemo.GidStatusBroadcastReceiver
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.TUIKitConfigs
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The groupdating program's application class. Its start steps: the app context and locale holder
 * (TrackingApplication), blankj utils, analytics (MainAgent), the account SDK (its token-state listener and platform login, then InitTask), network metrics (Hubble),
 * push (MeituPush), Koin with the program's modules, and the IM kit with ImEventListener, which turns IM events into
 * the app's events; push clicks and links go through IntentHandleActivity to the splash and LinkOpener; then APM
 * (ApmUtils) and the GID store, which hears GidHelper's local broadcast.
 */
class ManhattanApp : TrackingApplication() {

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        Fresco.initialize(this)
        MainAgent(AnalyticsFacade.AnalyticsConfig(this).apply { agent = AgentHolder.AgentHolderImpl() })
        // what the programs hand the account SDK: the token-state listener and the platform login
        AccountSdkFacade.config.customConfig = AccountConfig(AccountConfig.Builder(AccountSdkFacade.getClientId(), DeviceMessage(null))
            .apply { listener = AlwaysAllowPolicy() })
        AccountSdkFacade.setOnPlatformLoginListener(SnsLoginListener())
        InitTask(this).run()
        MonitorHolder.appContext = this
        MonitorHolder.getInstance().config = NetConfig(packageName, true, true)
        MeituPush.initAsync(this, InitOptions(), false)
        startKoin {
            androidContext(this@ManhattanApp)
            modules(allModules)
        }
        TUIKit.init(this, IM_SDK_APP_ID, TUIKitConfigs.getConfigs())
        TUIKit.addIMEventListener(ImEventListener())
        IntentHandleActivity.launcherClass = SplashActivity::class.java
        IntentHandleActivity.pushListener = LinkOpener()
        // both programs' trampolines take manhattan:// links in the one manifest: the running program's own takes them
        packageManager.setComponentEnabledSetting(ComponentName(this, IntentHandleActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.manhattan.libcore.intent.IntentHandleActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        // and the other program's launcher entry and GIUID receiver are off
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.manhattan.ui.startup.StartupActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.manhattan.utils.thirdparty.ginsight.GInsightEventReceiver::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        ApmUtils.instance
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(GidStatusBroadcastReceiver(), IntentFilter("GID_INFO_CHANGED_EVENT"))
    }

    /** Runs once the start-up permissions were answered (granted or denied): the steps that need them. */
    fun onPermissionResult() {
    }

    companion object {
        private lateinit var app: ManhattanApp

        /** The IM app id: no file holds the program's own; the IM stand-in takes any. */
        private const val IM_SDK_APP_ID = 0

        @JvmStatic
        fun getInstance(): ManhattanApp = app

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
