/*
 * Shows a half-screen ad login: an ad image taken from an activity-scoped view model, a preview of
 * the account to sign in with, and login, switch and close buttons. The value of
 * loginArguments.page picks the mode: page 0 previews the SSO user from SsoLoginUtil.currentJson
 * and logs in by SSO, while any other value previews the most recent history user and logs in
 * through HistoryLoginDelegate. Each click reports a statistics event whose codes depend on the
 * mode. The view model's session and the fragment arguments must be set before onViewCreated, or
 * the !! calls throw.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginArguments
import app.account.ui.observers.CircleAvatarCallback
import app.account.ui.observers.KeyEventHandler
import app.account.ui.observers.SsoAvatarCallback
import account.network.StatisticsUtil
import account.login.AppealHelper
import account.login.LoginRouter
import account.login.SsoLoginUtil
import app.account.flow.BitmapLoader
import app.account.flow.JsonUtils
import app.account.flow.UserHistory
import java.net.URL
import org.json.JSONObject

class AdSsoLoginFragment : AccountSdkBaseFragment(), HistoryLoginDelegate.Callback2, KeyEventHandler {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adLoginSession: AdLoginSession
    /**
     * Created only when page is not 0; the login click calls it with ?. so page 0 never needs it.
     */
    var historyLoginDelegate: HistoryLoginDelegate? = null
    lateinit var loginArguments: LoginArguments

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.account_sdk_ad_sso_login, container, false)
    }

    /**
     * Back is consumed by returning true after closing, so the host does not handle it a second
     * time; other keys return false and pass on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAdScreen()
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adImage = view.findViewById<ImageView>(R.id.ad_image)

        val closeBtn = view.findViewById<ImageView>(R.id.btn_close)
        closeBtn.setOnClickListener {
            closeAdScreen()
        }

        loginArguments = LoginArguments.deSerialize(arguments!!)
        adLoginSession =
            ViewModelProvider(requireActivity()).get(AdLoginSessionViewModel::class.java).session!!
        val adBitmap = adLoginSession.adBitmap

        // 调整 view 高度
        val layoutParams = adImage.layoutParams
        // Negative widths (MATCH_PARENT, WRAP_CONTENT) skip resizing; only a fixed pixel width
        // sets the height.
        val viewWidth = layoutParams.width
        if (viewWidth > 0) {
            // Keeps the bitmap's aspect ratio, and the + 0f makes the division floating point: a
            // 1080x540 bitmap in a 600px wide view gives 540 * 600 / 1080f = 300px high.
            layoutParams.height = (adBitmap.height * viewWidth / (adBitmap.width + 0f)).toInt()
            adImage.layoutParams = layoutParams
        }

        adImage.setImageBitmap(adBitmap)

        if (loginArguments.page == 0) {
            val historyLoginIco = view.findViewById<ImageView>(R.id.iv_login_history_pic)
            val historyLoginName = view.findViewById<TextView>(R.id.tv_login_history_name)

            // 从 SSO 用户信息中加载头像和用户名
            try {
                // optString returns an empty string for missing keys, so an absent icon or name
                // leaves the layout defaults; a parse or URL error is only printed and the preview
                // stays as it is.
                val json = SsoLoginUtil.currentJson
                val jsonObject = JSONObject(json)
                val iconUrl = jsonObject.optString("icon")
                if (!TextUtils.isEmpty(iconUrl)) {
                    BitmapLoader.loadBitmap(URL(iconUrl), CircleAvatarCallback(this, historyLoginIco))
                }
                val screenName = jsonObject.optString("screen_name")
                if (!TextUtils.isEmpty(screenName)) {
                    historyLoginName.text = screenName
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }

            // 埋点
            StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "5", "1", "C5A1L1")
        } else {
            val baseActivity = activity as BaseAccountSdkActivity
            historyLoginDelegate = HistoryLoginDelegate(baseActivity, SceneType.AD_HALF_SCREEN, "6", "C6A3L1", this)
            val historyLoginIco = view.findViewById<ImageView>(R.id.iv_login_history_pic)
            val historyLoginName = view.findViewById<TextView>(R.id.tv_login_history_name)
            val recentUsers = UserHistory.getRecentUser()
            // With no recent user, no preview is filled and no impression event is reported.
            if (recentUsers != null) {
                val json = JsonUtils.toJson(recentUsers)

                // 从历史用户信息中加载头像和用户名
                try {
                    val jsonObject = JSONObject(json)
                    // isNull is checked first because optString turns a JSON null into the text
                    // "null", which would pass the isEmpty check and be loaded as a URL.
                    val avatarUrl = if (jsonObject.isNull("avatar")) null else jsonObject.optString("avatar")
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        BitmapLoader.loadBitmap(URL(avatarUrl), SsoAvatarCallback(this, historyLoginIco))
                    }
                    val screenName: String? =
                        if (jsonObject.isNull("screen_name")) null else jsonObject.optString("screen_name")
                    if (!TextUtils.isEmpty(screenName)) {
                        historyLoginName.text = screenName
                    }
                } catch (t: Exception) {
                    t.printStackTrace()
                }

                // 埋点
                StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "6", "1", "C6A1L1")
            }
        }

        val loginBtn = view.findViewById<TextView>(R.id.btn_login)
        // An empty btnTitle keeps the button text from the layout.
        if (adLoginSession.btnTitle.isNotEmpty()) {
            loginBtn.text = adLoginSession.btnTitle
        }
        loginBtn.setOnClickListener {
            if (loginArguments.page == 0) {
                // 埋点
                StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S1")

                // SSO login starts only when AppealHelper.checkNetwork returns true; otherwise the
                // click does nothing beyond the statistics report.
                if (AppealHelper.checkNetwork(
                        activity as BaseAccountSdkActivity?,
                        false
                    )
                ) {
                    SsoLoginUtil.loginBySso(
                        SceneType.AD_HALF_SCREEN,
                        activity as BaseAccountSdkActivity?,
                        false,
                        null,
                        null
                    )
                }
            } else {
                // 埋点
                StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S1")

                // The recent user is read again at click time instead of reusing the one shown, so
                // the login uses whatever history holds now.
                val recentUsers = UserHistory.getRecentUser()
                if (recentUsers != null) {
                    historyLoginDelegate?.loginWithHistory(recentUsers, true)
                }
            }
        }

        val btnSwitch = view.findViewById<View>(R.id.btn_switch)
        btnSwitch.setOnClickListener {
            if (loginArguments.page == 0) {
                // 埋点
                StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S2")
            } else {
                // 埋点
                StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S2")
            }

            // Both modes route to the full ad login with the same session and arguments;
            // activity!! throws if the fragment is detached.
            LoginRouter.startAdLogin(activity!!, adLoginSession, loginArguments, false)
        }
    }

    /**
     * Reports the mode's close event and then finishes the host activity; if the fragment is
     * detached, the finish is skipped.
     */
    fun closeAdScreen() {
        if (loginArguments.page == 0) {
            // 埋点
            StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "5", "2", "C5A2L1S3")
        } else {
            // 埋点
            StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "6", "2", "C6A2L1S6")
        }

        activity?.finish()
    }

    /**
     * When the history account cannot be found, it falls back to the same ad login route as the
     * switch button.
     */
    override fun onAccountNotFound(user: AccountSdkUserHistoryBean) {
        LoginRouter.startAdLogin(activity!!, adLoginSession, loginArguments, false)
    }

    companion object
}
