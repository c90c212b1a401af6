/*
 * Sends one statistics event the same way as ExtendedStatisticsEventTask, but instead of type and
 * thirdCondition it merges a caller-supplied map into the parameters, and only HALF_SCREEN sets
 * source_from. The map is built, run through removeImei, logged, signed and queued in that order.
 */
package account.network;

import android.text.TextUtils;

import app.account.event.AccountSdkFacade;
import app.net.HttpManager;
import app.net.RequestSpec;
import account.request.signing.CommonRequestParams;
import com.renvozo.library.account.common.enums.SceneType;

import java.util.HashMap;
import java.util.Map;

public final class StatisticsEventTask implements Runnable {
    public final String category;
    public final String action;
    public final String label;
    /**
     * Raw map whose entries are copied into the request parameters; it may be null.
     */
    public final Map params;
    public final SceneType sceneType;
    public final String page;


    public StatisticsEventTask(String category, String action, String label, Map params, SceneType sceneType, String page) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.params = params;
        this.sceneType = sceneType;
        this.page = page;
    }

    @Override
    public void run() {
        RequestSpec request = new RequestSpec();

        String accessToken = AccountSdkFacade.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            request.headers.put("Access-Token", accessToken);
        }
        request.setUrl(AccountSdkFacade.getServerUrl()+"/statistics/event.json");
        HashMap<String, String> commonParam = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
        commonParam.put("category",category);
        commonParam.put("action",action);
        commonParam.put("label", label);
        if(params != null) {
            // Merged after category, action and label, so its entries can replace those three,
            // while source_from, page and scene are set later and replace its entries in turn.
            commonParam.putAll(params);
        }
        // AD_HALF_SCREEN, null and every other scene send no source_from here.
        if(sceneType == SceneType.HALF_SCREEN){
            commonParam.put("source_from",StatisticsUtil.getSourceFrom());
        }
        if (!TextUtils.isEmpty(page)) {
            commonParam.put("page",page);
        }
        if (StatisticsUtil.sceneSwitch) {
            commonParam.put("scene", "switch");
        }
        CommonRequestParams.removeImei(request, commonParam);
        StatisticsUtil.logStatistic(commonParam);
        CommonRequestParams.addSignedParams(request, false, accessToken, commonParam, false);

        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        httpManager.bindCallback(request, null);
        httpManager.enqueue(request, null, httpManager.client);
    }
}
