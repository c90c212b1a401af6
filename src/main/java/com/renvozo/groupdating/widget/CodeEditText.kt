package com.renvozo.groupdating.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.renvozo.groupdating.R

import kotlin.jvm.JvmOverloads

/**
 * Customize the EditorText view to limit the number of input characters. If the input characters reach the specified limit, a callback will be performed.
 */
class CodeEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context!!, attrs, defStyleAttr) {

    /**
     * A listener that sends a callback when the content of the code text box changes
     */
    interface TextChangeListener {
        /**
         * Callback code filling method
         */
        fun onCodeFilled(code: String)

        /**
         * Callback code change method
         */
        fun onCodeChanged(code: String)
    }

    /**
     * Side margin
     */
    private var startOffset = 0

    /**
     * The current code
     */
    private var text: String = ""

    /**
     * A listener that monitors the change in content in the code text box
     */
    private var listener: TextChangeListener? = null

    /**
     * list of rectangle coordinates
     */
    private val boxRects: MutableList<RectF> = ArrayList()

    /**
     * Spacing between rectangles
     */
    private var spacing = 0

    /**
     * width of rectangle
     */
    private var boxWidth = 0

    /**
     * The height of a rectangle
     */
    private var boxHeight = 0

    /**
     * Corner of the rectangle
     */
    private var cornerRadius = 0f

    /**
     * The background color of the rectangle, the default is transparent.
     */
    private var boxColor = 0

    /**
     * Rectangular text color, default is transparent
     */
    private var textColor = 0

    /**
     * Size of text in rectangles
     */
    private var textSize = 0f

    /**
     * The maximum length of a verification code, default is 4
     */
    private var maxLength = 0

    /**
     * A brush for drawing a rectangular background
     */
    private var boxPaint: Paint? = null

    /**
     * A brush for drawing rectangular text
     */
    private var textPaint: Paint? = null

    /**
     * Attribute indexes are positions in the CodeEditText styleable array. Without attrs every
     * field keeps its zero default, including maxLength.
     */
    init {
        if (attrs != null) {
            val attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CodeEditText)
            spacing = attributes.getDimensionPixelSize(2, resources.getDimensionPixelOffset(R.dimen.dp_10))
            boxWidth = attributes.getDimensionPixelSize(4, resources.getDimensionPixelOffset(R.dimen.dp_70))
            boxHeight = attributes.getDimensionPixelSize(1, resources.getDimensionPixelOffset(R.dimen.dp_90))
            cornerRadius = attributes.getDimension(3, resources.getDimension(R.dimen.dp_10))
            // 0xFFFFFF has a zero alpha byte, so this default is fully transparent.
            boxColor = attributes.getColor(0, 0xFFFFFF)
            textColor = attributes.getColor(5, 0)
            textSize = attributes.getDimension(7, resources.getDimension(R.dimen.dp_48))
            maxLength = attributes.getInteger(6, 4)
            attributes.recycle()
        }
        // Zero alpha hides the EditText's own text, so only the characters drawn into the boxes
        // are visible.
        setTextColor(0xFFFFFF)
        inputType = InputType.TYPE_CLASS_NUMBER
        setBackgroundDrawable(null)
        isLongClickable = false
        setTextIsSelectable(false)
        isCursorVisible = false
        boxPaint = Paint()
        boxPaint!!.style = Paint.Style.FILL
        boxPaint!!.color = boxColor
        textPaint = Paint()
        textPaint!!.textSize = textSize
        textPaint!!.style = Paint.Style.FILL
        textPaint!!.color = textColor
        textPaint!!.textAlign = Paint.Align.CENTER
    }

    /**
     * Every box is filled first, then each character of the accepted code is drawn in the box at
     * the same index.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (boxPaint != null) {
            val count = boxRects.size
            if (count > 0) {
                var i = 0
                while (true) {
                    val j = i + 1
                    canvas.drawRoundRect(boxRects[i], cornerRadius, cornerRadius, boxPaint!!)
                    if (j >= count) break
                    i = j
                }
            }
        }
        if (textPaint != null) {
            val count = text.length - 1
            if (count >= 0) {
                var i = 0
                while (true) {
                    val j = i + 1
                    if (TextUtils.isEmpty(text[i].toString())) {
                        // If the string is empty, print the next character
                        if (j > count) break
                        i = j
                        continue
                    }
                    val fontTop = textPaint!!.fontMetrics.top
                    val fontBottom = textPaint!!.fontMetrics.bottom
                    // Subtracting the average of the font's top and bottom from the box centre
                    // centres the glyph vertically.
                    canvas.drawText(text[i].toString(), boxRects[i].centerX(),
                        boxRects[i].centerY() - fontTop / 2 - fontBottom / 2, textPaint!!)
                    if (j > count) break
                    i = j
                }
            }
        }
    }

    /**
     * Rebuilds one box per allowed character whenever the view is measured, centred horizontally.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = getMeasuredWidth()
        // For example, with width 400, boxWidth 70, maxLength 4 and spacing 10: (400 - 280 - 30) /
        // 2 = 45. The boxes then start at 45, 125, 205 and 285.
        startOffset = (measuredWidth - boxWidth * maxLength - (maxLength - 1) * spacing) / 2
        boxRects.clear()
        for (i in 0 until maxLength) {
            val startX = startOffset + i * (boxWidth + spacing)
            val rect = RectF(startX.toFloat(), 0f, (startX + boxWidth).toFloat(), boxHeight.toFloat())
            boxRects.add(rect)
        }
    }

    /**
     * Only input up to maxLength is kept. Longer input is replaced by the last accepted code, with
     * the cursor placed at its end.
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text.toString().length <= maxLength) {
            this.text = text.toString()
        } else {
            // setText runs onTextChanged again with the accepted code, so the listeners below can
            // be called for both passes.
            setText(this.text)
            setSelection(getText().toString().length)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        // onCodeFilled runs on every change that leaves the code at full length, and always before
        // onCodeChanged.
        if (this.text.length >= maxLength && listener != null) {
            listener!!.onCodeFilled(this.text)
        }
        if (listener != null) {
            listener!!.onCodeChanged(this.text)
        }
    }

    /**
     * Set a listener object for text changes
     *
     * @param listener object
     */
    fun setOnTextChangeListener(listener: TextChangeListener?) {
        this.listener = listener
    }
}
