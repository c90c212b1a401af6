/*
 * A title bar view that inflates its layout into itself, sizes a spacer to the status bar height,
 * and shows a left icon, a middle title and a right slot holding either an icon or a text. XML
 * attributes are applied once, at construction, through the same public setters that code calls
 * later. Every right-slot setter goes through toggleRightContent, so whichever kind was set last,
 * image or text, is the one shown. Clicks on the left icon and the right slot are passed to the
 * single registered TitleBarListener.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ViewCommonTitleBarBinding
import com.blankj.utilcode.util.ColorUtils as ResourceColors
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as clicks
import app.statusbar.StatusBarUtils
import kotlin.jvm.JvmOverloads

class CommonTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Held as nullable, and every setter reaches views through safe calls, so a setter does
     * nothing if the binding is null.
     */
    private var binding: ViewCommonTitleBarBinding? = null

    /**
     * Only one listener is kept; setting another replaces it, and clicks before any is set are
     * dropped.
     */
    private var titleBarListener: TitleBarListener? = null

    init {
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_common_title_bar,
                this,
                true
            )
        binding?.run {
            // statusBar高度
            statusBarView.visibility = View.VISIBLE
            // The height is written into the params and the params are set back, so the spacer is
            // laid out again at the status bar height.
            val lp = statusBarView.layoutParams
            lp.height = StatusBarUtils.getStatusBarHeight(context)
            statusBarView.layoutParams = lp
            leftIcon.clicks {
                titleBarListener?.onLeftClick()
            }
            rightLayout.clicks {
                titleBarListener?.onRightClick()
            }
            // intercepts clicks on the bar without notifying the listener
            rootLayout.clicks {
            }
        }
        // Runs only when the bar is inflated with attributes; a bar built in code with null attrs
        // keeps the layout's defaults, including the bottom line's visibility.
        attrs?.let {
            // Each value is read by its index in the styleable array and feeds one setter below.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CommonTitleBar)
            val middleString = typedArray.getString(2)
            // getDimension already returns pixels and the text-size setters use COMPLEX_UNIT_PX,
            // so there is no second scaling; if the default resolves to 32px, the text is 32px.
            val middleStringSize = typedArray.getDimension(
                4,
                resources.getDimension(R.dimen.dp_16)
            )
            val middleStringColor =
                typedArray.getColor(3, ResourceColors.getColor(R.color.white100))

            val rightString = typedArray.getString(6)
            val rightStringSize = typedArray.getDimension(
                9,
                resources.getDimension(R.dimen.dp_16)
            )
            val rightStringColor =
                typedArray.getColor(8, ResourceColors.getColor(R.color.white100))

            val leftImageResource =
                typedArray.getResourceId(1, 0)
            val rightImageResource =
                typedArray.getResourceId(5, 0)
            // The fallback is a color resource, later given to setBackgroundResource; it is
            // applied only when right text is present.
            val rightBackgroundResource =
                typedArray.getResourceId(
                    7,
                    R.color.black0
                )
            val viewBackground = typedArray.getResourceId(0, 0)
            val bottomVisible =
                typedArray.getBoolean(10, false)
            // Recycled before the setters run; every needed value has been copied into locals.
            typedArray.recycle()
            // Size and color are applied only together with text, so a size or color attribute
            // without a text has no effect.
            middleString?.let { txt ->
                setMiddleText(txt)
                setMiddleTextSize(middleStringSize)
                setMiddleTextColor(middleStringColor)
            }
            // The right image block runs after this one, so a bar given both right text and a
            // right image in XML ends up showing the image.
            rightString?.let { txt ->
                setRightText(txt)
                setRightTextSize(rightStringSize)
                setRightTextColor(rightStringColor)
                setRightTextBackground(rightBackgroundResource)
            }
            if (leftImageResource != 0) {
                setLeftImageResource(leftImageResource)
            }
            if (rightImageResource != 0) {
                setRightImageResource(rightImageResource)
            }
            if (viewBackground != 0) {
                // The id is resolved to a color int, so it must name a color resource; 0 means
                // unset and leaves the layout's background.
                setViewBackgroundColor(ResourceColors.getColor(viewBackground))
            }
            // With the attribute absent the default false hides the line as GONE.
            setBottomLineVisibility(if (bottomVisible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Icon and text are shown exclusively, and the whole right slot is forced visible, so any
     * right setter undoes an earlier setRightVisibility(View.GONE).
     */
    private fun toggleRightContent(toImage: Boolean) {
        binding?.rightIcon?.visibility = if (toImage) View.VISIBLE else View.GONE
        binding?.rightText?.visibility = if (!toImage) View.VISIBLE else View.GONE
        setRightVisibility(View.VISIBLE)
    }

    fun setLeftVisibility(visibility: Int) {
        binding?.leftIcon?.visibility = visibility
    }

    fun setMiddleVisibility(visibility: Int) {
        binding?.middleText?.visibility = visibility
    }

    fun setRightVisibility(visibility: Int) {
        binding?.rightLayout?.visibility = visibility
    }

    /**
     * A ViewGroup passes its selected state to its children, so selector drawables or tints on the
     * right icon or text can react.
     */
    fun setRightSelected(selected: Boolean) {
        binding?.rightLayout?.isSelected = selected
    }

    /**
     * Colors the separate bgView rather than the bar itself, which is why setBackgroundAlpha fades
     * only the background while icons and text stay opaque.
     */
    fun setViewBackgroundColor(@ColorInt color: Int) {
        binding?.bgView?.setBackgroundColor(color)
    }

    fun setBackgroundAlpha(alpha: Float) {
        binding?.bgView?.alpha = alpha
    }

    fun setBottomLineAlpha(alpha: Float) {
        binding?.bottomLineView?.alpha = alpha
    }

    fun setBottomLineVisibility(visibility: Int) {
        binding?.bottomLineView?.visibility = visibility
    }

    fun setLeftImageBitmap(bitmap: Bitmap) {
        binding?.leftIcon?.setImageBitmap(bitmap)
    }

    fun setLeftImageDrawable(drawable: Drawable) {
        binding?.leftIcon?.setImageDrawable(drawable)
    }

    fun setLeftImageResource(@DrawableRes res: Int) {
        binding?.leftIcon?.setImageResource(res)
    }

    fun setLeftTint(@ColorRes color: Int) {
        // Resolved as a state list, so a selector color resource can tint the icon differently per
        // state.
        val colors = resources.getColorStateList(color)
        binding?.leftIcon?.imageTintList = colors
    }

    fun setMiddleText(content: String?) {
        binding?.middleText?.text = content
    }

    fun setMiddleTextColor(@ColorInt color: Int) {
        binding?.middleText?.setTextColor(color)
    }

    /**
     * The size is taken as raw pixels, not sp.
     */
    fun setMiddleTextSize(size: Float) {
        binding?.middleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setOnTitleBarListener(onTitleBarListener: TitleBarListener) {
        titleBarListener = onTitleBarListener
    }

    fun setRightImageBitmap(bitmap: Bitmap) {
        binding?.rightIcon?.setImageBitmap(bitmap)
        toggleRightContent(true)
    }

    fun setRightImageDrawable(drawable: Drawable) {
        binding?.rightIcon?.setImageDrawable(drawable)
        toggleRightContent(true)
    }

    fun setRightImageResource(@DrawableRes res: Int) {
        binding?.rightIcon?.setImageResource(res)
        toggleRightContent(true)
    }

    /**
     * Setting a tint alone switches the right slot to the icon, even if no image has been set.
     */
    fun setRightTint(@ColorRes color: Int) {
        val colors = resources.getColorStateList(color)
        binding?.rightIcon?.imageTintList = colors
        toggleRightContent(true)
    }

    fun setRightText(content: String?) {
        binding?.rightText?.text = content
        toggleRightContent(false)
    }

    fun setRightTextBackground(@DrawableRes image: Int) {
        binding?.rightText?.setBackgroundResource(image)
        toggleRightContent(false)
    }

    fun setRightTextColor(@ColorInt color: Int) {
        binding?.rightText?.setTextColor(color)
        toggleRightContent(false)
    }

    fun setRightTextSize(size: Float) {
        binding?.rightText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        toggleRightContent(false)
    }

    /**
     * The methods are no-ops, so a subclass overrides only the side it needs.
     */
    abstract class TitleBarListener {
        open fun onLeftClick() {}
        open fun onRightClick() {}
    }
}
