/*
 * Adds an optional height cap to the material bottom sheet behavior. setMaxHeight stores a limit
 * in pixels. onMeasureChild, which CoordinatorLayout calls when it measures the sheet, either uses
 * the stock measuring or measures the child itself against an AT_MOST spec that is no taller than
 * the cap. from reads the behavior from a view's coordinator layout params, so the cap can be set
 * on a sheet that already exists.
 */
package com.renvozo.manhattan.widget.dialog.bottomsheetbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The sheet behavior of the app's bottom sheets (values/strings_manhattan.xml points the material dialogs'
 * sheet at the groupdating subclass of it): a BottomSheetBehavior that can also cap the sheet's height.
 */
public class MBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * The value -1 means no cap, and so does any other negative value, because onMeasureChild only
     * tests for below zero.
     */
    private int maxHeight = -1;

    public MBottomSheetBehavior() {
        super();
    }

    public MBottomSheetBehavior(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param maxHeight the tallest the sheet may measure, in px; negative for no cap */
    public void setMaxHeight(int maxHeight) {
        // No layout is requested here, so a new cap only takes effect at the sheet's next measure
        // pass.
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child,
            int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (maxHeight < 0) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        }
        int size = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int mode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        // An UNSPECIFIED spec gives no limit, so the cap is used alone; otherwise the smaller
        // value wins. For example, a cap of 1200 under a parent of 1800 gives 1200, and under a
        // parent of 900 gives 900.
        int capped = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(capped, View.MeasureSpec.AT_MOST), heightUsed);
        // Returning true tells CoordinatorLayout that the behavior has measured the child, so the
        // parent does not measure it again.
        return true;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> MBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // The instanceof test also accepts subclasses of this behavior.
        if (!(behavior instanceof MBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with MBottomSheetBehavior");
        }
        return (MBottomSheetBehavior<V>) behavior;
    }
}
