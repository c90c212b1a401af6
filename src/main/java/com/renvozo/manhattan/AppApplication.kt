package com.renvozo.manhattan

import app.analytics.AgentHolder
import app.analytics.AnalyticsFacade
import app.analytics.MainAgent
import app.tracking.TrackingApplication
import com.blankj.utilcode.util.Utils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The manhattan program's application class (the manifest's <application>). Its start steps: the app context and
 * locale holder (TrackingApplication), blankj utils, analytics (MainAgent) and Koin with the program's modules.
 */
class AppApplication : TrackingApplication() {

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        MainAgent(AnalyticsFacade.AnalyticsConfig(this).apply { agent = AgentHolder.AgentHolderImpl() })
        startKoin {
            androidContext(this@AppApplication)
        }
    }

    companion object {
        private lateinit var app: AppApplication

        @JvmStatic
        fun instance(): AppApplication = app
    }
}
