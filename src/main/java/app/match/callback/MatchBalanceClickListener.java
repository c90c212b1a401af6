/*
 * Handles a click in the match balance popup by opening the balance screen when the popup has a
 * listener, then dismissing the popup in every case.
 */
package app.match.callback;

import android.view.View;

import app.team.callback.MatchBalanceListener;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.match.MatchBalancePopup;

public final class MatchBalanceClickListener implements View.OnClickListener {
    public final MatchBalancePopup popup;

    public MatchBalanceClickListener(MatchBalancePopup matchBalancePopup) {
        this.popup = matchBalancePopup;
    }

    @Override
    public final void onClick(View view) {
        MatchBalancePopup matchBalancePopup = this.popup;
        MatchBalancePopup.BalanceListener balanceListener = matchBalancePopup.listener;
        if (balanceListener != null) {
            // The cast requires the popup's listener to be a MatchBalanceListener; any other
            // implementation throws ClassCastException here before the popup is dismissed.
            MainActivity.Companion.openBalance(((MatchBalanceListener) balanceListener).activity);
        }
        matchBalancePopup.dismiss(true);
    }
}
