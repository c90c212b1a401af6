/*
 * Sends one statistics event to the account server when run, on whatever thread executes it. Every
 * field is fixed at construction. run() builds a parameter map from the client-wide common params
 * plus the event fields, adds source_from by scene type and scene=switch when
 * StatisticsUtil.sceneSwitch is set, then signs the map into the request and queues it with no
 * callback.
 */
package account.network;

import android.text.TextUtils;

import app.account.event.AccountSdkFacade;
import app.net.HttpManager;
import app.net.RequestSpec;
import account.request.signing.CommonRequestParams;
import com.renvozo.library.account.common.enums.SceneType;

import java.util.HashMap;

public final class ExtendedStatisticsEventTask implements Runnable {
    public final String category;
    public final String action;
    public final String label;
    public final SceneType sceneType;
    public final String page;
    public final String type;
    public final String thirdCondition;

    public ExtendedStatisticsEventTask(String category, String action, String label, SceneType sceneType, String page, String type, String thirdCondition) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.sceneType = sceneType;
        this.page = page;
        this.type = type;
        this.thirdCondition = thirdCondition;
    }

    @Override
    public void run() {
        RequestSpec request = new RequestSpec();

        String accessToken = AccountSdkFacade.getAccessToken();
        // The token read here is also passed to signing below, while the header is set only when
        // the token is non-null and non-empty.
        if (!TextUtils.isEmpty(accessToken)) {
            request.headers.put("Access-Token", accessToken);
        }
        request.setUrl(AccountSdkFacade.getServerUrl()+"/statistics/event.json");
        HashMap<String, String> commonParam = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
        // Event fields are put after the common params, so they replace any common key of the same
        // name; category, action and label go in even when null.
        commonParam.put("category",category);
        commonParam.put("action",action);
        commonParam.put("label", label);
        // For any other scene type, including null, no source_from is sent. AD_HALF_SCREEN sends
        // its own type value rather than the source from StatisticsUtil.
        if(sceneType == SceneType.HALF_SCREEN){
            commonParam.put("source_from",StatisticsUtil.getSourceFrom());
        } else if (sceneType == SceneType.AD_HALF_SCREEN) {
            commonParam.put("source_from",SceneType.AD_HALF_SCREEN.getType());
        }
        // Optional fields are skipped when null or empty, so an empty string sends no key at all.
        if (!TextUtils.isEmpty(page)) {
            commonParam.put("page",page);
        }
        if (!TextUtils.isEmpty(type)) {
            commonParam.put("type", type);
        }
        if (!TextUtils.isEmpty(thirdCondition)) {
            commonParam.put("thirdCondition", thirdCondition);
        }
        if (StatisticsUtil.sceneSwitch) {
            commonParam.put("scene", "switch");
        }
        // Runs before logging and signing, so the logged and signed map is the one left after this
        // call.
        CommonRequestParams.removeImei(request, commonParam);
        StatisticsUtil.logStatistic(commonParam);
        CommonRequestParams.addSignedParams(request, false, accessToken, commonParam, false);

        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        httpManager.bindCallback(request, null);
        httpManager.enqueue(request, null, httpManager.client);
    }
}
