/*
 * Provides one process-wide client configuration object whose fields mostly hold optional Boolean
 * flags, each read through a getter that turns null into a fixed default. getInstance creates the
 * object once, then on every call overwrites a set of flags from the facade, the flag holders and
 * the config reader, and rebuilds the third-party account list from the icon configuration, so
 * those values reflect the state at the latest call. Flags not touched there keep whatever a
 * setter last stored, or their field's initial value.
 */
package com.renvozo.library.account.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;

import app.account.event.AccountSdkConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountSdkFlags;
import app.account.flow.AccountConfigReader;
import app.account.flow.AppUtils;

import java.util.List;
import java.util.Objects;

public class AccountSdkClientConfigs extends AccountSdkBaseBean {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AccountSdkClientConfigs instance;
    private String name;
    private String en_name;
    /**
     * Starts true, but the getter falls back to false once this is set to null.
     */
    private Boolean enable_account_switch = true;
    private AccountSdkClientTitleBarConfig title_bar;
    private Boolean enable_android_material_design;
    private Boolean hide_logout_button;
    private Boolean enable_identity_auth;
    private String account_identity_auth_method;
    private Boolean use_sdk_profile;
    private Boolean enable_multi_idc;
    private Boolean allow_collection;
    private Boolean show_account_cancellation;
    private Boolean enable_email;
    private JsonArray third_party_accounts;
    /**
     * Starts as default, and setTheme maps null or empty input back to that value, so themes
     * stored through the setter are never null or empty.
     */
    private String theme = "default";
    private Boolean abroad;
    private boolean enable_yy = false;
    private Boolean abroad_enable_phone;
    private Boolean binding_phone_allow_assoc;
    private Boolean is_eu;
    private Boolean enable_send_confirm;
    private Boolean enable_voice_verify_code;
    private Boolean only_china_phone_number;
    private Boolean enable_preload;
    /**
     * Starts at -1 and is changed only by setForceDark.
     */
    private int forceDark = -1;

    private AccountSdkClientConfigs() {
    }

