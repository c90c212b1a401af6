/*
 * Sends login-flow statistics events to the account server as background work on
 * TaskExecutor.executor. Each event either builds a signed request to /statistics/event.json
 * inline or hands its fields to a dedicated task class. Most methods read the current page from
 * PageStack on the calling thread before queueing. Two shared fields tie the flow together:
 * sceneSwitch adds scene=switch to events built by SendStatisticsTask, reportEvent and
 * requestPageStatistic, and InitRequestTask stamps lastInitTime. Exceptions thrown while queueing
 * are printed, not rethrown.
 */
package account.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.account.flow.MobileOperatorHelper;
import app.account.flow.TaskExecutor;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.tracking.TrackingApplication;
import app.util.StringHelper;
import sdk.account.lib.core.config.LoginConfig;
import account.pagestack.PageStack;
import account.request.signing.CommonRequestParams;

import java.util.HashMap;

/**
 * Send Statistics Data.
 *
 */
public class StatisticsUtil {

	/**
	 * Global flag; while it is true, events built by SendStatisticsTask, reportEvent and
	 * requestPageStatistic send scene as "switch", overriding any other scene value.
	 */
	public static boolean sceneSwitch = false;

	/**
	 * Time in milliseconds of the last init request sent by InitRequestTask, or -1 if none has
	 * been sent.
	 */
	public static long lastInitTime = -1;

	/**
	 * Same value that SendStatisticsTask computes inline for HALF_SCREEN events.
	 */
	public static String getSourceFrom() {
		return LoginConfig.isMainlandLoginPlan() ? "mta_native_pop_ups" : "phone_pop_ups";
	}

	public static void reportHalfScreen(String category, String action, String label, @Nullable String value) {
		report(SceneType.HALF_SCREEN, category, action, label, value, null, null);
	}

