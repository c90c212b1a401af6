/*
 * Builds and fires the init request for the current client, but only when the stored login-connect
 * bean for that client passes AccountLoginHelper.isBeanValid. The request goes to the server's
 * /init.json with the access token as a header when present and with the common parameters minus
 * IMEI, then signed. It is enqueued with a null callback, so its response is not handled here.
 */
package account.network;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import app.net.HttpManager;
import app.net.RequestSpec;
import account.request.signing.CommonRequestParams;

import java.util.HashMap;

/**
 * Sends the init request when the stored token passes the check.
 */
public final class InitRequestTask implements Runnable {
    @Override
    public void run() {
        String clientId = AccountSdkFacade.getClientId();
        AccountSdkLoginConnectBean tokenBean = AccountLoginHelper.getLoginConnectBean(clientId);
        if (!AccountLoginHelper.isBeanValid(tokenBean)) {
            return;
        }
        // Recorded only after the validity check, so StatisticsUtil.lastInitTime stays unchanged
        // when no request is sent.
        StatisticsUtil.lastInitTime = System.currentTimeMillis();

        RequestSpec request = new RequestSpec();

        String path = "/init.json";
        request.setUrl(AccountSdkFacade.getServerUrl() + path);

        if (!TextUtils.isEmpty(tokenBean.getAccess_token())) {
            String token = tokenBean.getAccess_token();
            request.headers.put("Access-Token", token);
        }


        HashMap<String, String> params = CommonRequestParams.buildCommonParams(clientId);

        String hostClientId;
        hostClientId = null;
        if (!TextUtils.isEmpty(hostClientId)) {
            params.put("host_client_id", hostClientId);
            params.put("module_client_id", hostClientId);
        }
        CommonRequestParams.removeImei(request, params);

        // Runs after removeImei, so the parameter map is final when it is handed over for signing.
        CommonRequestParams.addSignedParams(request, true, tokenBean.getAccess_token(), params, false);
        HttpManager client = CommonRequestParams.getNetworkClient();
        client.bindCallback(request, null);
        client.enqueue(request, null, client.client);
    }
}
