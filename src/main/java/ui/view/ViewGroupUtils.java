/*
 * Sets motion-event splitting on a view group and, depth first, on every nested ViewGroup. Plain
 * child views are skipped, and a null group does nothing.
 */
package ui.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {
    @SuppressLint("NewApi")
    public static void setMotionEventSplittingRecursive(ViewGroup v, boolean split) {
        if(v == null) {
            return;
        }
        v.setMotionEventSplittingEnabled(split);
        View child;
        for(int i = 0; i < v.getChildCount(); ++i) {
            child = v.getChildAt(i);
            if(child instanceof ViewGroup) {
                setMotionEventSplittingRecursive((ViewGroup) child, split);
            }
        }
    }
}
