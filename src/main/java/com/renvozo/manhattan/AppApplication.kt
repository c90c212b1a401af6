package com.renvozo.manhattan

import android.app.Application
import com.blankj.utilcode.util.Utils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The manhattan program's application class (the manifest's <application>). Its start steps: blankj utils and
 * Koin with the program's modules.
 */
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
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
