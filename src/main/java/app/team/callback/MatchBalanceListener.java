/*
 * Implements the popup's BalanceListener by only keeping the MainActivity, which
 * MatchBalanceClickListener reads after a cast to open the balance screen.
 */
package app.team.callback;

import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.match.MatchBalancePopup;

public final class MatchBalanceListener implements MatchBalancePopup.BalanceListener {
    public final MainActivity activity;

    public MatchBalanceListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
