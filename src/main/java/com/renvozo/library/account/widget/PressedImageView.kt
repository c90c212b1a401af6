/*
 * ImageView that drops to 0.6 alpha while pressed or disabled. It re-checks on every drawable
 * state change and on setEnabled; an enabled, unpressed view is fully opaque.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class PressedImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        this.alpha = currentAlpha
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.alpha = currentAlpha
    }

    private val currentAlpha: Float
        get() = if (isEnabled && !isPressed) 1f else DISABLED_ALPHA
}

private const val DISABLED_ALPHA = 0.6f
