package app.account.ui.observers;

import android.view.View;

import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;
import com.renvozo.library.account.open.MobileOperator;

import account.network.StatisticsUtil;

/**
 * Back button handler for the half-screen quick login fragment. It reports a statistics event with
 * the session's source scene and the operator name. A LoginFlowHost that accepts the back press
 * then ends the flow; otherwise the activity is finished.
 */
public final class QuickLoginBackClickListener implements View.OnClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginBackClickListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final QuickLoginFragment fragment = this.fragment;
        // 半屏快登-返回键点击
        StatisticsUtil.reportHalfScreen("10",
                fragment.loginSession.getFromScene(), "C10A2L1S4",
                MobileOperator.getStaticsOperatorName(fragment.mobileOperator));
        final LoginFlowHost host = fragment.getHostCallback();
        // A missing host and a host returning false both fall through to finishing the activity;
        // the return keeps finish from also running after finishFlow.
        if (host != null && host.handleBackPressed(fragment)) {
            host.finishFlow();
            return;
        }
        fragment.getActivity().finish();
    }
}
