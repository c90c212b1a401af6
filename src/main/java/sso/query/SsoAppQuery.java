/*
 * Finds the other installed apps that declare an activity for the account SSO action and describes
 * each one as an AccountSSOQuery with its package name and its authority, "<package>.accountsso".
 * When logging is enabled, it first logs each match's resolvePackageName. It returns null when
 * nothing resolves, and an empty list when the only match is this app itself.
 */
package sso.query;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.tracking.TrackingApplication;
import app.util.StringHelper;
import com.renvozo.library.account.sso.AccountSSOQuery;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.ArrayList;
import java.util.List;

public class SsoAppQuery {
    public List<AccountSSOQuery> queryAccountApps() {
        List<AccountSSOQuery> accountSSOQueries = null;
        Context context = TrackingApplication.currentApplication;
        Intent intent = new Intent("meitu.action.ACCOUNT_SSO");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        // The matches are walked here only when the account log level is not NONE.
        if (resolveInfos != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("---- queryAccountApps --- ");
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo != null) {
                    StringHelper.logBuilderAccount(StringHelper.newBuilderFromString("resolvePackageName:"), resolveInfo.resolvePackageName);
                }
            }
        }
        Context context1 = TrackingApplication.currentApplication;
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            accountSSOQueries = new ArrayList<>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                AccountSSOQuery query = new AccountSSOQuery();
                String packageName = resolveInfo.activityInfo.packageName;
                String currentAppPackageName = context1.getPackageName();
                // This app's own package is skipped so it never grants visibility to itself.
                if (!packageName.equals(currentAppPackageName)) {
                    query.setPackageName(packageName);
                    // For package com.example.app the authority becomes
                    // com.example.app.accountsso.
                    query.setAuthority(packageName + ".accountsso");
                    accountSSOQueries.add(query);
                }
            }
        }
        return accountSSOQueries;
    }
}
