/*
 * Posts one statistics event to the account server's /statistics/event.json as a Runnable that
 * StatisticsUtil queues on TaskExecutor.executor. The fields given at construction are layered
 * over the common request parameters, and optional fields are added only when non-empty.
 * source_from is chosen from the scene type. The map is then logged and signed along with the
 * current access token before being enqueued with no response callback.
 */
package account.network;

import android.text.TextUtils;

import app.account.event.AccountSdkFacade;
import app.net.HttpManager;
import app.net.RequestSpec;

import com.renvozo.library.account.common.enums.SceneType;

import sdk.account.lib.core.config.LoginConfig;
import account.request.signing.CommonRequestParams;

import java.util.HashMap;

/**
 * Task to send Statistics to Account Server.
 *
 */
public final class SendStatisticsTask implements Runnable{
    public final String category;
    public final String label;
    public final String scene;
	public final SceneType sceneType;
	public final String value;
	public final String page;
    public final String type;
    public final String thirdCondition;

	@Override public void run() {
		RequestSpec request = new RequestSpec();
        String token = AccountSdkFacade.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request.headers.put("Access-Token", token);
        }

        request.setUrl(AccountSdkFacade.getServerUrl() + "/statistics/event.json");
        HashMap<String, String> params = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
		params.put("category", category);
		// The action is fixed at "1" for every event this task sends.
		params.put("action", "1");
		params.put("label", label);
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        // Only the two half-screen scene types add source_from; a null or any other scene type
        // sends none. For HALF_SCREEN the value depends on LoginConfig.isMainlandLoginPlan().
        if (sceneType == SceneType.HALF_SCREEN) {
			params.put("source_from", LoginConfig.isMainlandLoginPlan() ? "mta_native_pop_ups" : "phone_pop_ups");
		} else if (sceneType == SceneType.AD_HALF_SCREEN) {
			params.put("source_from", SceneType.AD_HALF_SCREEN.getType());
		}
		if (!TextUtils.isEmpty(value)) {
			params.put("value", value);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(thirdCondition)) {
            params.put("thirdCondition", thirdCondition);
        }
		// Runs after the scene field is set, so while StatisticsUtil.sceneSwitch is true it
		// replaces any given scene with "switch".
		if (StatisticsUtil.sceneSwitch) {
            params.put("scene", "switch");
        }

        CommonRequestParams.removeImei(request, params);

		StatisticsUtil.logStatistic(params);

		// The signing call receives the final map, after IMEI removal and logging.
		CommonRequestParams.addSignedParams(request, false, token, params, false);
        HttpManager client = CommonRequestParams.getNetworkClient();
        client.bindCallback(request, null);
        client.enqueue(request, null, client.client);
	}

	public SendStatisticsTask(String category, String label,
							  String scene, SceneType sceneType, String value,
                              String page, String type, String thirdCondition) {
		this.category = category;
		this.label = label;
		this.scene = scene;
		this.sceneType = sceneType;
		this.value = value;
		this.page = page;
        this.type = type;
        this.thirdCondition = thirdCondition;
	}
}
