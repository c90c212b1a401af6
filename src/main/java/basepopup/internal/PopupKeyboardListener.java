/*
 * Passes each keyboard change, bounds and visibility, to the helper's B and C listeners when they
 * are set, then, unless a_4.e() holds, calls w.c.d.c with the window's decor view and helper.L.
 */
package basepopup.internal;

import android.graphics.Rect;

import razerdp.basepopup.BasePopupHelper;

/**
 * 将软键盘变化转发给popup的键盘监听
 *
 */
public class PopupKeyboardListener implements w.c.c.a {
    public final BasePopupHelper helper;

    public PopupKeyboardListener(BasePopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(Rect keyboardBounds, boolean isVisible) {

        if (helper.B != null) {
            helper.B.a(keyboardBounds, isVisible);

        }

        if (helper.C != null) {
            helper.C.a(keyboardBounds, isVisible);

        }
        if (!helper.a_4.e()) {
            w.c.d.c(helper.a_4.d_3.getWindow().getDecorView(), helper.L);
        }

    }


}
