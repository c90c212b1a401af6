/*
 * Keeps a radius and a Paint given at construction, and draws one circle with them each time
 * a(Canvas, RectF) is called, whatever size the rectangle is.
 */
package app.match.callback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renvozo.groupdating.ui.match.MatchFragment;

import n.t.b.Intrinsics;

public final class CircleDotDrawer implements i.d.a.a.c.b {
    public final float radius;
    public final Paint paint;

    public CircleDotDrawer(float f, Paint paint) {
        this.radius = f;
        this.paint = paint;
    }

    @Override
    public final void a(Canvas canvas, RectF rectF) {
        float f = this.radius;
        Paint paint = this.paint;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(paint, "$paint");
        // The centre comes from the rectangle and the radius does not, so a 10 by 40 rect at the
        // origin gets a circle centred at (5, 20) with the stored radius.
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), f, paint);
    }
}
