/*
 * Handles the response of the SSO availability check. On HTTP 200 with meta code 0, it hands the
 * response's access_token_list to SsoLoginUtil.updateData, which replaces the cached SSO entries.
 * Other statuses and codes are ignored, and network errors are printed only when the account log
 * debug level is not NONE.
 */
package account.login;

import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.flow.JsonUtils;
import app.download.file.StringDownloadCallback;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 检测是否有可用的Sso Data回调
 */
public final class SsoCheckCallback extends StringDownloadCallback {

    @Override
    public void onError(RequestSpec r, Exception e) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess3(int status, Map<String, List<String>> headers, String body) {
        if (status == HttpURLConnection.HTTP_OK) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("LoginSso requestLoginSso:onResponse ", body);
            }
            try {
                AccountSdkLoginSsoCheckBean loginSsoCheckBean = JsonUtils.fromJson(body, AccountSdkLoginSsoCheckBean.class);
                if (loginSsoCheckBean != null) {
                    AccountSdkLoginSsoCheckBean.MetaBean metaBean = loginSsoCheckBean.getMeta();
                    if (metaBean == null || metaBean.getCode() != 0) {
                        return;
                    }

                    //获取有效数据更新到 SsoLoginUtil.dataList
                    List<AccountSdkLoginSsoCheckBean.DataBean> beanList = loginSsoCheckBean.getResponse().getAccess_token_list();
                    // A null or empty list makes updateData clear all cached SSO state; a missing
                    // response object throws inside the try and is printed by the catch.
                    SsoLoginUtil.updateData(beanList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
