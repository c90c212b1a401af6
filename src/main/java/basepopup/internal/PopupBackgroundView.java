/*
 * Plain View that PopupContainerLayout fills with the helper's drawable and wraps in a MaskHolder
 * as its mask view.
 */
package basepopup.internal;

import android.content.Context;
import android.view.View;

import razerdp.basepopup.BasePopupHelper;

public class PopupBackgroundView extends View {

    public BasePopupHelper helper;

    public PopupBackgroundView(Context context) {
        super(context, null, 0);
    }


}
