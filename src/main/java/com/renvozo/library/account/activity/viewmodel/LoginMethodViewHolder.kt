/*
 * Caches the icon and description views of one login-method row, so binding doesn't repeat
 * findViewById for each item.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

/**
 * 历史登录选择 ViewHolder
 */
class LoginMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val icon: ImageView = itemView.findViewById(R.id.iv_login_icon)
    val loginDesc: TextView = itemView.findViewById(R.id.tv_login_desc)
}