	public static void report(@Nullable SceneType sceneType, String category, String action, String label,
							  @Nullable String value, String type, String thirdCondition) {
		// Read before queueing, so the event carries the page shown when report was called, not
		// when the task runs.
		String page = getCurrentPage();
		try {
		    SendStatisticsTask task = new SendStatisticsTask(category, label, action, sceneType, value, page, type, thirdCondition);
			// Building and queueing both sit inside the try; a failure in either is printed and
			// the event is dropped.
			TaskExecutor.executor.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportFullScreen(String category, String extension, String label) {
		report(SceneType.FULL_SCREEN, category, extension, label, null, null, null);
	}

	public static void reportFullScreenWithValue(String category, String extension, String label, @Nullable String value){
		report(SceneType.FULL_SCREEN, category, extension, label, value, null, null);
	}

	public static String getCurrentPage() {

		try {
			// Any exception from PageStack yields an empty page name, which the senders then leave
			// out of the request.
			int tag = PageStack.getCurrentPageTag();
			return getPageName(tag);
		} catch (Exception ignored) {
		}
		return "";
	}

	public static void logStatistic(HashMap<String, String> params) {
		if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
			// Logs only the main event fields; type, thirdCondition and scene are not printed.
			Log.i("MTAccountStatistic", StringHelper.newBuilderFromString("category:")
					.append(params.get("category")).append(",cation:")
					.append(params.get("action")).append(",label:")
					.append(params.get("label")).append(",value:")
					.append(params.get("value")).append(",source_from:")
					.append(params.get("source_from")).append(",page:")
					.append(params.get("page"))
					.toString());
		}
	}

	public static void reportAd(@Nullable SceneType sceneType, String category, String action, String label) {
		String page = getCurrentPage();
		try {
			// Passes the page and scene type on to ExtendedStatisticsEventTask; the two trailing
			// arguments are null.
			ExtendedStatisticsEventTask task = new ExtendedStatisticsEventTask(category, action, label, sceneType, page, null, null);
			TaskExecutor.executor.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportEvent(@Nullable final SceneType sceneType, final String category, final String action, final String label,
								   @Nullable final String value) {
		final String page = getCurrentPage();
		try {
			TaskExecutor.executor.execute(new Runnable() {
				@Override
				public void run() {
					// Builds the same request as SendStatisticsTask, but it sends the caller's
					// action instead of the fixed "1" and has no scene (apart from the switch
					// override), type or thirdCondition fields.
					RequestSpec request = new RequestSpec();
                    String token = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        request.headers.put("Access-Token", token);
                    }

                    request.setUrl(AccountSdkFacade.getServerUrl() + "/statistics/event.json");
                    HashMap<String, String> params = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
					params.put("category", category);
					params.put("action", action);
					params.put("label", label);
					if (!TextUtils.isEmpty(value)) {
						params.put("value", value);
					}
					if (sceneType == SceneType.HALF_SCREEN) {
						params.put("source_from", StatisticsUtil.getSourceFrom());
					} else if (sceneType == SceneType.AD_HALF_SCREEN) {
						params.put("source_from", SceneType.AD_HALF_SCREEN.getType());
					}
					if (!TextUtils.isEmpty(page)) {
						params.put("page", page);
					}
					if (StatisticsUtil.sceneSwitch) {
						params.put("scene", "switch");
					}

                    CommonRequestParams.removeImei(request, params);

					StatisticsUtil.logStatistic(params);

					CommonRequestParams.addSignedParams(request, false, token, params, false);
                    HttpManager client = CommonRequestParams.getNetworkClient();
                    client.bindCallback(request, null);
                    client.enqueue(request, null, client.client);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param from  0 init; 2 logout;1 network
	 */
	public static void requestPreLoginStatistic(String label, int from, int failedCode, String value, int network, String resultMsg) {
		// Unknown from values leave fromName empty, so pre_login_from is omitted; for example,
		// from=2 gives "logout", while from=3 sends no source.
		String fromName = "";
		if(from == 0) {
			fromName = "init";
		} else if (from == 2) {
			fromName = "logout";
		} else if (from == 1){
			fromName = "network";
		}

		if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
			AccountSdkLog.debug(StringHelper.concatFiveToBuilder("MTAccountStatistic requestStaticsPreLogin label = ", label,
					", from = ", fromName , ", code= ")
					.append(failedCode).toString());
		}

		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(fromName)) {
			params.put("pre_login_from", fromName);
		}
		// A failedCode of 0 is treated as no failure and is not sent.
		if (failedCode != 0) {
			params.put("pre_login_failed", String.valueOf(failedCode));
		}
		if (!TextUtils.isEmpty(resultMsg)) {
			params.put("resultMsg", resultMsg);
		}
		// value and network are always put, even when value is null.
		params.put("value", value);
		params.put("network", String.valueOf(network));
		SceneType scene = SceneType.FULL_SCREEN;
		String page = getCurrentPage();

		try {
		    // Pre-login events use category "10" and action "3" and are always tagged FULL_SCREEN.
		    StatisticsEventTask task = new StatisticsEventTask("10", "3", label, params, scene, page);
			TaskExecutor.executor.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void requestPageStatistic(final String label, final int tag, final SceneType sceneType) {
		// The page comes from the tag passed in, not from PageStack, so an unknown tag sends no
		// page.
		final String page = getPageName(tag);
		if(AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
			AccountSdkLog.debug(StringHelper.concatFiveToBuilder("MTAccountStatistic requestStatisticPage label = ", label,
					", page = " , page , ", sceneType = ") .append(sceneType).toString());
		}

		try {
		    TaskExecutor.executor.execute(new Runnable() {
				@Override
				public void run() {
                    RequestSpec request = new RequestSpec();
                    String token = AccountSdkFacade.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        request.headers.put("Access-Token", token);
                    }

                    request.setUrl(AccountSdkFacade.getServerUrl() + "/statistics/event.json");
                    HashMap<String, String> params = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
					params.put("label", label);
					// Page views are sent as category "0", action "1".
					params.put("category", "0");
					params.put("action", "1");

					if (sceneType == SceneType.HALF_SCREEN) {
						params.put("source_from", getSourceFrom());
					} else if (sceneType == SceneType.AD_HALF_SCREEN) {
						params.put("source_from", SceneType.AD_HALF_SCREEN.getType());
					}
					if (!TextUtils.isEmpty(page)) {
						params.put("page", page);
					}
					// 一键登录页带上运营商
					if (tag == 3) {
						// Tag 3 is the page that getPageName names "quick"; for it the resolved
						// mobile operator's statistics name is sent as value, and nothing is added
						// if none resolves.
						MobileOperator operator = MobileOperatorHelper.resolveMobileOperator(TrackingApplication.currentApplication, false);
						if (operator != null) {
							params.put("value", MobileOperator.getStaticsOperatorName(operator));
						}
					}
					if (sceneSwitch) {
						params.put("scene", "switch");
					}

                    CommonRequestParams.removeImei(request, params);

					StatisticsUtil.logStatistic(params);

					CommonRequestParams.addSignedParams(request, false, token, params, false);
                    HttpManager client = CommonRequestParams.getNetworkClient();
                    client.bindCallback(request, null);
                    client.enqueue(request, null, client.client);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Translates a page tag into the name sent as page; tags 11, 12 and 13 and anything above 15
	 * or below 0 fall through to the empty string, which callers omit. For example, tag 4 gives
	 * "sms" and tag 14 gives "recent".
	 */
	public static String getPageName(int tag) {
		switch (tag) {
			case 0:
				return "sso";

			// 历史账号登录
			case 1:
				return "history";

			// 短信登录
			case 4:
				return "sms";

			// 密码登录
			case 5:
				return "password";

			// 平台登录
			case 2:
				return "platform";

			// 广告短信登录
			case 9:
				return  "ad_sms";

			// 一键登录
			case 3:
				return "quick";

			// 广告一键登录
			case 10:
				return "ad_quick";

			// 邮箱注册
			case 8:
				return "email_register";

			// 手机注册
			case 6:
				return "phone_register";

			// 邮箱
			case 7:
				return "email";

			case 14:
				return "recent";

			case 15:
				return "switch";
		}

		return "";
	}
}
