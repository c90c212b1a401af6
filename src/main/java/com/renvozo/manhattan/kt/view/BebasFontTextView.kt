/*
 * Text view that replaces every typeface it is given with one font loaded from the app's assets.
 */
package com.renvozo.manhattan.kt.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BebasFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Always applies the bundled Bebas font, whatever typeface is requested
    override fun setTypeface(tf: Typeface?) {
        // Loads the asset anew on every call and ignores tf, even when it is null.
        super.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Bebas-Regular.ttf"))
    }
}
