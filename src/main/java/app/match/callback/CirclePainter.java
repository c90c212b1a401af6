/*
 * Draws a circle of a fixed radius, set at construction, centred in the rectangle it is handed and
 * styled by the given Paint.
 */
package app.match.callback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renvozo.groupdating.ui.match.MatchFragment;

import app.shape.CanvasShapeDrawer;
import kotlin.jvm.internal.Intrinsics;

public final class CirclePainter implements CanvasShapeDrawer {

    public final float radius;

    public final Paint paint;

    public CirclePainter(float radius, Paint paint) {
        this.radius = radius;
        this.paint = paint;
    }

    @Override // app.shape.CanvasShapeDrawer
    public final void draw(Canvas canvas, RectF rectF) {
        float radius = this.radius;
        Paint paint = this.paint;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.checkNotNullParameter(paint, "$paint");
        // The radius does not scale with the rectangle. For example, radius 10 in a rect from
        // (0,0) to (100,40) draws around (50,20), and a larger radius can spill past the rect.
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
    }
}
