/*
 * One click listener serving three actions picked by kind, with target cast to
 * AccountQuickBindActivity in every case. Kind 0 reports event C13A2L1S3 or C13A2L1S4 depending on
 * the UI mode, then sends the back event and finishes the activity. Kind 1 reports C13A2L1S1 and
 * starts pre-login through the operator chosen by OperatorFactory. Kind 2 reports C13A2L1S7 and
 * opens AccountSdkBindActivity.
 */
package com.renvozo.library.account.activity.bind;

import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;

import app.account.quicklogin.OperatorFactory;
import account.network.StatisticsUtil;
import account.quickbind.QuickBindOperatorListener;
import account.login.AppealHelper;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AccountQuickBindActivity activity = (AccountQuickBindActivity) this.target;
                // CANCEL_AND_BIND reports C13A2L1S3 and every other mode C13A2L1S4; either report
                // is skipped when the operator or its name is null, but the back event and finish
                // still happen.
                if (activity.getUiMode() == BindUIMode.CANCEL_AND_BIND) {
                    MobileOperator operator = activity.getMobileOperator();
                    if (operator != null && operator.getOperatorName() != null) {
                        StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "13", "2", "C13A2L1S3",
                                MobileOperator.getStaticsOperatorName(((AccountQuickBindActivity) this.target).getMobileOperator()));
                    }
                } else {
                    MobileOperator operator = activity.getMobileOperator();
                    if (operator != null && operator.getOperatorName() != null) {
                        StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "13", "2", "C13A2L1S4",
                                MobileOperator.getStaticsOperatorName(((AccountQuickBindActivity) this.target).getMobileOperator()));
                    }
                }
                ((AccountQuickBindActivity) this.target).sendBackEvent();
                ((AccountQuickBindActivity) this.target).finish();
                return;
            }
            case 1: {
                AccountQuickBindActivity activity = (AccountQuickBindActivity) this.target;
                // When isFastClick() returns true the whole click is ignored, statistic included.
                if (!BaseAccountSdkActivity.isFastClick()) {
                    StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "13", "2", "C13A2L1S1",
                            MobileOperator.getStaticsOperatorName(activity.getMobileOperator()));
                    // Pre-login also needs a non-null operator and a passing network check (second
                    // argument true); otherwise only the statistic is sent.
                    if (activity.getMobileOperator() != null && AppealHelper.checkNetwork(activity, true)) {
                        activity.showLoading();
                        // The loading indicator is shown first, then a QuickBindOperatorListener
                        // built around the activity is passed to preLogin with the application
                        // context and false.
                        QuickBindOperatorListener listener = new QuickBindOperatorListener(activity);
                        OperatorFactory.getOperator(activity.getMobileOperator()).preLogin(activity.getApplicationContext(), listener, false);
                    }
                }
                return;
            }
            case 2: {
                // Reported without any operator check, then the bind screen starts with the
                // activity's bind data, a null third argument and the current UI mode.
                StatisticsUtil.reportEvent(SceneType.FULL_SCREEN, "13", "2", "C13A2L1S7",
                        MobileOperator.getStaticsOperatorName(((AccountQuickBindActivity) this.target).getMobileOperator()));
                AccountQuickBindActivity activity = (AccountQuickBindActivity) this.target;
                AccountSdkBindActivity.start(activity, activity.getAccountSdkBindDataBean(), null,
                        ((AccountQuickBindActivity) this.target).getUiMode());
                return;
            }
        }
        // Reached only for kinds other than 0 to 2; throwing null raises a NullPointerException.
        throw null;
    }
}
