package com.renvozo.manhattan

import android.content.ComponentName
import android.content.pm.PackageManager
import app.account.event.AccountConfig
import app.account.event.AccountSdkFacade
import app.account.event.InitTask
import app.media.AlwaysAllowPolicy
import com.renvozo.library.account.open.DeviceMessage
import share.core.platform.SnsLoginListener
import app.analytics.AgentHolder
import app.analytics.AnalyticsFacade
import app.analytics.MainAgent
import app.network.metric.MonitorHolder
import app.network.metric.NetConfig
import app.tracking.TrackingApplication
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.bradeza.sdk.InitOptions
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.manhattan.di.RepositoryModuleDefinition
import com.renvozo.manhattan.di.ViewModelModuleLambda
import com.renvozo.manhattan.libcore.intent.IntentHandleActivity
import com.renvozo.manhattan.libcore.intent.LinkLauncherHelper
import com.renvozo.manhattan.ui.startup.StartupActivity
import com.renvozo.manhattan.utils.thirdparty.apm.ApmUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.TUIKitConfigs
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The manhattan program's application class (the manifest's <application>). Its start steps: the app context and
 * locale holder (TrackingApplication), blankj utils, Fresco, analytics (MainAgent), the account SDK (its token-state listener and platform login, then InitTask), network
 * metrics (Hubble), push (MeituPush) and Koin with the program's modules, then APM (ApmUtils).
 */
open class AppApplication : TrackingApplication() {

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
        TUIKit.init(this, 0, TUIKitConfigs.getConfigs())
        startKoin {
            androidContext(this@AppApplication)
            modules(module(moduleDeclaration = RepositoryModuleDefinition), module(moduleDeclaration = ViewModelModuleLambda.INSTANCE))
        }
        IntentHandleActivity.launcherClass = StartupActivity::class.java
        IntentHandleActivity.launcherHelper = LinkLauncherHelper()
        // both programs' trampolines take manhattan:// links in the one manifest: the running program's own takes them
        packageManager.setComponentEnabledSetting(ComponentName(this, IntentHandleActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.groupdating.libcore.intent.IntentHandleActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        // and the other program's launcher entry and GIUID receiver are off
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.groupdating.ui.splash.SplashActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(ComponentName(this, com.renvozo.groupdating.utils.thirdparty.ginsight.GInsightEventReceiver::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        ApmUtils.instance.value
    }

    companion object {
        private lateinit var app: AppApplication

        @JvmStatic
        fun instance(): AppApplication = app
    }
}
