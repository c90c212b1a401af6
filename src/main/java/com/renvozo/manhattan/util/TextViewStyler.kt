package com.renvozo.manhattan.util

import android.widget.TextView
import app.common.base.widget.richtext.RichTextParser

/** Styles a summary text view the way the editors show it: its topics coloured. */
object TextViewStyler {

    @JvmStatic
    fun applyStyle(textView: TextView) {
        textView.text = RichTextParser.instance!!.parse(textView.context, textView.text.toString())
    }
}
