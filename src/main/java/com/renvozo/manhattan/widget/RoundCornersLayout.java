/*
 * Draws a single fill color only in the regions outside a rounded rectangle, leaving the inside
 * transparent, so the view can sit over other content and mask its corners. The constructor reads
 * the color, radius and mode string from styled attributes, and onDraw uses the mode to choose the
 * rectangle. The shape is drawn on a separate saved layer with a Porter-Duff pass. onMeasure falls
 * back to the display width and a square size when it is not given exact sizes.
 */
package com.renvozo.manhattan.widget;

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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.locale.DensityUtils;

public class RoundCornersLayout extends View {
  public final int color;
  public final int cornerRadius;
  public final String cornerMode;

  public final Paint paint;

  public RoundCornersLayout(Context context) {
    this(context, null);
  }

  public RoundCornersLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The attribute indices pick the color (default white), the mode string (null if unset) and the
   * radius. The radius default of 10 is in raw pixels, not dp.
   */
  public RoundCornersLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersLayout);
    color = ta.getColor(0, Color.WHITE);
    cornerRadius = ta.getDimensionPixelSize(2, 10);
    cornerMode = ta.getString(1);
    ta.recycle();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Renders the view in software.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Direction {
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setColor(color);
    canvas.drawARGB(0, 0, 0, 0);

    int width = canvas.getWidth();
    int height = canvas.getHeight();
    int rectLayer = canvas
        .saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

    // The rectangle is pushed past one edge so that only the corners on the opposite side get rounded
    RectF rectF;
    // A null mode falls through to the default full-size rectangle. Cases "3" and "4" shrink the
    // rectangle instead of pushing it out, so all four of its corners are rounded and the strip
    // beyond it is left untouched.
    switch (cornerMode == null ? "" : cornerMode) {
      case "0":
        rectF = new RectF(0, 0, width, height);
        break;
      case "1":
        // Example: width 100, radius 10, and dpToPx(5) returning 10 give a right edge of 120. The
        // right corners then lie off-canvas, and only the left ones show.
        rectF = new RectF(0, 0, width + cornerRadius + DensityUtils.dpToPx(5), height);
        break;
      case "2":
        rectF = new RectF(0, 0, width, height + cornerRadius + DensityUtils.dpToPx(5));
        break;
      case "3":
        rectF = new RectF(0, 0, width - cornerRadius - DensityUtils.dpToPx(5), height);
        break;
      case "4":
        rectF = new RectF(0, 0, width, height - cornerRadius - DensityUtils.dpToPx(5));
        break;
      default:
        rectF = new RectF(0, 0, width, height);
        break;
    }

    // Fills the rounded shape into the empty layer, which becomes the destination for the next
    // step.
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    // With SRC_OUT, the rectangle's color is kept only where the layer is still transparent, which
    // is outside the rounded shape. Everything inside the shape is cleared.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    canvas.drawRect(rectF, paint);
    // The xfermode is reset so the next onDraw starts its rounded fill with normal blending.
    paint.setXfermode(null);

    canvas.restoreToCount(rectLayer);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // For AT_MOST or UNSPECIFIED specs, the width becomes the full default display width and
    // ignores the parent's limit.
    if (widthMode != MeasureSpec.EXACTLY) {
      WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      widthSize = wm.getDefaultDisplay().getWidth();
    }

    // A non-exact height copies the width. For example, a 1080 px display width with a
    // wrap_content height measures 1080×1080.
    if (heightMode != MeasureSpec.EXACTLY) {
      heightSize = widthSize;
    }

    setMeasuredDimension(widthSize, heightSize);
  }
}
