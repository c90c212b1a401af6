/*
 * A text view that always draws with the Bebas font bundled in the app's assets.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads

open class FontBebasTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Whatever typeface is passed, including null, is ignored, and the font is loaded from assets
     * again on every call.
     */
    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(
            Typeface.createFromAsset(
                context.assets,
                "fonts/Bebas-Regular.ttf"
            )
        )
    }
}
