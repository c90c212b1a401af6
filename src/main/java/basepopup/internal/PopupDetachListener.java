/*
 * When the observed view leaves its window, removes itself so it fires once, then calls the
 * popup's onDestroy; attaching does nothing.
 */
package basepopup.internal;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public class PopupDetachListener implements View.OnAttachStateChangeListener {

    public final BasePopupWindow popupWindow;


    public PopupDetachListener(BasePopupWindow popupWindow) {

        this.popupWindow = popupWindow;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }


    @Override
    public void onViewDetachedFromWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        popupWindow.onDestroy();
    }


}
