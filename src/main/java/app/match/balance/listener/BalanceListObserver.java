/*
 * Feeds list results from a BaseViewModel.UiState into the adapter of MatchBalanceActivity each
 * time the observed value changes.
 */
package app.match.balance.listener;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BalanceListObserver implements Observer {

    public final MatchBalanceActivity activity;

    public BalanceListObserver(MatchBalanceActivity matchBalanceActivity) {
        this.activity = matchBalanceActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MatchBalanceActivity matchBalanceActivity = this.activity;
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        MatchBalanceActivity.Companion companion = MatchBalanceActivity.Companion;
        Intrinsics.checkNotNullParameter(matchBalanceActivity, "this$0");
        // A null showSuccess leaves the adapter's current rows as they are. A non-null list, even
        // an empty one, replaces all rows through setNewInstance.
        List list = (List) uiState.showSuccess;
        if (list == null) {
            return;
        }
        matchBalanceActivity.getAdapter().setNewInstance(list);
    }
}
