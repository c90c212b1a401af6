/*
 * An AppCompatEditText that reformats its content through RichTextParser after every text change
 * and reports selection changes to an OnSelectionListener. onTextChanged keeps the new text in
 * currentText, replaces the content with the parsed result, puts the cursor back after the edit
 * and registers the view as a span over the whole text. setSelection ignores positions outside the
 * text and notifies the listener, and toString returns currentText. A TextWatcher added at
 * construction moves the cursor to 0 when the text empties and to 1 when it holds one character.
 */
package com.renvozo.manhattan.widget.richedittext

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.common.base.widget.richtext.RichTextParser
import kotlin.jvm.JvmOverloads

class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr),
    View.OnKeyListener, SpanWatcher {

    /**
     * The last text handled. setText inside onTextChanged calls onTextChanged again, and that
     * nested call returns early when the parsed text has the same characters as this.
     */
    private var currentText: CharSequence? = ""
    private var selectionStart = 0
    var onSelectionListener: OnSelectionListener? = null
    private var lastSelStart = 0
    private var lastSelEnd = 0

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // A caret at 0..0 is ignored here, so that position never reaches the listener through
        // this path.
        if (selStart == 0 && selEnd == 0) {
            return
        }
        try {
            // lastSelStart and lastSelEnd are stored before setSelection. Its super call fires
            // onSelectionChanged again with the same values, which then match and stop the
            // recursion.
            if (selStart != lastSelStart || selEnd != lastSelEnd) {
                if (!TextUtils.isEmpty(toString())) {
                }
                if (!TextUtils.isEmpty(toString())) {
                }
                lastSelStart = selStart
                lastSelEnd = selEnd
                setSelection(selStart, selEnd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}
    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}
    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (Selection.SELECTION_START == what || Selection.SELECTION_END == what) {
            // selection span changes are ignored
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (TextUtils.equals(currentText, text)) { //text not changed
            return
        }
        currentText = text
        //init richText
        val builder = RichTextParser.instance!!.parse(
            context,
            currentText.toString()
        )
        setText(builder)
        // Example: typing one character at index 4 gives start 4 and lengthAfter 1, so the cursor
        // goes to 5. minOf clamps it when the parsed text is shorter.
        setSelection(minOf(start + lengthAfter, length()))
        //watch span changes over the whole text
        ensureSelectionSpan()
    }

    override fun setSelection(start: Int, stop: Int) {
        // The bounds are checked against the current text length. Only start below 0 or stop past
        // the end is rejected.
        if (start < 0 || stop > text.toString().length) {
            return
        }
        super.setSelection(start, stop)
        selectionStart = start
        if (onSelectionListener != null) {
            onSelectionListener!!.onSelectionChange(toString(), start, stop)
        }
    }

    /**
     * Attaching the view itself as a span makes the Editable call its SpanWatcher methods. The
     * inclusive flags let the span grow with text typed at either end.
     */
    private fun ensureSelectionSpan() {
        if (text != null) {
            text!!
                .setSpan(
                    this,
                    0,
                    if (text == null) 0 else text!!.length,
                    // inclusive span with priority 100
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE or (100 shl Spanned.SPAN_PRIORITY_SHIFT)
                )
        }
    }

    /**
     * Returns the stored text, or an empty string before any text exists. The selection listener
     * receives this string.
     */
    override fun toString(): String {
        if (currentText == null) {
            return ""
        }
        return currentText.toString()
    }

    interface OnSelectionListener {
        fun onSelectionChange(text: String, selStart: Int, selEnd: Int)
    }

    init {
        setOnKeyListener(this)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs after onTextChanged has reparsed the text. It moves the cursor to 0 for empty
            // text and to 1 after a first character.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    setSelection(0, 0)
                } else if (s.length == 1) {
                    setSelection(1, 1)
                }
            }
        })
    }
}
