/*
 * Click listener for one account-history entry: kind 0 passes the entry to
 * UserHistoryListener.onHistorySelected and kind 1 to onHistoryDeleted, with historyBean cast to
 * AccountSdkUserHistoryBean. Any other kind throws a NullPointerException through throw null.
 */
package com.renvozo.library.account.activity.viewmodel;

import android.view.View;

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;

import app.account.event.AccountSdkFacade;
import account.history.ui.UserHistoryListener;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchAccountClickListener implements View.OnClickListener {
    public final int kind;
    public final Object extra;
    public final Object listener;
    public final boolean ignoreCurrentUser;
    public final Object historyBean;

    public SwitchAccountClickListener(int kind, Object listener, Object extra, Object historyBean, boolean ignoreCurrentUser) {
        this.kind = kind;
        this.listener = listener;
        this.extra = extra;
        this.historyBean = historyBean;
        this.ignoreCurrentUser = ignoreCurrentUser;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        boolean ignoreCurrentUser = this.ignoreCurrentUser;
        Object listener = this.listener;
        Object historyBean = this.historyBean;
        switch (kind) {
            // Selection is dropped when ignoreCurrentUser is true or when the entry's uid equals
            // AccountSdkFacade.getLoginUid(); Intrinsics.areEqual treats two nulls as equal, so an
            // entry with a null uid is also dropped when the login uid is null.
            case 0:
                // 只有不是当前登录的账号才回调选择
                if (!ignoreCurrentUser && !Intrinsics.areEqual(AccountSdkFacade.getLoginUid(), ((AccountSdkUserHistoryBean) historyBean).getUid())) {
                    ((UserHistoryListener) listener).onHistorySelected((AccountSdkUserHistoryBean) historyBean);
                }
                return;
            // Deletion has no uid or flag check and always calls onHistoryDeleted.
            case 1:
                ((UserHistoryListener) listener).onHistoryDeleted((AccountSdkUserHistoryBean) historyBean);
                return;
            default:
                throw null;
        }
    }
}
