/*
 * Shows a nullable list of login-method configs as rows, each with its method label and icon, with
 * 8dp padding above the first row and below the last. A null list yields zero rows.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.model.LoginMethodConfig
import app.locale.DensityUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkPlatform

class LoginMethodAdapter(val loginMethods: List<LoginMethodConfig>?) :
    RecyclerView.Adapter<LoginMethodViewHolder>() {

    override fun getItemCount(): Int {
        return loginMethods?.size ?: 0
    }

    override fun onBindViewHolder(holder: LoginMethodViewHolder, position: Int) {
        // The !! holds because getItemCount reports zero for a null list, so no position is ever
        // bound then.
        loginMethods!![position].let {
            holder.loginDesc.let { tv ->
                tv.text = it.method
            }
            AccountSdkPlatform.setImageResource(it.icon, holder.icon)
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are reset to 0 on the other rows because recycled holders keep old params.
            // With a single item, both the top and bottom margins become 8dp.
            if (position == 0) {
                params.topMargin = DensityUtils.dip2px(8f)
            } else {
                params.topMargin = 0
            }
            if (position == itemCount - 1) {
                params.bottomMargin = DensityUtils.dip2px(8f)
            } else {
                params.bottomMargin = 0
            }
            // Reassigning the params makes the view apply the new margins.
            holder.itemView.layoutParams = params
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoginMethodViewHolder {
        return LoginMethodViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.account_sdk_login_method_item, parent, false)
        )
    }
}
