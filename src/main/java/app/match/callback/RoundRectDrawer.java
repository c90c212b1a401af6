/*
 * Keeps a corner radius and a Paint, and on each a(Canvas, RectF) call draws a rounded rectangle
 * that fills the given rect.
 */
package app.match.callback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renvozo.groupdating.ui.match.MatchFragment;

import n.t.b.Intrinsics;

public final class RoundRectDrawer implements i.d.a.a.c.b {
    public final float radius;
    public final Paint paint;

    public RoundRectDrawer(float f, Paint paint) {
        this.radius = f;
        this.paint = paint;
    }

    @Override
    public final void a(Canvas canvas, RectF rectF) {
        float f = this.radius;
        Paint paint = this.paint;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(paint, "$paint");
        // The one radius is used for both the x and y corner radii, so a radius of 12 gives
        // circular corners 12 canvas units across on all four corners.
        canvas.drawRoundRect(rectF, f, f, paint);
    }
}
