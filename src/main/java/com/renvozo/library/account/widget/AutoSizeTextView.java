/*
 * Shrinks its text to 20 dip the first time a layout shows it wrapped onto more than one line.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.account.span.LayoutRequester;

/**
 * desc: 当文字超过一行时，缩小字体
 **/
public class AutoSizeTextView extends AppCompatTextView {

    public boolean resized = false;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // resized is never reset, so the shrink and constraint change happen at most once per
        // view, even if the text later changes.
        if (getLineCount() > 1 && !resized) {
            resized = true;
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout mainLay = (ConstraintLayout) parent;
                constraintSet.clone(mainLay);
                // When the parent is a ConstraintLayout, this view's bottom constraint is cleared
                // through a cloned ConstraintSet applied back to the parent.
                constraintSet.clear(getId(),
                        ConstraintSet.BOTTOM);
                constraintSet.applyTo(mainLay);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            // Posted rather than run here, so the LayoutRequester runs after the current layout
            // pass has finished.
            post(new LayoutRequester(this));
        }
    }
}
