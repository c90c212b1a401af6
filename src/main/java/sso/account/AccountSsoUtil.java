/*
 * Mirrors the account SSO bean into shared storage. writeAccountAsync rejects a bean without an
 * access token and otherwise queues SsoBeanFileWriter on TaskExecutor. That writer saves the bean
 * to the uuid file, then calls writeAccountToManager. writeAccountToManager removes this app's
 * AccountManager accounts, then adds one account whose password is the bean's JSON, made visible
 * to the other SSO apps found by SsoAppQuery. The AccountManager work runs only on Android O and
 * later, and its failures are logged and reported rather than thrown.
 */
package sso.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.account.flow.LogReporter;
import app.account.flow.TaskExecutor;
import app.account.flow.JsonUtils;
import app.util.StringHelper;
import app.tracking.TrackingApplication;
import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.sso.AccountSSOBean;
import com.renvozo.library.account.sso.AccountSSOQuery;
import com.renvozo.library.account.util.AccountSdkLog;
import sso.query.SsoAppQuery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AccountSsoUtil {
    /**
     * %1$s takes a package name, so "com.example" gives <external
     * storage>/Android/data/com.example/files/webH5/uuid.
     */
    public static final String uuidFilePathFormat = Environment.getExternalStorageDirectory() + "/Android/data/%1$s/files/webH5/uuid";
    public static final String webH5DirFormat = Environment.getExternalStorageDirectory() + "/Android/data/%1$s/files/webH5";
    public static String getUuidFilePath(String packageName) {
        return String.format(uuidFilePathFormat, packageName);
    }

    /**
     * Returns the authenticator types as text for error reports: "[]" when there are none, "[a,
     * b]" for two, or "getAuthenticatorTypes fail" plus the exception text if the call throws.
     */
    public static String describeAuthenticatorTypes(AccountManager accountManager) {
        String authenticatorTypes = null;
        try {
            AuthenticatorDescription[] descriptions = accountManager.getAuthenticatorTypes();
            if (descriptions == null || descriptions.length == 0) {
                authenticatorTypes = "[]";
            } else {
                // The separator is appended after every entry except the last, so types x and y
                // give "[x, y]".
                int max = descriptions.length - 1;
                StringBuilder writer = new StringBuilder();
                writer.append('[');
                int index = 0;
                while (true) {
                    AuthenticatorDescription description = descriptions[index];
                    String type = description.type;
                    writer.append(type);
                    if (index == max) {
                        break;
                    }
                    writer.append(", ");
                    ++index;
                }
                writer.append(']');
                authenticatorTypes = writer.toString();
            }
        } catch (Exception e) {
            StringBuilder sb = StringHelper.newBuilderFromString("getAuthenticatorTypes fail ");
            Exception exception = e;
            sb.append(exception.toString());
            authenticatorTypes = sb.toString();
        }
        return authenticatorTypes;
    }

    public static void removeAccountsFromManager() {
        // Below Android O the whole method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application aApplication = TrackingApplication.currentApplication;
            String nameSpace = aApplication.getPackageName();
            AccountManager accountManager = (AccountManager) aApplication.getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = null;
            try {
                // Account type and package are both this app's package name, the same type
                // writeAccountToManager uses when it adds its account.
                accounts = accountManager.getAccountsByTypeForPackage(nameSpace, nameSpace);
            } catch (Exception e) {
                AccountSdkLog.warning(e.toString());
                LogReporter.reportError(aApplication, "AccountSSOFileUtil#getAccountsByTypeForPackage", AccountLogReport.Sense.ACCOUNT_MANAGER, e);
            }

            StringBuilder builder = StringHelper.newBuilderFromString("removeAccountToAccountManager ");
            // Arrays.toString yields "null" when the query threw and accounts stayed null.
            String accountsStr = Arrays.toString(accounts);
            StringHelper.logBuilderAccount(builder, accountsStr);

            if (accounts != null && accounts.length != 0) {
                int length = accounts.length;

                for (int i = 0; i < length; ++i) {
                    Account account = accounts[i];

                    // Each removal is caught on its own, so one failure does not stop the
                    // remaining accounts from being removed.
                    try {
                        AccountSdkLog.debug("removeAccountToAccountManager1 ");
                        boolean result = accountManager.removeAccountExplicitly(account);
                        AccountSdkLog.debug("removeAccountToAccountManager " + result);
                    } catch (Exception e) {
                        AccountSdkLog.warning(e.toString());
                        LogReporter.reportError(aApplication, "AccountSSOFileUtil#removeAccountToAccountManager", AccountLogReport.Sense.ACCOUNT_MANAGER, new Exception("account " + account, e));
                    }
                }
            }

        }
    }

    /**
     * Synchronized so two writers cannot interleave the remove, the rebuild of the shared
     * visibilityMap, and the add.
     */
    public synchronized static void writeAccountToManager(@NonNull final AccountSSOBean accountSSOBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Old accounts are removed first because addAccountExplicitly returns false for an
            // account that already exists.
            AccountSsoUtil.removeAccountsFromManager();
            final Application application = TrackingApplication.currentApplication;
            AccountManager accountManager = (AccountManager) application.getSystemService(Context.ACCOUNT_SERVICE);
            PackageManager pm = application.getPackageManager();
            String loginApp = pm.getApplicationLabel(application.getApplicationInfo()).toString();
            // The account is named by the app's visible label and typed by its package name.
            final Account account = new Account(loginApp, application.getPackageName());
            SsoAppQuery ssoAppQuery = new SsoAppQuery();
            List<AccountSSOQuery> accountSSOQueries = ssoAppQuery.queryAccountApps();
            String json = JsonUtils.toJson(accountSSOBean);
            AccountSdkLog.debug("writeAccountToAccountManager ");
            // The map is cleared so packages from an earlier write do not keep their visibility.
            visibilityMap.clear();
            if (accountSSOQueries != null && accountSSOQueries.size() > 0) {
                for (AccountSSOQuery accountSSOQuery : accountSSOQueries) {
                    String packageName = accountSSOQuery.getPackageName();
                    // 1 is AccountManager.VISIBILITY_VISIBLE for each SSO app found.
                    visibilityMap.put(packageName, 1);
                }
            }
            try {
                boolean addResult;
                // With no other SSO apps, the overload without a visibility map is used.
                addResult = visibilityMap.isEmpty() ?
                        accountManager.addAccountExplicitly(account, json, null) :
                        accountManager.addAccountExplicitly(account, json, null, visibilityMap);
                AccountSdkLog.debug("writeAccountToAccountManager " + addResult);
            } catch (Exception e) {
                AccountSdkLog.warning(e.toString());
                LogReporter.reportError(application, "AccountSSOFileUtil#writeAccountToAccountManager",
                        AccountLogReport.Sense.ACCOUNT_MANAGER, new Exception("account " + account +
                                ", VISIBILITY " + visibilityMap.keySet() + ", authenticatorTypes " + describeAuthenticatorTypes(accountManager), e));
            }
        }

    }
    /**
     * The map is shared across calls and is refilled on each write.
     */
    public static final HashMap<String, Integer> visibilityMap = new HashMap<>();

    public static boolean writeAccountAsync(AccountSSOBean accountSSOBean) {
        // A null or empty access token returns false and writes nothing.
        if (TextUtils.isEmpty(accountSSOBean.getAccess_token())) {
            return false;
        }
        Runnable r = new SsoBeanFileWriter(accountSSOBean);
        TaskExecutor.executor.execute(r);
        // True means the write was queued, not that it succeeded.
        return true;
    }



}
