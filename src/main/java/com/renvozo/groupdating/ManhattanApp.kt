package com.renvozo.groupdating

import android.content.Context
import app.account.event.InitTask
import app.analytics.AgentHolder
import app.analytics.AnalyticsFacade
import app.analytics.MainAgent
import app.network.metric.MonitorHolder
import app.network.metric.NetConfig
import app.tracking.TrackingApplication
import com.blankj.utilcode.util.Utils
import com.renvozo.bradeza.sdk.InitOptions
import com.renvozo.bradeza.sdk.MeituPush
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The groupdating program's application class. Its start steps: the app context and locale holder
 * (TrackingApplication), blankj utils, analytics (MainAgent), the account SDK (InitTask), network metrics (Hubble), push (MeituPush) and Koin with the
 * program's modules.
 */
class ManhattanApp : TrackingApplication() {

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        MainAgent(AnalyticsFacade.AnalyticsConfig(this).apply { agent = AgentHolder.AgentHolderImpl() })
        InitTask(this).run()
        MonitorHolder.appContext = this
        MonitorHolder.getInstance().config = NetConfig(packageName, true, true)
        MeituPush.initAsync(this, InitOptions(), false)
        startKoin {
            androidContext(this@ManhattanApp)
        }
    }

    /** Runs once the start-up permissions were answered (granted or denied): the steps that need them. */
    fun onPermissionResult() {
    }

    companion object {
        private lateinit var app: ManhattanApp

        @JvmStatic
        fun getInstance(): ManhattanApp = app

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
