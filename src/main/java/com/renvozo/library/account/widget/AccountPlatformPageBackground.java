/*
 * A decorative background that draws three rings, each shaded from a stronger translucent gray at
 * its top to a fainter one at its bottom. The geometry, shaders and paint are built on the first
 * onDraw from the view's size at that moment and reused on every later draw. A size change after
 * the first draw therefore doesn't move the rings.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.locale.DensityUtils;

public class AccountPlatformPageBackground extends View {

    /**
     * The alpha is (int)(255 * .64) = 163 for the strong end and (int)(255 * .12) = 30 for the
     * weak end, over the same gray.
     */
    public static final int strongColor = Color.argb((int) (255 * .64f), 240, 240, 240);
    public static final int weakColor = Color.argb((int) (255 * .12f), 240, 240, 240);
    public LinearGradient[] gradients;
    public PointF[] centers;
    public float[] radii;
    public float[] strokeWidths;
    public Paint paint;

    public AccountPlatformPageBackground(Context context) {
        super(context);
    }

    public AccountPlatformPageBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountPlatformPageBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // paint doubles as the flag that all arrays have been built.
        if (paint == null) {
            centers = new PointF[3];
            radii = new float[3];
            strokeWidths = new float[3];

            strokeWidths[0] = DensityUtils.dip2px(52);
            // A stroked circle is drawn half inside and half outside its radius, so outer diameter
            // / 2 - stroke / 2 keeps the outer edge at the given size. For example, 147dp with a
            // 52dp stroke gives a 47.5dp radius, spanning 21.5dp to 73.5dp from the center.
            radii[0] = DensityUtils.dip2px(147) / 2f - strokeWidths[0] / 2;
            // The first ring is centered on the right edge, so only its left half shows, and the
            // top of its center line sits 74dp below the view's top.
            centers[0] = new PointF(
                    getWidth(),
                    DensityUtils.dip2px(74) + radii[0]
            );

            strokeWidths[1] = DensityUtils.dip2px(13);
            radii[1] = DensityUtils.dip2px(41) / 2f - strokeWidths[1] / 2;
            centers[1] = new PointF(
                    getWidth() - DensityUtils.dip2px(70) - radii[1],
                    DensityUtils.dip2px(166) + radii[1]
            );

            strokeWidths[2] = DensityUtils.dip2px(53);
            radii[2] = DensityUtils.dip2px(185) / 2f - strokeWidths[2] / 2;
            // The third ring is centered on the left edge, and the bottom of its center line sits
            // 119dp above the view's bottom.
            centers[2] = new PointF(
                    0,
                    getHeight() - DensityUtils.dip2px(119) - radii[2]
            );

            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);

            gradients = new LinearGradient[3];
            for (int i = 0; i < 3; i++) {
                // The gradient spans the ring's center line from top to bottom, and CLAMP holds
                // the end colors over the half-strokes beyond it.
                gradients[i] = new LinearGradient(
                        centers[i].x,
                        centers[i].y - radii[i],
                        centers[i].x,
                        centers[i].y + radii[i],
                        new int[]{strongColor, weakColor},
                        null,
                        Shader.TileMode.CLAMP
                );
            }
        }

        for (int i = 0; i < 3; i++) {
            paint.setShader(gradients[i]);
            paint.setStrokeWidth(strokeWidths[i]);
            canvas.drawCircle(centers[i].x, centers[i].y, radii[i], paint);
        }
    }


}
