/*
 * Animation update listener that feeds each frame's animated value into the sheet behavior's shape
 * drawable, so the drawable's corner interpolation tracks the animation's progress.
 */
package app.dialog.sheet.animation;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.renvozo.groupdating.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior;

/**
 * 底部弹出弹框属性动画，随着进度变化，修改MaterialShapeDrawable的Interpolation值
 *
 */
public class BottomSheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final MBottomSheetBehavior behavior;

    public BottomSheetAnimationListener(MBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The cast assumes a float-valued animator; an animator producing any other type would
        // throw ClassCastException here.
        float interpolation = (float) valueAnimator.getAnimatedValue();

        MaterialShapeDrawable shapeDrawable = behavior.shapeDrawable;
        // A behavior with no shape drawable simply ignores the updates.
        if (shapeDrawable != null) {
            shapeDrawable.setInterpolation(interpolation);
        }
    }
}
