/*
 * Handles the reply to a configuration request. On HTTP 200 with a parsed body whose meta code is
 * 0, it saves the config through LoginConfig, sets AccountSdkFlags.verboseEnabled when a user is
 * logged in, passes on the bottom icon settings and can clear the stored login history. Parse and
 * processing exceptions are logged only when the debug level is not NONE, and are otherwise
 * swallowed. Every path, on success or error, calls QuickLoginUtil.preGetPhone with the stored
 * context.
 */
package app.account.flow;

import android.content.Context;

import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;

import sdk.account.lib.core.config.LoginConfig;
import account.login.QuickLoginUtil;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountSdkFlags;
import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 拉取配置信息接口回调
 */
public final class ConfigRefreshCallback extends StringDownloadCallback {
    public final Context context;

    public ConfigRefreshCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(RequestSpec request, Exception e) {
        // Both logging blocks check the debug level, so with NONE the error is dropped silently
        // before preGetPhone runs.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug(e.toString());
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            e.printStackTrace();
            AccountSdkLog.info("refreshConfiguration fail ");
        }
        QuickLoginUtil.preGetPhone(this.context, 0);
    }

    public void onSuccess3(int statusCode, Map<String, List<String>> headers, String result) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("refreshConfiguration complete => ", result);
        }
        // Non-200 replies skip parsing entirely but still reach preGetPhone at the end.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                try {
                    AccountSdkConfigBean accountSdkConfigBean = JsonUtils.fromJson(result, AccountSdkConfigBean.class);
                    // Only a reply with meta code 0 changes any state. After saveConfig,
                    // getResponse() is read without a null check; a null would throw into the
                    // catch below, after the config has already been saved.
                    if (accountSdkConfigBean != null && accountSdkConfigBean.getMeta() != null && accountSdkConfigBean.getMeta().getCode() == 0) {
                        LoginConfig.saveConfig(accountSdkConfigBean);
                        // The collect flag is applied only for a logged-in user; otherwise
                        // verboseEnabled keeps its previous value. allow_collect 1 sets it to
                        // true, and any other value sets it to false.
                        if (AccountSdkFacade.isLoggedIn()) {
                            if (accountSdkConfigBean.getResponse().getAllow_collect() == 1) {
                                AccountSdkFlags.verboseEnabled = true;
                            } else {
                                AccountSdkFlags.verboseEnabled = false;
                            }
                        }
                        if (accountSdkConfigBean.getResponse().getPage_bottom_icon_config() != null) {
                            AccountSdkLoginThirdUIUtil.setIconInfo(accountSdkConfigBean.getResponse().getPage_bottom_icon_config());
                        }
                        if (accountSdkConfigBean.getResponse().open_login_history == 0) {
                            // When open_login_history is 0, the saved history is replaced by an
                            // empty list; any other value leaves it untouched.
                            UserHistory.persistHistory(Collections.emptyList());
                        }
                    }
                } catch (Exception e) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.error(e.toString());
                    }
                }
            } catch (Throwable th) {
                // An Error that escapes the inner Exception catch still runs preGetPhone before it
                // propagates.
                QuickLoginUtil.preGetPhone(this.context, 0);
                throw th;
            }
        }
        QuickLoginUtil.preGetPhone(this.context, 0);
    }
}
