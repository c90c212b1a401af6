/*
 * Holds the fields of an account login response as Gson parses them: top-level keys fill this
 * class, and the nested user, suggested_info and wallet_flag objects fill UserBean, SuggestedInfo
 * and WalletFlagBean. Almost every method is plain storage. The one derived value is getTypeEvent,
 * which maps the register_process flag to 1 or 2 and may log the result. No method checks or
 * relates fields to each other, so any agreement between tokens, expiry numbers and flags depends
 * on what the response itself carried.
 */
package com.renvozo.library.account.bean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.renvozo.library.account.util.AccountSdkLog;

public class AccountSdkLoginSuccessBean extends AccountSdkBaseBean {

    /**
     * Like the other String fields, this one is null when the key is missing or JSON null, and
     * nothing here replaces that with an empty value.
     */
    private String access_token;
    /**
     * Primitive fields have no initializer, so a missing key leaves 0 or false. Gson also skips a
     * JSON null for a primitive field, which leaves the same default. A reader therefore cannot
     * tell an absent key from an explicit 0 or false.
     */
    private int allow_collect;
    private boolean need_verify_email;
    private boolean bind_phone_suggest;
    /**
     * This is an int while uid is a long. Gson throws a parse exception for a number outside the
     * int range, so a larger client id would make the whole response fail to parse.
     */
    private int client_id;
    private String device_login_pwd;
    private String device_login_pwd_expired_at;
    /**
     * The raw number is kept as received. Nothing in this class converts or compares it, and the
     * same is true of refresh_expires_at and refresh_time.
     */
    private long expires_at;
    /**
     * Because the field is declared as Object, Gson builds a generic value from whatever JSON
     * arrives: a map for an object, a list for an array, a Double for a number. Callers must check
     * the runtime type before casting.
     */
    @SerializedName("external_user_info")
    private Object externalUserInfo;
    /**
     * This integer sits beside the boolean register_complete and register_process flags, and no
     * method here checks it against them.
     */
    private int is_register;
    private boolean need_complete_users_info;
    private boolean need_phone;
    private String open_access_token;
    private String platform;
    private long refresh_expires_at;
    private long refresh_time;
    private String refresh_token;
    private boolean register_complete;
    /**
     * This is the only input to getTypeEvent, and it is false when the key is absent.
     */
    private boolean register_process;
    private String register_token;
    /**
     * The value is kept as a raw JsonArray. If the key holds anything other than an array, Gson
     * fails the parse rather than storing it.
     */
    private JsonArray required_fields;
    private boolean show_user_info_form;
    private String suggested_avatar;
    private String suggested_avatar_https;
    /**
     * suggested_city is an int while suggested_country and suggested_province are longs, so only
     * the city value is limited to the int range during parsing.
     */
    private int suggested_city;
    private long suggested_country;
    private String suggested_description;
    private String suggested_gender;
    /**
     * Parsed into the nested SuggestedInfo, or null when the key is missing.
     */
    private SuggestedInfo suggested_info;
    private long suggested_province;
    private String suggested_screen_name;
    private long uid;
    /**
     * Parsed into the nested UserBean, or null when the response has no user object. Callers must
     * check for null before using its getters.
     */
    private UserBean user;
    private String webview_token;


    public String getAccess_token() {
        return access_token;
    }

    public int getAllow_collect() {
        return allow_collect;
    }

    public int getClient_id() {
        return client_id;
    }

    public String getDevice_login_pwd() {
        return device_login_pwd;
    }

    public String getDevice_login_pwd_expired_at() {
        return device_login_pwd_expired_at;
    }

    public long getExpires_at() {
        return expires_at;
    }

    /**
     * Returns the generic Gson value described on the field, not an ExternalUserData. Converting
     * it to a typed object is left to the caller.
     */
    public Object getExternalUserInfo() {
        return externalUserInfo;
    }

    public int getIs_register() {
        return is_register;
    }

    public String getOpen_access_token() {
        return open_access_token;
    }

    public String getPlatform() {
        return platform;
    }

