/*
 * Callback for Message events; PopupContainerLayout handles what values 1 and 2.
 */
package basepopup.internal;

import android.os.Message;

public interface PopupEventListener {

    void onEvent(Message msg);

}
