/*
 * Paints the background color only into the two top corner areas outside a rounded rectangle,
 * leaving the rest transparent, so the view can cover square corners beneath it. Color and radius
 * come from styled attributes in the constructor. onMeasure falls back to the screen width and a
 * square shape when the size is not exact.
 */
package com.renvozo.manhattan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

import app.locale.DensityUtils;

public class TopCornersLayout extends View {
    public Paint paint;

    // The properties that we need for the shape.
    public int backgroundColor;
    public int cornerRadius;

    // Fills only the corner areas that lie outside a rectangle with rounded top corners.
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared across draws; the color is set here each time, and the xfermode is
        // reset at the end of onDraw.
        paint.setColor(backgroundColor);

        // make the entire canvas transparent
        canvas.drawARGB(0, 0, 0, 0);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the mask on a new layer
        int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // The rectangle reaches below the view so that only its top corners are rounded
        final RectF rect = new RectF(0, 0, width, height + cornerRadius + DensityUtils.dp2px(5.0F));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // SRC_OUT keeps the new rectangle only where the rounded shape was not drawn and clears
        // the rounded area, leaving color in the corners alone.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(rect, paint);

        // Release the mask layer
        paint.setXfermode(null);
        // Compositing the layer back applies the masked corners to the view.
        canvas.restoreToCount(count);
    }

    public int measuredWidth;
    public int measuredHeight;

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // With no exact width, the view takes the full display width.
            measuredWidth = wm.getDefaultDisplay().getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // With no exact height, the view is square, e.g. 1080 px wide gives 1080 px high.
            measuredHeight = measuredWidth;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public TopCornersLayout(Context context) {
        this(context, null);
    }

    public TopCornersLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCornersLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopCornersLayout);
        backgroundColor = a.getColor(0, Color.WHITE);
        // Attributes are read by index 0 and 1, so the styleable order must match; the fallback
        // radius is 10 px, not dp.
        cornerRadius = a.getDimensionPixelSize(1, 10);
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Software rendering lets the SRC_OUT mode act on the saved layer as expected.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
