/*
 * Handles two clicks with target cast to AccountSdkLoginRecentActivity: kind 0 asks the activity's
 * view model to start another login, kind 1 calls the activity's onBackPressed. Any other kind
 * throws a NullPointerException through throw null.
 */
package com.renvozo.library.account.activity.login;

import android.content.Context;
import android.view.View;

import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AccountSdkLoginRecentActivity activity = (AccountSdkLoginRecentActivity) this.target;
                AccountSdkRecentViewModel model = activity.getViewModel();
                // Uses the clicked view's context, not the activity, and passes null as the second
                // argument to startOtherLogin.
                Context context = view.getContext();
                model.startOtherLogin(context, null);
                return;
            }
            case 1:
                ((AccountSdkLoginRecentActivity) this.target).onBackPressed();
                return;
            default:
                throw null;
        }
    }
}
