/*
 * Builds the list of recent accounts for a quick-login screen and handles its clicks. The init
 * block merges an optional local history account with the SSO selections, keeping each uid once,
 * and stores the result in dataBeans and historyBean. ItemAdapter reads both fields live: SSO rows
 * come first and the history row comes last. ItemViewHolder fills each row's avatar, nickname and
 * source text and forwards clicks to the listeners. Callers must set loginSession, sceneType and
 * both listeners before calling the click methods or binding rows, or the lateinit access throws.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.LoginSession
import account.agreement.PrivacyAgreementState
import account.network.StatisticsUtil
import sdk.account.lib.core.config.LoginConfig
import app.account.flow.BitmapLoader
import app.account.flow.JsonUtils
import app.account.flow.LoginHistoryStore
import app.account.flow.UserHistory
import account.login.LoginRouter
import account.login.SsoLoginUtil
import app.locale.DensityUtils
import lib.ui.widget.ext.ViewClickExt
import java.net.URL

class AccountSdkRecentViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var loginSession: LoginSession

    lateinit var sceneType: SceneType

    /**
     * History account shown as the last row; null hides that row, and getItemCount and
     * onBindViewHolder read it on every call.
     */
    internal var historyBean: AccountSdkUserHistoryBean? = null

    /**
     * Keeps the history account even after historyBean is cleared, so onLoginClick can still
     * delete it from LoginHistoryStore, and does so only once.
     */
    internal var cachedHistoryBean: AccountSdkUserHistoryBean? = null

    /**
     * SSO accounts in selectedList order with no repeated uid; they fill adapter positions 0 to
     * size-1.
     */
    val dataBeans: ArrayList<AccountSdkLoginSsoCheckBean.DataBean> = ArrayList()

    fun interface OnSsoItemClickListener {
        fun onSsoItemClick(data: String)
    }

    lateinit var onSsoItemClickListener: OnSsoItemClickListener

    fun interface OnHistoryLoginClickListener {
        fun onClick()
    }

    lateinit var onHistoryLoginClickListener: OnHistoryLoginClickListener

    /**
     * Example: history uid "a" and selectedList [a, b]. The first item matches, so "a" leaves
     * hasSet, historyBean becomes null and the SSO "a" is added; then "b" is added. The result is
     * dataBeans [a, b] and no history row. If hasSelection is true, the history row is dropped at
     * the first item whatever its uid. With an empty selectedList the history row stays.
     */
    init {
        dataBeans.clear()
        // uids already placed, used to skip repeated SSO entries.
        val hasSet = ArrayList<String>()
        val userHistory = UserHistory.getRecentUser()
        if (LoginConfig.canSilentLogin() && userHistory != null && userHistory.isShowInRecent) {
            val devicePassword = userHistory.devicePassword
            // 只有本地存有设备密码时才展示历史账号
            if (!devicePassword.isNullOrEmpty()) {
                historyBean = userHistory
                cachedHistoryBean = userHistory
                hasSet.add(userHistory.uid)
            }
        }
        val hasSelection = SsoLoginUtil.hasSelection
        SsoLoginUtil.selectedList.forEach {
            if (historyBean != null) {
                val uid = historyBean?.uid
                if (it.uid == uid || hasSelection) {// uid 相同或 hasSelection 时不再展示历史账号
                    hasSet.remove(uid)
                    historyBean = null
                }
            }
            // If selectedList holds the same uid twice, only the first entry is kept.
            if (!hasSet.contains(it.uid)) {
                dataBeans.add(it)
                hasSet.add(it.uid)
            }
        }
    }

    /**
     * Reports the event, starts the agreement state, then deletes the cached history. A second
     * call finds cachedHistoryBean null and skips the delete.
     */
    fun onLoginClick(context: Context, fragment: Fragment?) {
        StatisticsUtil.reportAd(sceneType, "14", "2", "C14A2L1S4")
        PrivacyAgreementState.initAgreement(true)
        cachedHistoryBean?.let {
            cachedHistoryBean = null
            // 点击登录后删除缓存中的历史
            LoginHistoryStore.removeUserHistory(it)
        }

        if (dataBeans.size == 0) {
            // 没有 SSO 数据时走原有登录逻辑
            LoginRouter.routeQuickLogin(context, fragment, loginSession, false)
        } else if (historyBean != null) {
            // With SSO rows present, this only hides the history row. notifyDataSetChanged is
            // needed because the item count depends on historyBean; if no history row is shown,
            // the click does nothing more.
            historyBean = null
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Turns off SSO and history on the shared loginSession object before the full login flow
     * starts, so whoever holds that session sees the change.
     */
    fun onOtherLoginClick(context: Context, fragment: Fragment?) {
        StatisticsUtil.reportAd(sceneType, "14", "2", "C14A2L1S5")
        loginSession.isEnableSso = false
        loginSession.isEnableHistory = false
        LoginRouter.startLogin(
            context,
            loginSession,
            fragment,
            false
        )
    }

    /**
     * Created at construction and reads the model's fields directly, so any change to dataBeans or
     * historyBean needs a notify call.
     */
    internal val adapter = ItemAdapter()

    /**
     * Pixel sizes are converted from dp once, when the model is built.
     */
    private val itemWidth = DensityUtils.dpToPx(255f)

    private val smallMargin = DensityUtils.dpToPx(8f)

    private val largeMargin = DensityUtils.dpToPx(48f)

    inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // Example: two SSO accounts plus a history account gives 3.
            return dataBeans.size + if (historyBean == null) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_sdk_recent_item, parent, false)
            return ItemViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewHolder = holder as ItemViewHolder
            val layoutParams = itemViewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            // Horizontal half-screen strip. With 3 items the margins (left/right) are 48/8, 8/8
            // and 8/48. A single item gets 48/8, because the large right margin requires position
            // > 0.
            if (sceneType == SceneType.HALF_SCREEN) {
                layoutParams.width = itemWidth
                layoutParams.leftMargin = if (position == 0) largeMargin else smallMargin
                layoutParams.rightMargin =
                    if ((itemCount == (position + 1)) && position > 0) largeMargin else smallMargin
            } else {
                if (position == itemCount - 1) {
                    // 最下面的元素下面需要有一点空白
                    layoutParams.bottomMargin = DensityUtils.dpToPx(48f)
                } else {
                    layoutParams.bottomMargin = DensityUtils.dpToPx(8f)
                }
            }
            // Assigning the params again makes the view pick up the changed width and margins.
            itemViewHolder.itemView.layoutParams = layoutParams
            val dataViewHolder = itemViewHolder
            if (historyBean == null) {// 没有历史或者没有命中登录逻辑
                dataViewHolder.bindData(dataBeans[position])
            } else {// 有历史数据
                // The history row sits at index dataBeans.size, just after the last SSO row.
                if (position == dataBeans.size) {
                    val userHistoryModel = historyBean!!

                    val urlString = userHistoryModel.avatar
                    var bitIconUrl: URL? = null
                    // A malformed or null avatar string makes URL throw; the error is logged and
                    // the default head is shown instead.
                    try {
                        bitIconUrl = URL(urlString)
                    } catch (e: Exception) {
                        AccountSdkLog.warning(e.toString())
                    }
                    if (bitIconUrl != null) {
                        // The tag records which URL this holder last asked for. The callback
                        // compares it, so a recycled holder rebound to another row ignores a late
                        // bitmap. The default head shows while loading.
                        dataViewHolder.avatarView.tag = bitIconUrl
                        dataViewHolder.avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
                        BitmapLoader.loadBitmap(
                            bitIconUrl,
                            object : BitmapLoader.OnBitmapLoadedListener {
                                override fun onBitmapLoaded(bitmap: Bitmap?, s: String?) {
                                    if (dataViewHolder.avatarView.tag != bitIconUrl) {
                                        return
                                    }
                                    if (bitmap != null) {
                                        dataViewHolder.avatarView.setImageDrawable(
                                            BitmapLoader.makeCircleDrawable(
                                                dataViewHolder.avatarView.context, bitmap
                                            )
                                        )
                                    } else {
                                        dataViewHolder.avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
                                    }
                                }
                            }
                        )
                    } else {
                        dataViewHolder.avatarView.tag = null
                        dataViewHolder.avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
                    }
                    // The history row's click carries no data; the listener must use the model's
                    // own state.
                    dataViewHolder.itemView.setOnClickListener(View.OnClickListener {
                        onHistoryLoginClickListener.onClick()
                    })
                    var nickname: CharSequence = ViewClickExt.buildNickname(
                        dataViewHolder.nicknameView.context,
                        userHistoryModel.screen_name,
                        userHistoryModel.vip?.isXiuxiuVip() == true,
                        userHistoryModel.vip?.isMeiyanVip() == true
                    )
                    dataViewHolder.nicknameView.text = nickname

                    val context = dataViewHolder.platformNameView.context
                    val loginHistory = userHistoryModel.loginHistory
                    // With no stored login history, shows the "last login" text filled with this
                    // app's own label.
                    if (loginHistory.isNullOrEmpty()) {
                        dataViewHolder.platformNameView.text = context.getString(
                            R.string.account_sdk_last_login,
                            context.getString(
                                getApplication<Application>().applicationInfo.labelRes
                            )
                        )
                    } else {
                        dataViewHolder.platformNameView.text = userHistoryModel.loginHistory
                    }
                } else {
                    dataViewHolder.bindData(dataBeans[position])
                }

            }
        }

    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Gives holder users access to the owning view model.
         */
        val viewModel: AccountSdkRecentViewModel get() = this@AccountSdkRecentViewModel

        val avatarView: ImageView = itemView.findViewById(R.id.iv_head)

        val nicknameView: TextView = itemView.findViewById(R.id.tv_nick_name)

        val platformNameView: TextView = itemView.findViewById(R.id.tv_platform_name)

        /**
         * Uses the same avatar-loading and tag check as the history row. A click sends the whole
         * dataBean serialized by JsonUtils.toJson.
         */
        fun bindData(dataBean: AccountSdkLoginSsoCheckBean.DataBean) {
            var bitIconUrl: URL? = null
            try {
                bitIconUrl = URL(dataBean.icon)
            } catch (e: Exception) {
                AccountSdkLog.warning(e.toString())
            }
            if (bitIconUrl != null) {
                avatarView.tag = bitIconUrl
                avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
                BitmapLoader.loadBitmap(bitIconUrl, object : BitmapLoader.OnBitmapLoadedListener {
                    override fun onBitmapLoaded(bitmap: Bitmap?, s: String?) {
                        if (avatarView.tag != bitIconUrl) {
                            return
                        }
                        if (bitmap != null) {
                            avatarView.setImageDrawable(
                                BitmapLoader.makeCircleDrawable(
                                    avatarView.context, bitmap
                                )
                            )
                        } else {
                            avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
                        }
                    }

                })
            } else {
                avatarView.tag = null
                avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
            }
            itemView.setOnClickListener(View.OnClickListener {
                onSsoItemClickListener.onSsoItemClick(JsonUtils.toJson(dataBean))
            })
            nicknameView.text =
                ViewClickExt.buildNickname(
                    nicknameView.context,
                    dataBean.screen_name,
                    dataBean.vip?.isXiuxiuVip() == true,
                    dataBean.vip?.isMeiyanVip() == true
                )
            // The source line names the app that supplied this SSO account.
            platformNameView.text =
                platformNameView.context.getString(
                    R.string.account_sdk_login_by_app,
                    dataBean.app_name
                )
        }

    }

}
