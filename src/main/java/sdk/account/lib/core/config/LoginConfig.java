/*
 * Holds the account login configuration. saveConfig writes the server response into the
 * "initConfig" and "PlatformSupport" preference files and updates the static fields, while the
 * getters read those files back with defaults when nothing was saved. The carrier flags and
 * policyBeans are shared static state: loadPlatformSupport refills the carrier flags from storage,
 * and getPolicyBeans lazily parses the stored policy JSON. The lazy parse and the save both assign
 * policyBeans while holding the AccountPolicyBean.class lock, so they never run at once.
 * silentLogin lives only in memory and is set through setSilentLogin.
 */
package sdk.account.lib.core.config;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renvozo.library.account.bean.AccountPolicyBean;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.util.AccountSdkLog;

import account.agreement.OperatorAgreement;
import app.account.event.AccountSdkFacade;
import io.storage.PreferencesUtils;

/**
 * 账号登录配置
 * 接口返回的配置会存储到 SP 中
 */
public class LoginConfig {
    // 静默登录
    public static boolean silentLogin;

    /**
     * 个人信息保护政策开关
     */
    public static boolean policyCheck;

    // 个人信息保护政策文案
    public static AccountPolicyBean[] policyBeans;

    /**
     * These three flags are null until loadPlatformSupport or saveConfig runs, then true only for
     * a flag value of 1. They are volatile so other threads see the update.
     */
    public static volatile Boolean cmccSupported;  //中国移动
    public static volatile Boolean ctccSupported;  //中国电信
    public static volatile Boolean cuccSupported;  //中国联通

    /**
     * 绑定手机号 UI 规则校验
     */
    public static BindUIMode resolveBindUiMode(BindUIMode mode) {
        // need_phone 1 forces CANCEL_AND_BIND even over the caller's mode. Otherwise a non-null
        // mode wins, need_phone 2 gives IGNORE_AND_BIND, and any other stored value falls back to
        // CANCEL_AND_BIND. For example, need_phone 2 with a null mode gives IGNORE_AND_BIND.
        int need_phone = PreferencesUtils.getIntOrNegative("initConfig", "need_phone");
        if (need_phone == 1) {
            return BindUIMode.CANCEL_AND_BIND;
        }
        if (mode != null) {
            return mode;
        }
        if (need_phone == 2) {
            return BindUIMode.IGNORE_AND_BIND;
        }
        return BindUIMode.CANCEL_AND_BIND;
    }

