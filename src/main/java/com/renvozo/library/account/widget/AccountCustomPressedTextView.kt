/*
 * Fades a TextView to a configurable alpha while it is pressed or disabled, and can take its text
 * color from the account user config when inflated. setEnabled stores the wanted state in
 * enabledState, but onChanged changes only the view's enabled flag. When the two disagree,
 * dispatchTouchEvent fires the click itself, so the view can look disabled yet still respond to
 * taps.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import app.account.event.AccountSdkFacade
import app.account.span.BoolCallback
import com.renvozo.library.account.R

/**
 * 按下或禁用时降低透明度的 TextView，可按 customType 使用配置的文字颜色
 */
class AccountCustomPressedTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextView(context, attrs, defStyle),
    BoolCallback {

    // Alpha used while pressed or disabled; the XML disabledAlpha attribute overrides the 0.6
    // default.
    private var disabledAlpha = DISABLED_ALPHA
    private var moved = false
    private var enabledState = false

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AccountCustomPressedTextView)
            val customType = ta.getInt(R.styleable.AccountCustomPressedTextView_customType, 0)
            disabledAlpha = ta.getFloat(R.styleable.AccountCustomPressedTextView_disabledAlpha, disabledAlpha)

            // customType 1 picks the configured primary color and 2 the secondary one; any other
            // value, or a config color of 0, keeps the XML text color.
            when (customType) {
                1 -> {
                    val loginConfig = AccountSdkFacade.getUser()
                    if (loginConfig != null && loginConfig.primaryTextColor != 0) {
                        setTextColor(context.resources.getColor(loginConfig.primaryTextColor))
                    }
                }
                2 -> {
                    val loginConfig = AccountSdkFacade.getUser()
                    if (loginConfig != null && loginConfig.secondaryTextColor != 0) {
                        setTextColor(context.resources.getColor(loginConfig.secondaryTextColor))
                    }
                }
            }
            ta.recycle()
        }
        enabledState = isEnabled
    }

    override fun onChanged(isEnable: Boolean) {
        // Calls the superclass directly, so enabledState keeps the last value given to setEnabled.
        super.setEnabled(isEnable)
        this@AccountCustomPressedTextView.alpha = this@AccountCustomPressedTextView.currentAlpha
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled && enabledState) {
            // 视图显示为禁用但记录为可用时，手动处理点击
            if (event.action == MotionEvent.ACTION_DOWN) {
                moved = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                moved = true
            } else if (event.action == MotionEvent.ACTION_UP && !moved) {
                performClick()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        this.alpha = currentAlpha
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledState = enabled
        this.alpha = currentAlpha
    }

    // For example, an enabled and unpressed view gives 1, and pressing it gives disabledAlpha;
    // drawableStateChanged re-reads this on each press change.
    private val currentAlpha: Float
        get() = if (isEnabled && !isPressed) 1f else disabledAlpha

}

private const val DISABLED_ALPHA = 0.6f
