/*
 * Banner indicator that shows the page position as "current/total" text in a Bebas-font text view.
 * The view itself is the indicator view. The page count and position live in its own
 * IndicatorConfig.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renvozo.groupdating.widget.FontBebasTextView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.Indicator

class BannerBebasTextIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FontBebasTextView(context, attrs, defStyleAttr), Indicator {
    private val mIndicatorConfig = IndicatorConfig()

    override fun getIndicatorConfig(): IndicatorConfig {
        return mIndicatorConfig
    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        // The count is stored here because onPageSelected only gets a position and takes the total
        // from the config.
        indicatorConfig.indicatorSize = count
        indicatorConfig.currentPosition = currentPosition
        // Positions are zero-based, so count 5 and currentPosition 0 show "1/5".
        text =
                (currentPosition + 1).toString() + "/" + indicatorConfig.indicatorSize
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        indicatorConfig.currentPosition = position
        text =
                (position + 1).toString() + "/" + indicatorConfig.indicatorSize
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun getIndicatorView(): View {
        return this
    }
}
