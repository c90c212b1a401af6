/*
 * Carries ad login page settings across an Intent. The title travels inside the Serializable
 * extra, but the bitmap is @Transient and skipped by serialization. So serialize puts the bitmap
 * in the shared SparseCache under a fresh id and stores that id as an extra. deSerialize looks the
 * id up and removes the entry, so each serialized intent hands its bitmap over once.
 */
package com.renvozo.library.account.open

import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.account.flow.SparseCache
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * 用于配置广告登录页面的属性
 * @property adBitmap Bitmap 广告图片数据
 * @property btnTitle String 按钮的文字
 */
class AdLoginSession private constructor(@Transient var adBitmap: Bitmap, val btnTitle: String) : Serializable {

    companion object {
        private const val KEY = "ad_login_builder"
        private const val SESSION_ID = "session_id"
        @JvmStatic
        fun deSerialize(intent: Intent): AdLoginSession {
            val session = intent.getSerializableExtra(KEY) as AdLoginSession
            val sessionId = intent.getIntExtra(SESSION_ID, 0)
            // the bitmap is kept in the in-memory cache and handed over only once
            val bitmap = synchronized(SparseCache) {
                val value = SparseCache.cache.get(sessionId)
                SparseCache.cache.remove(sessionId)
                value
            }
            session.adBitmap = bitmap as Bitmap
            return session
        }
    }

    fun loadViewModel(activity: FragmentActivity): AdLoginSessionViewModel {

        return ViewModelProvider(activity).get(AdLoginSessionViewModel::class.java).apply {
            session = this@AdLoginSession
        }
    }

    fun serialize(intent: Intent) {
        intent.putExtra(KEY, this)
        // Increment, put and counter update happen under one lock, so concurrent calls get
        // distinct ids; a count of 3 yields id 4.
        val sessionId = synchronized(SparseCache) {
            val i = SparseCache.count + 1
            SparseCache.cache.put(i, adBitmap)
            SparseCache.count = i
            SparseCache.count
        }
        intent.putExtra(SESSION_ID,sessionId)
    }



}
