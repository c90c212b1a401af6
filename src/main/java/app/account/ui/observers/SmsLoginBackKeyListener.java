package app.account.ui.observers;

import android.view.KeyEvent;
import android.view.View;

import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment;

/**
 * Turns a click into a synthetic back key press on SmsLoginFragment with a null KeyEvent. The
 * boolean result is dropped, so nothing else happens if the fragment does not consume it.
 */
public final class SmsLoginBackKeyListener implements View.OnClickListener {

    public final SmsLoginFragment fragment;

    public SmsLoginBackKeyListener(SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
