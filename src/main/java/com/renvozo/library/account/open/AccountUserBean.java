/*
 * Holds one account user's profile as typed fields and converts it to and from org.json. The
 * constructor reads each key from a JSONObject, getters and setters expose the fields, and
 * toJsonObject writes them back under the same keys. The Gson @SerializedName annotations name
 * those same keys, so Gson binding, the constructor and toJsonObject all use the same JSON names.
 * No call order is required, and a bean built from null holds Java defaults until setters fill it.
 */
package com.renvozo.library.account.open;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserBean implements Serializable {

    @SerializedName("assoc_phone")
    private String assocPhone;

    @SerializedName("assoc_phone_cc")
    private int assocPhoneCc;

    @SerializedName("assoc_uid")
    private int assocUid;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("avatar_https")
    private String avatarHttps;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("blue_v_status")
    private int blueVStatus;

    @SerializedName("city")
    private int city;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("country")
    private int country;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("created_at")
    private int createdAt;

    @SerializedName("description")
    private String description;

    @SerializedName("email")
    private String email;

    @SerializedName("email_verified")
    private boolean emailVerified;

    /**
     * Kept as a raw JSONObject rather than a typed bean; it is null when the key is missing or its
     * value is not an object, and toJsonObject then leaves the key out.
     */
    @SerializedName("external_platforms")
    private JSONObject externalPlatforms;

    @SerializedName("gender")
    private String gender;

    @SerializedName("has_assoc_phone")
    private boolean hasAssocPhone;

    @SerializedName("has_password")
    private boolean hasPassword;

    @SerializedName("has_phone")
    private boolean hasPhone;

    @SerializedName("id")
    private int id;

    @SerializedName("idcard_status")
    private int idcardStatus;

    @SerializedName("location")
    private String location;

    @SerializedName("old_account_uid")
    private String oldAccountUid;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phone_cc")
    private int phoneCc;

    @SerializedName("profile_status")
    private int profileStatus;

    @SerializedName("province")
    private int province;

    @SerializedName("province_name")
    private String provinceName;

    @SerializedName("screen_name")
    private String screenName;

    /**
     * Like externalPlatforms, this stays an untyped JSONObject and is null when the key is absent
     * or holds something other than an object.
     */
    @SerializedName("wallet_flag")
    private JSONObject walletFlag;

    /**
     * Reads every field with the opt accessors, which never throw on a missing key: strings get
     * "", ints 0, booleans false and objects null. For example, {"id": 7} yields id 7, screenName
     * "", hasPhone false and walletFlag null.
     */
    public AccountUserBean(JSONObject userObj) {
        // With null input every field keeps its Java default, so strings stay null here rather
        // than the "" that a non-null object without the key produces.
        if (userObj == null) {
            return;
        }

        assocPhone = userObj.optString("assoc_phone");
        // optInt also accepts a numeric string such as "86", and it yields 0 for any value that is
        // not a number.
        assocPhoneCc = userObj.optInt("assoc_phone_cc");
        assocUid = userObj.optInt("assoc_uid");
        avatar = userObj.optString("avatar");
        avatarHttps = userObj.optString("avatar_https");
        birthday = userObj.optString("birthday");
        blueVStatus = userObj.optInt("blue_v_status");
        city = userObj.optInt("city");
        cityName = userObj.optString("city_name");
        country = userObj.optInt("country");
        countryName = userObj.optString("country_name");
        createdAt = userObj.optInt("created_at");
        description = userObj.optString("description");
        email = userObj.optString("email");
        // optBoolean also accepts the strings "true" and "false" in any case; any other value
        // gives false.
        emailVerified = userObj.optBoolean("email_verified");
        externalPlatforms = userObj.optJSONObject("external_platforms");
        gender = userObj.optString("gender");
        hasAssocPhone = userObj.optBoolean("has_assoc_phone");
        hasPassword = userObj.optBoolean("has_password");
        hasPhone = userObj.optBoolean("has_phone");
        id = userObj.optInt("id");
        idcardStatus = userObj.optInt("idcard_status");
        location = userObj.optString("location");
        oldAccountUid = userObj.optString("old_account_uid");
        phone = userObj.optString("phone");
        phoneCc = userObj.optInt("phone_cc");
        profileStatus = userObj.optInt("profile_status");
        province = userObj.optInt("province");
        provinceName = userObj.optString("province_name");
        screenName = userObj.optString("screen_name");
        walletFlag = userObj.optJSONObject("wallet_flag");
    }

    public String getAssocPhone() {
        return assocPhone;
    }

    public int getAssocPhoneCc() {
        return assocPhoneCc;
    }

    public int getAssocUid() {
        return assocUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarHttps() {
        return avatarHttps;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlueVStatus() {
        return blueVStatus;
    }

    public int getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public JSONObject getExternalPlatforms() {
        return externalPlatforms;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }

    public String getLocation() {
        return location;
    }

    public String getOldAccountUid() {
        return oldAccountUid;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneCc() {
        return phoneCc;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public int getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getScreenName() {
        return screenName;
    }

    public JSONObject getWalletFlag() {
        return walletFlag;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isHasAssocPhone() {
        return hasAssocPhone;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isHasPhone() {
        return hasPhone;
    }

    /**
     * Setters store the value as given with no checks, so a string set to null is dropped from
     * toJsonObject output instead of being written as "".
     */
    public void setAssocPhone(String assocPhone) {
        this.assocPhone = assocPhone;
    }

    public void setAssocPhoneCc(int assocPhoneCc) {
        this.assocPhoneCc = assocPhoneCc;
    }

    public void setAssocUid(int assocUid) {
        this.assocUid = assocUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarHttps(String avatarHttps) {
        this.avatarHttps = avatarHttps;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlueVStatus(int blueVStatus) {
        this.blueVStatus = blueVStatus;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setExternalPlatforms(JSONObject externalPlatforms) {
        this.externalPlatforms = externalPlatforms;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasAssocPhone(boolean hasAssocPhone) {
        this.hasAssocPhone = hasAssocPhone;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setHasPhone(boolean hasPhone) {
        this.hasPhone = hasPhone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdcardStatus(int idcardStatus) {
        this.idcardStatus = idcardStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOldAccountUid(String oldAccountUid) {
        this.oldAccountUid = oldAccountUid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCc(int phoneCc) {
        this.phoneCc = phoneCc;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setWalletFlag(JSONObject walletFlag) {
        this.walletFlag = walletFlag;
    }

    /**
     * Builds a new JSONObject on each call with the keys the constructor reads. Passing the result
     * to new AccountUserBean restores the same values, except that a null string comes back as "".
     */
    public JSONObject toJsonObject() {
        JSONObject userObj = new JSONObject();
        try {
            // put with a null value removes the key rather than storing JSON null, so unset
            // strings and the two JSONObject fields are absent from the result.
            userObj.put("assoc_phone", assocPhone);
            userObj.put("assoc_phone_cc", assocPhoneCc);
            userObj.put("assoc_uid", assocUid);
            userObj.put("avatar", avatar);
            userObj.put("avatar_https", avatarHttps);
            userObj.put("birthday", birthday);
            userObj.put("blue_v_status", blueVStatus);
            userObj.put("city", city);
            userObj.put("city_name", cityName);
            userObj.put("country", country);
            userObj.put("country_name", countryName);
            userObj.put("created_at", createdAt);
            userObj.put("description", description);
            userObj.put("email", email);
            userObj.put("email_verified", emailVerified);
            userObj.put("external_platforms", externalPlatforms);
            userObj.put("gender", gender);
            userObj.put("has_assoc_phone", hasAssocPhone);
            userObj.put("has_password", hasPassword);
            userObj.put("has_phone", hasPhone);
            userObj.put("id", id);
            userObj.put("idcard_status", idcardStatus);
            userObj.put("location", location);
            userObj.put("old_account_uid", oldAccountUid);
            userObj.put("phone", phone);
            userObj.put("phone_cc", phoneCc);
            userObj.put("profile_status", profileStatus);
            userObj.put("province", province);
            userObj.put("province_name", provinceName);
            userObj.put("screen_name", screenName);
            userObj.put("wallet_flag", walletFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObj;
    }
}
