/*
 * A title bar that inflates its own layout, grows its height by the status bar height once at
 * first layout, and fades in as a linked ScrollView scrolls. As it fades in, the background and
 * title become more opaque and the close-button background becomes more transparent. Close and
 * edit taps go through debounced click handlers to nullable callbacks that the host sets. The edit
 * control is shown and enabled only when the styled attribute at index 0 is true. setScrollView
 * reads the bar's height inside a post and uses it as the scroll distance over which the alpha
 * rises from 0 to 1.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as setDebouncedClick
import app.statusbar.StatusBarUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.HangoutPreviewTitleBarBinding

/**
 * 聚会预览页面的标题栏
 */
class HangoutPreviewTitleBar @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private var statusBarHeight: Int = 0
    private val binding: HangoutPreviewTitleBarBinding

    var onCloseButtonClick: (() -> Unit)? = null
    var onEditButtonClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.hangout_preview_title_bar, this)
        binding = HangoutPreviewTitleBarBinding.bind(this)
        // -1 means the status bar height has not been read yet, so onLayout adds it to the height
        // exactly once.
        statusBarHeight = -1
        context.withStyledAttributes(attributeSet, R.styleable.HangoutPreviewTitleBar) {
            // Attribute index 0 of the styleable, defaulting to false, which hides the edit
            // control.
            setEditable(getBoolean(0, false))
        }
        binding.closeButton.setDebouncedClick { onCloseButtonClick?.invoke() }
        binding.editText.setDebouncedClick { onEditButtonClick?.invoke() }
        // Starts with the background and title invisible and the close-button background fully
        // opaque.
        setTitleBarAlpha(0f) // 默认为完全透明
    }

    private fun setEditable(editable: Boolean) {
        binding.editText.isEnabled = editable
        binding.editText.visibility = if (editable) View.VISIBLE else View.GONE
    }

    /**
     * 设置标题栏透明度
     * @param alpha 透明度（0.0 到 1.0）
     */
    private fun setTitleBarAlpha(alpha: Float) {
        binding.backgroundView.alpha = alpha.coerceIn(0f, 1f) // 背景透明度
        // Inverse of the background alpha: at 0.25 the background is 0.25 and the close-button
        // background is 0.75.
        binding.closeButtonBg.alpha = (1f - alpha).coerceIn(0f, 1f) // 关闭按钮背景透明度
        binding.titleText.alpha = alpha.coerceIn(0f, 1f) // 标题透明度
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Without this guard, every layout pass would add the status bar height again.
        if (statusBarHeight == -1) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
            // Reassigning layoutParams requests a new layout with the taller height.
            layoutParams = layoutParams.apply {
                height += statusBarHeight
            }
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // All padding requests are ignored, so the padding stays zero.
        super.setPadding(0, 0, 0, 0)
    }

    // 监听滚动，按滚动距离更新标题栏透明度
    fun setScrollView(scrollView: ScrollView) {
        // Posted so that height is read after measuring; the distance is captured once and does
        // not follow later size changes.
        scrollView.post {
            val scrollDistance = height.toFloat()
            scrollView.viewTreeObserver.addOnScrollChangedListener {
                updateAlphaForScroll(scrollView, this, scrollDistance)
            }
        }
    }

    companion object {

        // 根据滚动距离更新标题栏透明度（只能在mainThread调用）
        @JvmStatic
        fun updateAlphaForScroll(
                scrollView: ScrollView,
                titleBar: HangoutPreviewTitleBar,
                scrollDistance: Float
        ) {
            val scrollY = scrollView.scrollY

            // The tree-wide scroll listener also fires for other views, so the work is skipped
            // unless this scroll view's offset actually changed.
            if (titleBar.lastScrollY != scrollY) {
                titleBar.lastScrollY = scrollY
                // 根据滚动距离计算透明度（滚动过程中渐变，终点全不透明）
                val alpha = (scrollY.toFloat() / scrollDistance).coerceIn(0f, 1f)
                // Example: with a distance of 150, scrollY 75 gives 0.5 and scrollY 300 is clamped
                // to 1.
                titleBar.setTitleBarAlpha(alpha)
            }

        }

        private const val DEFAULT_VALUE = 0
    }

    /**
     * Starts at 0, so a scroll callback at offset 0 leaves the initial transparent state
     * untouched.
     */
    private var lastScrollY = 0

    fun setTitle(title: String?) {
        binding.titleText.text = title
    }

}
