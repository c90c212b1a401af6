/*
 * Binds saved account histories to rows. Each row gets a placeholder avatar and then an async
 * load, a nickname built with the vip flags, and a login-history line with an optional arrow and a
 * nested method list. It also shows either a current-account badge or a clear button. editMode
 * switches rows to plain text, hides the method lists, and reveals the clear button on other
 * accounts. Setting userHistories or editMode does not refresh rows; callers must notify.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import account.history.ui.LoginMethodToggleListener
import account.history.ui.SwitchAvatarLoadCallback
import account.history.ui.UserHistoryListener
import app.account.event.AccountSdkFacade
import app.account.flow.BitmapLoader
import lib.ui.widget.ext.ViewClickExt
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import java.net.URL
import java.util.ArrayList

class SwitchAccountAdapter : RecyclerView.Adapter<SwitchAccountViewHolder>() {
    /**
     * Null shows no rows; replacing it needs an explicit notify.
     */
    var userHistories: ArrayList<AccountSdkUserHistoryBean>? = null
    var itemClickListener: UserHistoryListener? = null
    /**
     * Read only during binding, so rows must be rebound after it changes.
     */
    var editMode = false

    override fun getItemCount(): Int {
        return userHistories?.size ?: 0
    }

    override fun onBindViewHolder(holder: SwitchAccountViewHolder, position: Int) {
        // The !! holds because getItemCount returns zero for a null list.
        userHistories!![position].run {
            // Captured here so the listeners built below keep the mode that was in effect at bind
            // time.
            val clear = editMode
            val listener = itemClickListener
            holder.apply {
                // Compares the entry's avatar with the tag stored under the view's own id. The
                // placeholder is reset only when the holder last showed a different avatar, so
                // rebinding the same entry keeps its image.
                val isSameAvatar = (this@run.avatar == holder.avatar.getTag(holder.avatar.id))
                if (!isSameAvatar) {
                    holder.avatar.setImageResource(R.drawable.accountsdk_default_head_ic)
                }
                val loadCallback = SwitchAvatarLoadCallback(holder, this@run)
                // An invalid or missing avatar string makes URL() throw. Any exception is
                // swallowed, leaving the placeholder.
                try {
                    BitmapLoader.loadBitmap(URL(this@run.avatar), loadCallback)
                } catch (e: Exception) {
                    // 头像地址无效时忽略
                }
                val vipBean = vip
                // A null screen_name becomes "", and a null vip bean gives false for both flags.
                this.nickname.text = ViewClickExt.buildNickname(
                    nickname.context,
                    screen_name ?: "",
                    vipBean?.isXiuxiuVip() ?: false,
                    vipBean?.isMeiyanVip() ?: false
                )
                this.loginDesc.apply {
                    // Plain history text is used in edit mode or when there are no methods.
                    // Otherwise the text gets an arrow: down when the list is collapsed
                    // (expandable = !isShowLoginMethodList), up when it is open.
                    text = if (clear || loginMethodList.isNullOrEmpty()) {
                        loginHistory
                    } else {
                        holder.loginDescSpan(context, loginHistory, !isShowLoginMethodList)
                    }
                    // The toggle listener receives the same edit flag, so its behaviour matches
                    // what this bind displayed.
                    setOnClickListener(LoginMethodToggleListener(holder, clear, this@run))
                }
                recyclerView.apply {
                    // The nested list shows only outside edit mode and when the entry asks for it;
                    // the shadow copies that visibility. A fresh LoginMethodAdapter is attached on
                    // each bind.
                    visibility =
                        if (!clear && this@run.isShowLoginMethodList) View.VISIBLE else View.GONE
                    shadow.visibility = visibility
                    adapter = LoginMethodAdapter(loginMethodList)
                }
                var params = nickname.layoutParams as ConstraintLayout.LayoutParams
                @Suppress("IMPLICIT_CAST_TO_ANY")
                params.rightToLeft = if (AccountSdkFacade.getIdEx() == uid) {
                    currentAccount.visibility = if (clear) View.GONE else View.VISIBLE
                    clearView.visibility = View.GONE
                    currentAccount.id
                } else {
                    clearView.visibility = if (clear) View.VISIBLE else View.GONE
                    currentAccount.visibility = View.GONE
                    clearView.id
                }
                // Empty text, such as a null span, hides the description and pins the nickname's
                // bottom to the parent. Otherwise the bottom constraint is unset.
                params.bottomToBottom = if (loginDesc.text.isEmpty()) {
                    loginDesc.visibility = View.GONE
                    ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    loginDesc.visibility = View.VISIBLE
                    ConstraintLayout.LayoutParams.UNSET
                }
                // Reassigning the params applies the changed constraints.
                nickname.layoutParams = params
            }
            // Handlers are installed only when a listener is set. The content click passes 0 and
            // the clear click passes 1, each with the entry and the bind-time edit flag.
            if (listener != null) {
                with(holder) {
                    contentLayout.setOnClickListener(
                        SwitchAccountClickListener(
                            0,
                            listener,
                            holder,
                            this@run,
                            clear
                        )
                    )
                    clearView.setOnClickListener(
                        SwitchAccountClickListener(
                            1,
                            listener,
                            this,
                            this@run,
                            clear
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SwitchAccountViewHolder {
        return SwitchAccountViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.account_sdk_switch_account_item, parent, false)
        )
    }

    /**
     * Equivalent to assigning itemClickListener; rows already bound keep their old handlers until
     * they are rebound.
     */
    fun setOnItemClickListener(listener: UserHistoryListener?) {
        itemClickListener = listener
    }
}