    /**
     * Creates the instance under the class lock only when the unlocked check finds none, then
     * refreshes it on every call, so callers should fetch it again rather than rely on old
     * readings.
     */
    public static AccountSdkClientConfigs getInstance() {
        if (instance == null) {
            synchronized (AccountSdkClientConfigs.class) {
                if (instance == null) {
                    instance = new AccountSdkClientConfigs();
                }
            }
        }

        // API logging follows verboseEnabled when a user is logged in and debugEnabled otherwise;
        // the result is stored as allow_collection below.
        boolean makeApiLog = AccountSdkFacade.isLoggedIn()
                ? AccountSdkFlags.verboseEnabled
                : AccountSdkFlags.debugEnabled;

        // These assignments run in order, so if config is null the requireNonNull below throws
        // after is_eu and abroad are set but before the remaining flags and the account list
        // change.
        instance.setIs_eu(AppUtils.isEuCountry());
        AccountSdkFacade.isOverseas();
        instance.setAbroad(false);
        AccountSdkConfig config = AccountSdkFacade.config;
        Objects.requireNonNull(config);
        instance.setEnable_multi_idc(false);
        // Material design follows the collection-allowed reading of the config reader, and
        // association on phone binding follows config.keepLogin, both refreshed on each call.
        instance.setEnable_android_material_design(AccountConfigReader.isCollectAllowed());
        instance.setBinding_phone_allow_assoc(config.keepLogin);
        instance.setAllow_collection(makeApiLog);

        AccountSdkFacade.isOverseas();

        AccountSdkLoginThirdUIUtil.filterEnabledPlatforms();

        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.getIconInfo();
        // Starts empty on each call, so the list set below never carries entries from an earlier
        // call.
        JsonArray result = new JsonArray();
        try {
            // page_safety.zh is a comma-separated id list; each id is passed with the facade's
            // platforms to getThirdForWeb, which is handed result, e.g. "a,b" gives two calls in
            // that order.
            String[] ids = iconInfo.page_safety.zh.split(",");
            if (ids.length > 0) {
                List<AccountSdkPlatform> list = AccountSdkFacade.getPlatforms();
                for (String id : ids) {
                    AccountSdkPlatform.getThirdForWeb(id, list, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance.setThird_party_accounts(result);
        return instance;
    }

    /**
     * Each Boolean getter maps null to a fixed default: true for abroad_enable_phone,
     * enable_email, enable_identity_auth, enable_send_confirm, enable_voice_verify_code and
     * use_sdk_profile, and false for the others.
     */
    public Boolean getAbroad() {
        return abroad != null ? abroad : false;
    }

    public Boolean getAbroad_enable_phone() {
        return abroad_enable_phone != null ? abroad_enable_phone : true;
    }

    public String getAccount_identity_auth_method() {
        return account_identity_auth_method;
    }

    public Boolean getAllow_collection() {
        return allow_collection != null ? allow_collection : false;
    }

    public Boolean getBinding_phone_allow_assoc() {
        return binding_phone_allow_assoc != null ? binding_phone_allow_assoc : false;
    }

    public String getEn_name() {
        return en_name;
    }

    public Boolean getEnable_account_switch() {
        return enable_account_switch != null ? enable_account_switch : false;
    }

    public Boolean getEnable_android_material_design() {
        return enable_android_material_design != null ? enable_android_material_design : false;
    }

    public Boolean getEnable_email() {
        return enable_email != null ? enable_email : true;
    }

    public Boolean getEnable_identity_auth() {
        return enable_identity_auth != null ? enable_identity_auth : true;
    }

    public Boolean getEnable_multi_idc() {
        return enable_multi_idc != null ? enable_multi_idc : false;
    }

    public Boolean getEnable_preload() {
        return enable_preload != null ? enable_preload : false;
    }

    public Boolean getEnable_send_confirm() {
        return enable_send_confirm != null ? enable_send_confirm : true;
    }

    public Boolean getEnable_voice_verify_code() {
        return enable_voice_verify_code != null ? enable_voice_verify_code : true;
    }

    /**
     * The only primitive boolean flag, so it needs no null fallback and starts false.
     */
    public boolean getEnable_yy() {
        return enable_yy;
    }

    public int getForceDark() {
        return forceDark;
    }

    public Boolean getHide_logout_button() {
        return hide_logout_button != null ? hide_logout_button : false;
    }

    public Boolean getIs_eu() {
        return is_eu != null ? is_eu : false;
    }

    public String getName() {
        return name;
    }

    public Boolean getOnly_china_phone_number() {
        return only_china_phone_number != null ? only_china_phone_number : false;
    }

    public Boolean getShow_account_cancellation() {
        return show_account_cancellation != null ? show_account_cancellation : false;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Returns the array built by the latest getInstance call as the same object, so changes to it
     * are seen by other readers until the next call replaces it.
     */
    public JsonArray getThird_party_accounts() {
        return third_party_accounts;
    }

    public AccountSdkClientTitleBarConfig getTitle_bar() {
        return title_bar;
    }

    public Boolean getUse_sdk_profile() {
        return use_sdk_profile != null ? use_sdk_profile : true;
    }

    public void setAbroad(Boolean abroad) {
        this.abroad = abroad;
    }

    public void setAbroad_enable_phone(Boolean abroad_enable_phone) {
        this.abroad_enable_phone = abroad_enable_phone;
    }

    public void setAccount_identity_auth_method(String account_identity_auth_method) {
        this.account_identity_auth_method = account_identity_auth_method;
    }

    public void setAllow_collection(Boolean allow_collection) {
        this.allow_collection = allow_collection;
    }

    public void setBinding_phone_allow_assoc(Boolean binding_phone_allow_assoc) {
        this.binding_phone_allow_assoc = binding_phone_allow_assoc;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setEnable_account_switch(Boolean enable_account_switch) {
        this.enable_account_switch = enable_account_switch;
    }

    public void setEnable_android_material_design(Boolean enable_android_material_design) {
        this.enable_android_material_design = enable_android_material_design;
    }

    public void setEnable_email(Boolean enable_email) {
        this.enable_email = enable_email;
    }

    public void setEnable_identity_auth(Boolean enable_identity_auth) {
        this.enable_identity_auth = enable_identity_auth;
    }

    public void setEnable_multi_idc(Boolean enable_multi_idc) {
        this.enable_multi_idc = enable_multi_idc;
    }

    public void setEnable_preload(Boolean enable_preload) {
        this.enable_preload = enable_preload;
    }

    public void setEnable_send_confirm(Boolean enable_send_confirm) {
        this.enable_send_confirm = enable_send_confirm;
    }

    public void setEnable_voice_verify_code(Boolean enable_voice_verify_code) {
        this.enable_voice_verify_code = enable_voice_verify_code;
    }

    public void setEnable_yy(boolean enable_yy) {
        this.enable_yy = enable_yy;
    }

    public void setForceDark(int forceDark) {
        this.forceDark = forceDark;
    }

    public void setHide_logout_button(Boolean hide_logout_button) {
        this.hide_logout_button = hide_logout_button;
    }

    public void setIs_eu(Boolean is_eu) {
        this.is_eu = is_eu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnly_china_phone_number(Boolean only_china_phone_number) {
        this.only_china_phone_number = only_china_phone_number;
    }

    public void setShow_account_cancellation(Boolean show_account_cancellation) {
        this.show_account_cancellation = show_account_cancellation;
    }

    /**
     * Null or empty input becomes default, e.g. setTheme("") stores default.
     */
    public void setTheme(@Nullable String theme) {
        this.theme = TextUtils.isEmpty(theme) ? "default" : theme;
    }

    public void setThird_party_accounts(JsonArray array) {
        this.third_party_accounts = array;
    }

    public void setTitle_bar(AccountSdkClientTitleBarConfig title_bar) {
        this.title_bar = title_bar;
    }

    public void setUse_sdk_profile(Boolean use_sdk_profile) {
        this.use_sdk_profile = use_sdk_profile;
    }

}