    public long getRefresh_expires_at() {
        return refresh_expires_at;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Reads the same field as isRegister_complete, so the two accessors always agree.
     */
    public boolean getRegister_complete() {
        return register_complete;
    }

    public String getRegister_token() {
        return register_token;
    }

    /**
     * Returns the live array, not a copy, so adding or removing elements through it changes this
     * bean.
     */
    public JsonArray getRequired_fields() {
        return required_fields;
    }

    public String getSuggested_avatar() {
        return suggested_avatar;
    }

    public String getSuggested_avatar_https() {
        return suggested_avatar_https;
    }

    public int getSuggested_city() {
        return suggested_city;
    }

    public long getSuggested_country() {
        return suggested_country;
    }

    public String getSuggested_description() {
        return suggested_description;
    }

    public String getSuggested_gender() {
        return suggested_gender;
    }

    /**
     * Null when the response had no suggested_info object.
     */
    public SuggestedInfo getSuggested_info() {
        return suggested_info;
    }

    public long getSuggested_province() {
        return suggested_province;
    }

    public String getSuggested_screen_name() {
        return suggested_screen_name;
    }

    /**
     * 2 while in the registration process, otherwise 1.
     */
    public int getTypeEvent() {
        // For example, register_process true gives 2. False gives 1, and so does a response
        // without the key, because the boolean then stays false.
        int typeEvent = register_process ? 2 : 1;
        // Checking the level first means that when it is NONE the message string is never built
        // and nothing is written.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountSdkLogin typeEvent:" + typeEvent);
        }
        return typeEvent;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Null when the user key was absent or JSON null.
     */
    public UserBean getUser() {
        return user;
    }

    public String getWebview_token() {
        return webview_token;
    }

    public boolean isBind_phone_suggest() {
        return bind_phone_suggest;
    }

    public boolean isNeed_complete_users_info() {
        return need_complete_users_info;
    }

    public boolean isNeed_phone() {
        return need_phone;
    }

    public boolean isNeed_verify_email() {
        return need_verify_email;
    }

    /**
     * Same field as getRegister_complete.
     */
    public boolean isRegister_complete() {
        return register_complete;
    }

    public boolean isRegister_process() {
        return register_process;
    }

    public boolean isShow_user_info_form() {
        return show_user_info_form;
    }

    /**
     * Setters store the value exactly as given, with no validation. A caller can therefore build a
     * bean whose token, expiry and flag fields do not match any real response.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAllow_collect(int allow_collect) {
        this.allow_collect = allow_collect;
    }

    public void setBind_phone_suggest(boolean bind_phone_suggest) {
        this.bind_phone_suggest = bind_phone_suggest;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public void setDevice_login_pwd(String device_login_pwd) {
        this.device_login_pwd = device_login_pwd;
    }

    public void setDevice_login_pwd_expired_at(String device_login_pwd_expired_at) {
        this.device_login_pwd_expired_at = device_login_pwd_expired_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    /**
     * Accepts any object. Code that reads it back through getExternalUserInfo must handle whatever
     * type was stored here as well as the generic Gson values.
     */
    public void setExternalUserInfo(Object externalUserInfo) {
        this.externalUserInfo = externalUserInfo;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public void setNeed_complete_users_info(boolean need_complete_users_info) {
        this.need_complete_users_info = need_complete_users_info;
    }

    public void setNeed_phone(boolean need_phone) {
        this.need_phone = need_phone;
    }

    public void setNeed_verify_email(boolean need_verify_email) {
        this.need_verify_email = need_verify_email;
    }

    public void setOpen_access_token(String open_access_token) {
        this.open_access_token = open_access_token;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegister_complete(boolean register_complete) {
        this.register_complete = register_complete;
    }

    public void setRegister_process(boolean register_process) {
        this.register_process = register_process;
    }

    public void setRegister_token(String register_token) {
        this.register_token = register_token;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to that array show up in
     * this bean.
     */
    public void setRequired_fields(JsonArray required_fields) {
        this.required_fields = required_fields;
    }

    public void setShow_user_info_form(boolean show_user_info_form) {
        this.show_user_info_form = show_user_info_form;
    }

    public void setSuggested_avatar(String suggested_avatar) {
        this.suggested_avatar = suggested_avatar;
    }

    public void setSuggested_avatar_https(String suggested_avatar_https) {
        this.suggested_avatar_https = suggested_avatar_https;
    }

    public void setSuggested_city(int suggested_city) {
        this.suggested_city = suggested_city;
    }

    public void setSuggested_country(long suggested_country) {
        this.suggested_country = suggested_country;
    }

    public void setSuggested_description(String suggested_description) {
        this.suggested_description = suggested_description;
    }

    public void setSuggested_gender(String suggested_gender) {
        this.suggested_gender = suggested_gender;
    }

    public void setSuggested_info(SuggestedInfo suggested_info) {
        this.suggested_info = suggested_info;
    }

    public void setSuggested_province(long suggested_province) {
        this.suggested_province = suggested_province;
    }

    public void setSuggested_screen_name(String suggested_screen_name) {
        this.suggested_screen_name = suggested_screen_name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Stores the reference as given, so the caller and this bean share one UserBean.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWebview_token(String webview_token) {
        this.webview_token = webview_token;
    }

    @Override
    public String toString() {
        // user and suggested_info print through their own toString methods, and a null reference
        // prints as null. required_fields prints as JSON text through JsonArray's toString. String
        // values are mostly wrapped in single quotes, and numbers and flags are printed bare.
        return "AccountSdkLoginSuccessBean{" +
                "refresh_time=" + refresh_time +
                ", uid=" + uid +
                ", platform='" + platform + '\'' +
                ", suggested_description='" + suggested_description + '\'' +
                ", suggested_city=" + suggested_city +
                ", suggested_country=" + suggested_country +
                ", suggested_province=" + suggested_province +
                ", suggested_screen_name='" + suggested_screen_name + '\'' +
                ", register_complete=" + register_complete +
                ", register_process=" + register_process +
                ", register_token='" + register_token + '\'' +
                ", open_access_token='" + open_access_token + '\'' +
                ", expires_at=" + expires_at +
                ", is_register=" + is_register +
                ", suggested_avatar_https='" + suggested_avatar_https + '\'' +
                ", suggested_avatar='" + suggested_avatar + '\'' +
                ", client_id=" + client_id +
                ", refresh_token='" + refresh_token + '\'' +
                ", refresh_expires_at=" + refresh_expires_at +
                ", user=" + user +
                ", suggested_gender='" + suggested_gender + '\'' +
                ", suggested_info=" + suggested_info +
                ", access_token='" + access_token + '\'' +
                ", webview_token='" + webview_token + '\'' +
                ", show_user_info_form=" + show_user_info_form +
                ", need_complete_users_info=" + need_complete_users_info +
                ", required_fields=" + required_fields +
                ", need_phone=" + need_phone +
                ", allow_collect=" + allow_collect +
                ", need_verify_email=" + need_verify_email +
                ", bind_phone_suggest=" + bind_phone_suggest +
                ", device_login_pwd=" + device_login_pwd +
                '}';
    }

    public static class ExternalUserData extends AccountSdkBaseBean {

        /**
         * The annotated name matches the field name exactly. It still pins the key in case the
         * Gson instance uses a field naming policy.
         */
        @SerializedName("avatar")
        private String avatar;

        @SerializedName("avatar_https")
        private String avatarHttps;

        @SerializedName("screen_name")
        private String screenName;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarHttps() {
            return avatarHttps;
        }

        public String getScreenName() {
            return screenName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarHttps(String avatarHttps) {
            this.avatarHttps = avatarHttps;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }
    }


    /**
     * The profile object nested under user. As in the outer class, fields without annotations use
     * their own names as JSON keys.
     */
    public static class UserBean extends AccountSdkBaseBean{
        private String assoc_phone;
        private String assoc_phone_cc;
        private String assoc_phone_encoded;
        private String assoc_uid;
        private String avatar;
        private String avatar_https;
        private String birthday;
        /**
         * city, country and province are declared as Object, so each keeps whatever JSON type
         * arrives: a number becomes a Double and a string stays a String. SuggestedInfo differs
         * here, with city fixed as a String and country and province as longs.
         */
        private Object city;
        private String city_name;
        private Object country;
        private String country_name;
        private long created_at;
        private String description;
        private String email;
        private boolean email_verified;
        /**
         * Also declared as Object, so it holds a generic map, list or primitive wrapper that
         * matches the JSON shape.
         */
        private Object external_platforms;
        private String gender;
        private boolean has_assoc_phone;
        private boolean has_password;
        private boolean has_phone;
        private long id;
        private int idcard_status;
        private String location;
        /**
         * Read from the login_history key. The value must be a JSON string, because an object or
         * array under that key makes Gson fail the parse.
         */
        @SerializedName("login_history")
        private String loginHistory;
        private String old_account_uid;
        private String phone;
        /**
         * phone_cc is an int while assoc_phone_cc is a String, and the class does no conversion
         * between the two.
         */
        private int phone_cc;
        private Object province;
        private String province_name;
        private String screen_name;
        private int silent_login_status;
        /**
         * The annotation repeats the field name, pinning the vip key even if a naming policy is
         * set.
         */
        @SerializedName("vip")
        private AccountVipBean vip;

        /**
         * Parsed into WalletFlagBean, or null when the response omits wallet_flag.
         */
        private WalletFlagBean wallet_flag;

        public WalletFlagBean getWallet_flag() {
            return wallet_flag;
        }

        public void setWallet_flag(
                WalletFlagBean wallet_flag
        ) {
            this.wallet_flag = wallet_flag;
        }

        public String getAssoc_phone() {
            return assoc_phone;
        }

        public String getAssoc_phone_cc() {
            return assoc_phone_cc;
        }

        public String getAssoc_phone_encoded() {
            return assoc_phone_encoded;
        }

        public String getAssoc_uid() {
            return assoc_uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_https() {
            return avatar_https;
        }

        public String getBirthday() {
            return birthday;
        }

        public Object getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        public Object getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getDescription() {
            return description;
        }

        public String getEmail() {
            return email;
        }

        public boolean getEmail_verified() {
            return email_verified;
        }

        public Object getExternal_platforms() {
            return external_platforms;
        }

        public String getGender() {
            return gender;
        }

        public boolean getHas_assoc_phone() {
            return has_assoc_phone;
        }

        public boolean getHas_password() {
            return has_password;
        }

        public boolean getHas_phone() {
            return has_phone;
        }

        public long getId() {
            return id;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public String getLocation() {
            return location;
        }

        public String getLoginHistory() {
            return loginHistory;
        }

        public String getOld_account_uid() {
            return old_account_uid;
        }

        public String getPhone() {
            return phone;
        }

        public int getPhone_cc() {
            return phone_cc;
        }

        public Object getProvince() {
            return province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public int getSilent_login_status() {
            return silent_login_status;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public void setAssoc_phone(String assoc_phone) {
            this.assoc_phone = assoc_phone;
        }

        public void setAssoc_phone_cc(String assoc_phone_cc) {
            this.assoc_phone_cc = assoc_phone_cc;
        }

        public void setAssoc_phone_encoded(String assoc_phone_encoded) {
            this.assoc_phone_encoded = assoc_phone_encoded;
        }

        public void setAssoc_uid(String assoc_uid) {
            this.assoc_uid = assoc_uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_https(String avatar_https) {
            this.avatar_https = avatar_https;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setCountry(Object country) {
            this.country = country;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmail_verified(boolean email_verified) {
            this.email_verified = email_verified;
        }

        public void setExternal_platforms(Object external_platforms) {
            this.external_platforms = external_platforms;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHas_assoc_phone(boolean has_assoc_phone) {
            this.has_assoc_phone = has_assoc_phone;
        }

        public void setHas_password(boolean has_password) {
            this.has_password = has_password;
        }

        public void setHas_phone(boolean has_phone) {
            this.has_phone = has_phone;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLoginHistory(String loginHistory) {
            this.loginHistory = loginHistory;
        }

        public void setOld_account_uid(String old_account_uid) {
            this.old_account_uid = old_account_uid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhone_cc(int phone_cc) {
            this.phone_cc = phone_cc;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public void setSilent_login_status(int silent_login_status) {
            this.silent_login_status = silent_login_status;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }

        @Override
        public String toString() {
            // wallet_flag prints through WalletFlagBean, which declares no toString here, so its
            // text comes from its superclass chain.
            return "UserBean{" +
                    "external_platforms=" + external_platforms +
                    ", birthday='" + birthday + '\'' +
                    ", phone='" + phone + '\'' +
                    ", city_name='" + city_name + '\'' +
                    ", location='" + location + '\'' +
                    ", email_verified=" + email_verified +
                    ", country_name='" + country_name + '\'' +
                    ", city=" + city +
                    ", id=" + id +
                    ", description='" + description + '\'' +
                    ", old_account_uid='" + old_account_uid + '\'' +
                    ", province=" + province +
                    ", idcard_status=" + idcard_status +
                    ", created_at=" + created_at +
                    ", gender='" + gender + '\'' +
                    ", phone_cc=" + phone_cc +
                    ", assoc_phone_cc='" + assoc_phone_cc + '\'' +
                    ", has_password=" + has_password +
                    ", has_phone=" + has_phone +
                    ", avatar='" + avatar + '\'' +
                    ", country=" + country +
                    ", wallet_flag=" + wallet_flag +
                    ", province_name='" + province_name + '\'' +
                    ", has_assoc_phone=" + has_assoc_phone +
                    ", email='" + email + '\'' +
                    ", assoc_uid='" + assoc_uid + '\'' +
                    ", assoc_phone='" + assoc_phone + '\'' +
                    ", avatar_https='" + avatar_https + '\'' +
                    ", screen_name='" + screen_name + '\'' +
                    ", assoc_phone_encoded='" + assoc_phone_encoded + '\'' +
                    '}';
        }
    }

    /**
     * Two flags from the wallet_flag object. Both read false when the object is present but the
     * keys are missing.
     */
    public static class WalletFlagBean extends AccountSdkBaseBean{
        private boolean has_income;
        private boolean has_recharge;

        public boolean getHas_income() {
            return has_income;
        }

        public boolean getHas_recharge() {
            return has_recharge;
        }

        public void setHas_income(boolean has_income) {
            this.has_income = has_income;
        }

        public void setHas_recharge(boolean has_recharge) {
            this.has_recharge = has_recharge;
        }
    }
    /**
     * Suggested profile values. city is a String and country and province are longs, so a JSON
     * object or non-numeric text under country or province makes Gson fail the parse instead of
     * storing it.
     */
    public static class SuggestedInfo extends AccountSdkBaseBean {
        private String avatar;
        private String city;
        private String city_name;
        private long country;
        private String country_name;
        private String description;
        private String gender;
        private String location;
        private long province;
        private String province_name;
        private String screen_name;

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        /**
         * 0 when the key was absent, which cannot be told apart from a real 0.
         */
        public long getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getDescription() {
            return description;
        }

        public String getGender() {
            return gender;
        }

        public String getLocation() {
            return location;
        }

        public long getProvince() {
            return province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setCountry(long country) {
            this.country = country;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setProvince(long province) {
            this.province = province;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        @Override
        public String toString() {
            // Prints all eleven fields of SuggestedInfo. String values are wrapped in single
            // quotes, the long country and province are printed bare, and a null string prints as
            // null inside the quotes.
            return "SuggestedInfo{" +
                    "city_name='" + city_name + '\'' +
                    ", province_name='" + province_name + '\'' +
                    ", location='" + location + '\'' +
                    ", description='" + description + '\'' +
                    ", province=" + province +
                    ", gender='" + gender + '\'' +
                    ", screen_name='" + screen_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", country_name='" + country_name + '\'' +
                    ", city='" + city + '\'' +
                    ", country=" + country +
                    '}';
        }
    }

}
