/*
 * Shows balance rule data from a BaseViewModel.UiState on MatchBalanceActivity. The total balance
 * goes into one text view. A sentence built from the completed task count and the balance those
 * tasks added goes into another.
 */
package app.match.balance.listener;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.databinding.ActivityMatchBalanceBinding;
import com.renvozo.groupdating.libcore.base.BaseVMActivity;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.model.bean.MatchBalanceRuleBean;
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity;

import app.util.StringHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BalanceRuleObserver implements Observer {

    public final MatchBalanceActivity activity;

    public BalanceRuleObserver(MatchBalanceActivity matchBalanceActivity) {
        this.activity = matchBalanceActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BaseVMActivity matchBalanceActivity = this.activity;
        // The cast assumes every value delivered to this observer is a UiState; any other type
        // throws ClassCastException.
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        MatchBalanceActivity.Companion companion = MatchBalanceActivity.Companion;
        Intrinsics.checkNotNullParameter(matchBalanceActivity, "this$0");
        MatchBalanceRuleBean matchBalanceRuleBean = (MatchBalanceRuleBean) uiState.showSuccess;
        // When showSuccess is null neither text view changes, so earlier values stay on screen.
        // For example, a task count of 3 and a task balance of 6 give a sentence with 3 and then 6
        // inserted in that order.
        if (matchBalanceRuleBean != null) {
            ((ActivityMatchBalanceBinding) matchBalanceActivity.getBinding()).totalBalanceText.setText(String.valueOf(matchBalanceRuleBean.getTotalBalance()));
            ((ActivityMatchBalanceBinding) matchBalanceActivity.getBinding()).taskDescText.setText(StringHelper.newBuilderFromString("已完成 ").append(matchBalanceRuleBean.getTaskCompleteCount()).append(" 个任务，共增加了 ").append(matchBalanceRuleBean.getTaskCompleteBalance()).append(" 次推荐额度。").toString());
        }
    }
}
