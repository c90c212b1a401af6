/*
 * Popup that confirms content was shared to a user, fading in and out over 500 ms. Construction
 * inflates the layout. The caller then passes the recipient to showSharedUser, which fills in the
 * avatar and nickname, makes a tap open the chat with that user, and closes the popup on its own
 * after a delay.
 */
package com.renvozo.manhattan.ui.im

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.StringUtils
import app.download.permission.ImageLoader
import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.UserBean
import razerdp.basepopup.BasePopupWindow

class ShareContentToChatSuccessDialog : BasePopupWindow {
    /**
     * Each constructor sets this after its superclass call. showSharedUser uses it to load the
     * image and to start the chat screen.
     */
    private var context: Context

    constructor(context: Context) : super(context, 0, 0) {
        this.context = context
    }

    constructor(fragment: Fragment, context: Context) : super(fragment, 0, 0) {
        this.context = context
    }

    /**
     * This runs after the superclass constructor but before either constructor body, so context is
     * not yet assigned here and must not be read.
     */
    init {
        setContentView(onCreateContentView())
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_share_content_to_user)
    }

    override fun onCreateDismissAnimation(): Animation {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 500
        return animation
    }

    override fun onCreateShowAnimation(): Animation {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500
        return animation
    }

    /**
     * Call this only after construction, because it looks up views in the inflated content. A tap
     * opens the chat and dismisses the popup at once. Otherwise the popup dismisses itself 2500 ms
     * after this call.
     */
    fun showSharedUser(user: UserBean) {
        val ivAvatar = contentView.findViewById<ImageView>(R.id.iv_avatar)
        ImageLoader.loadImage(context,
            user.avatar,
            ivAvatar)
        val tvUser = contentView.findViewById<TextView>(R.id.tv_share_success_to_user)
        tvUser.text = StringUtils.getString(R.string.share_has_post_user, user.nickname)
        contentView.setOnClickListener {
            ChatActivity.start(context, user)
            dismiss(true)
        }
        contentView.postDelayed({
            dismiss(true)
        }, 2500)
    }
}
