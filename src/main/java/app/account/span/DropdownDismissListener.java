/*
 * When the login method popup closes, records the time in state.delay, which the click listener
 * uses to ignore clicks for 500 ms. It then rebuilds the hint text with the true flag; opening the
 * popup passes false.
 */
package app.account.span;

import android.widget.PopupWindow;
import android.widget.TextView;

public final class DropdownDismissListener implements PopupWindow.OnDismissListener {

  public final BindPhoneDialog.Builder state;
  public final TextView anchorText;

  public DropdownDismissListener(BindPhoneDialog.Builder state,
      TextView anchorText) {
    this.state = state;
    this.anchorText = anchorText;
  }

  @Override
  public final void onDismiss() {
    final BindPhoneDialog.Builder state = this.state;
    final TextView anchorText = this.anchorText;
    state.delay = System.currentTimeMillis();
    anchorText.setText(state.buildLoginHistoryText(state.historyUser, true));
  }
}
