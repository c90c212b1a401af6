/*
 * Delays a popup's show until a view is attached: on attach it clears popupWindow.f, removes
 * itself and posts z(anchor, animated) to that view; on detach it only clears f and removes
 * itself. Either callback removes the listener, so it acts at most once.
 */
package basepopup.internal;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description:  一次性的单次显示联动
 * <p>
 *     使用{@link #onViewAttachedToWindow(View)}作为回调的载体
 *
 *
 */
public class PopupOneShotAttachListener implements View.OnAttachStateChangeListener {

    public final BasePopupWindow popupWindow;
    public final View anchor;
    public final boolean animated;

    public PopupOneShotAttachListener(BasePopupWindow popupWindow, View anchor, boolean animated) {
        this.popupWindow = popupWindow;
        this.anchor = anchor;
        this.animated = animated;
    }

    @Override
    public void onViewAttachedToWindow(final View v) {
        popupWindow.f = false;

        v.removeOnAttachStateChangeListener(this);
        // Posting runs z after the attach callback has returned instead of inside it.
        v.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.z(anchor,animated);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        popupWindow.f = false;
        v.removeOnAttachStateChangeListener(this);
    }


}