    /**
     * 个人信息保护政策
     *
     * @return 个人信息保护政策内容列表
     */
    public static AccountPolicyBean[] getPolicyBeans() {
        // Double-checked lazy load: the outer check avoids the lock once beans exist, and the
        // inner check stops a thread that waited on the lock from parsing again.
        if (null == policyBeans) {  //懒加载
            synchronized (AccountPolicyBean.class) {
                if (null == policyBeans) {
                    final String json = PreferencesUtils.getPreferences("initConfig").getString("policy_config", "");
                    // If reading or parsing throws, the trace is printed and policyBeans stays
                    // null, so a later call tries again.
                    try {
                        final JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                        policyBeans = AccountPolicyBean.parse(array);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // When nothing could be loaded, the operator agreement's default beans are returned
        // without being cached. If that bean is absent too, the result is null.
        if (null == policyBeans) {
            AccountSdkAgreementBean agreementBean = OperatorAgreement.agreementBean;
            if (null != agreementBean) {
                return agreementBean.getDefaultAgreementPolicyBeans();
            }
        }

        return policyBeans;
    }

    /**
     * 哪些平台可以登陆
     */
    public static void loadPlatformSupport() {
        final AccountSdkConfigBean.PlatformsInfo platformsInfo = new AccountSdkConfigBean.PlatformsInfo();
        // Missing keys default to 0 for the three carriers and to 1 for the social platforms.
        platformsInfo.cmcc = PreferencesUtils.getInt2("PlatformSupport", "cmcc", 0);
        platformsInfo.ctcc = PreferencesUtils.getInt2("PlatformSupport", "ctcc", 0);
        platformsInfo.cucc = PreferencesUtils.getInt2("PlatformSupport", "cucc", 0);
        platformsInfo.qq = PreferencesUtils.getInt2("PlatformSupport", "qq", 1);
        platformsInfo.weixin = PreferencesUtils.getInt2("PlatformSupport", "weixin", 1);
        platformsInfo.weibo = PreferencesUtils.getInt2("PlatformSupport", "weibo", 1);
        platformsInfo.google = PreferencesUtils.getInt2("PlatformSupport", "google", 1);
        platformsInfo.facebook = PreferencesUtils.getInt2("PlatformSupport", "facebook", 1);
        // Only the carrier values reach static fields; each is true only for a stored 1.
        cmccSupported = platformsInfo.cmcc == 1;
        ctccSupported = platformsInfo.ctcc == 1;
        cuccSupported = platformsInfo.cucc == 1;
        int getui = platformsInfo.getui;
    }

    /**
     * 是否可以静默登录：需开启“历史一键登录”、设置了静默登录，且未开启“中国大陆套餐逻辑”
     */
    public static boolean canSilentLogin() {
        // Example: history login on, silentLogin true and mainland_login_plan 1 give false,
        // because the mainland plan vetoes silent login.
        return isHistoryLoginOpen() && silentLogin && !isMainlandLoginPlan();
    }

    /**
     * 是否开启“历史一键登录”功能，默认开启
     */
    public static boolean isHistoryLoginOpen() {
        return PreferencesUtils.getPreferences("initConfig").getBoolean("historyLoginOpen", true);
    }

    /**
     * 是否开启“中国大陆套餐逻辑”
     * 接口返回 mainland_login_plan 为 1 时开启
     */
    public static boolean isMainlandLoginPlan() {
        AccountSdkFacade.isOverseas();
        // Any stored value other than 1 leaves the plan off.
        return PreferencesUtils.getIntOrNegative("initConfig", "mainland_login_plan") == 1;
    }

    /**
     * 设置静默登录
     *
     * @param silentLogin true：静默登录 false：非静默登录
     */
    public static void setSilentLogin(boolean silentLogin) {
        // The debug string is built only when logging is enabled.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("setSilentLogin: " + silentLogin);
        }
        LoginConfig.silentLogin = silentLogin;
    }

    public static void saveConfig(AccountSdkConfigBean configBean) {
        final AccountSdkConfigBean.Response response = configBean.getResponse();
        // A config without a response changes neither storage nor the static fields.
        if (response == null) {
            return;
        }

        final SharedPreferences sp = PreferencesUtils.getPreferences("initConfig");
        final SharedPreferences.Editor initor = sp.edit();
        // Server flags compared with 1 become booleans. need_phone and mainland_login_plan stay
        // raw ints because their readers tell several values apart.
        initor.putBoolean("historyLoginOpen", configBean.getResponse().open_login_history == 1);
        initor.putInt("need_phone", configBean.getResponse().need_phone);
        initor.putInt("mainland_login_plan", configBean.getResponse().mainland_login_plan);
        initor.putBoolean("upload_phone_book", configBean.getResponse().upload_phone_book == 1);
        initor.putInt("upload_phone_book_second", configBean.getResponse().upload_phone_book_second);

        //保存个人信息保护政策
        //注意：policy_config 有则覆盖使用，没有的话走本地默认配置
        AccountSdkConfigBean.Response resp = configBean.getResponse();
        final JsonArray policy_config = resp.policy_config;
        // Any non-zero policy_check turns policyCheck on; it is kept in memory only and never
        // written to preferences.
        policyCheck = resp.policy_check != 0;
        // An absent or empty policy_config keeps the earlier stored JSON and parsed beans. A
        // non-empty one replaces both under the lock that getPolicyBeans uses.
        if (policy_config != null && policy_config.size() > 0) {
            synchronized (AccountPolicyBean.class) {
                initor.putString("policy_config", policy_config.toString());
                policyBeans = AccountPolicyBean.parse(policy_config);
            }
        }
        // apply writes asynchronously. It runs before the platform check, so the init settings are
        // kept even when the response carries no platform info.
        initor.apply();
        // Without platform info, the carrier flags and the PlatformSupport file keep their
        // previous values.
        if (configBean.getResponse().getSupported_external_platforms() == null) {
            return;
        }
        //根据接口返回刷新支持的平台
        final AccountSdkConfigBean.PlatformsInfo platformsInfo = configBean.getResponse().getSupported_external_platforms();
        // The in-memory flags update at once; the values are then persisted below so
        // loadPlatformSupport can read them back.
        cmccSupported = (platformsInfo.cmcc == 1);
        ctccSupported = (platformsInfo.ctcc == 1);
        cuccSupported = (platformsInfo.cucc == 1);

        final SharedPreferences sp2 = PreferencesUtils.getPreferences("PlatformSupport");
        final SharedPreferences.Editor initor2 = sp2.edit();
        initor2.putInt("cmcc", platformsInfo.cmcc);
        initor2.putInt("ctcc", platformsInfo.ctcc);
        initor2.putInt("cucc", platformsInfo.cucc);
        initor2.putInt("qq", platformsInfo.qq);
        initor2.putInt("weixin", platformsInfo.weixin);
        initor2.putInt("weibo", platformsInfo.weibo);
        initor2.putInt("google", platformsInfo.google);
        initor2.putInt("facebook", platformsInfo.facebook);
        initor2.apply();
    }
}
