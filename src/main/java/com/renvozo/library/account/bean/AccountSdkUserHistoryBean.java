/*
 * Describes one entry of a user's login history: profile fields, the platform used, phone and
 * email, VIP data, a device password and a list of login methods, with JSON key names fixed by
 * annotations. Transient flags mark per-session work, such as refreshing the VIP, phone or device
 * password, and are dropped by serialization. Identity rests on uid alone through equals and
 * hashCode, and toString dumps every declared field only while debug logging is on.
 */
package com.renvozo.library.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.model.LoginMethodConfig;
import app.util.StringHelper;

import java.lang.reflect.Field;
import java.util.List;

public class AccountSdkUserHistoryBean extends AccountSdkBaseBean {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("platform")
    private String platform;
    @SerializedName("phone_cc")
    private String phone_cc;
    @SerializedName("one_click")
    private String one_click;
    @SerializedName("screen_name")
    private String screen_name;
    @SerializedName("uid")
    private String uid;
    @SerializedName("vip")
    private AccountVipBean vip;
    /**
     * Because these refresh flags are transient, Java serialization and Gson's default exclusion
     * both skip them, so a bean read back from storage has them false.
     */
    private transient boolean refreshVip;
    private transient boolean refreshPhone;
    /**
     * This field has no SerializedName, so its JSON key is the field name itself under default
     * naming.
     */
    private String loginHistory;
    @SerializedName("devicePassword")
    private String devicePassword;
    //是否需要刷新设备密码
    private transient boolean refreshDevicePassword;
    //是否需要显示在最近登录中
    @SerializedName("showInRecent")
    private boolean showInRecent = true;
    @SerializedName("method_list")
    private List<LoginMethodConfig> loginMethodList;
    /**
     * This flag is also transient, so whether to show the method list is per-session state that
     * never travels with the serialized entry.
     */
    private transient boolean showLoginMethodList;

    public boolean isShowLoginMethodList() {
        return showLoginMethodList;
    }

    public void setShowLoginMethodList(boolean showLoginMethodList) {
        this.showLoginMethodList = showLoginMethodList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginHistory() {
        return loginHistory;
    }

    public List<LoginMethodConfig> getLoginMethodList() {
        return loginMethodList;
    }

    public String getOne_click() {
        return one_click;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_cc() {
        return phone_cc;
    }

    public String getPlatform() {
        return platform;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getUid() {
        return uid;
    }

    public AccountVipBean getVip() {
        return vip;
    }

    public boolean isRefreshDevicePassword() {
        return refreshDevicePassword;
    }

    public boolean isRefreshPhone() {
        return refreshPhone;
    }

    public boolean isRefreshVip() {
        return refreshVip;
    }

    /**
     * 是否在最近登录中展示
     */
    public boolean isShowInRecent() {
        // Beans built with new start at true from the field initializer, so an entry is shown
        // unless something sets it false.
        return showInRecent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginHistory(String loginHistory) {
        this.loginHistory = loginHistory;
    }

    public void setLoginMethodList(List<LoginMethodConfig> loginMethodList) {
        this.loginMethodList = loginMethodList;
    }

    public void setOne_click(String one_click) {
        this.one_click = one_click;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_cc(String phone_cc) {
        this.phone_cc = phone_cc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefreshDevicePassword(boolean refreshDevicePassword) {
        this.refreshDevicePassword = refreshDevicePassword;
    }

    public void setRefreshPhone(boolean refreshPhone) {
        this.refreshPhone = refreshPhone;
    }

    public void setRefreshVip(boolean refreshVip) {
        this.refreshVip = refreshVip;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setShowInRecent(boolean showInRecent) {
        this.showInRecent = showInRecent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVip(AccountVipBean vip) {
        this.vip = vip;
    }

    @Override
    public int hashCode() {
        // Hashes uid alone, with 0 for a null uid, to stay consistent with equals.
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountSdkUserHistoryBean)) {
            return false;
        }
        AccountSdkUserHistoryBean that = (AccountSdkUserHistoryBean) obj;
        // Two entries with the same uid are equal even if every other field differs, and two null
        // uids are equal too, so hash-based collections keep one entry per uid. The instanceof
        // check lets a subclass instance equal a plain bean with the same uid.
        return TextUtils.equals(uid, that.uid);
    }

    @Override
    public String toString() {
        // When the log level is NONE this delegates to the superclass's toString, so no field
        // values from this reflective dump reach the output.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringBuilder stringBuilder = StringHelper.concatTwoToBuilder("***** AccountSdkUserHistoryBean *****", "\n");
            // getDeclaredFields on the runtime class lists only that class's own fields, transient
            // ones included, so inherited fields are not printed but devicePassword is.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                try {
                    // The name and colon are appended before field.get, so if access fails the
                    // name is left in the output without its value or separator.
                    stringBuilder.append(field.getName());
                    stringBuilder.append(":");
                    stringBuilder.append(String.valueOf(field.get(this)));
                    stringBuilder.append(";\n");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return stringBuilder.toString();
        } else {
            return super.toString();
        }

    }

}
