/*
 * Holds the stored user as mutable fields, each with a getter and a setter, so code can load it,
 * change one value and save it back. The phone fields come in two sets, the account's own and the
 * assoc_ ones. Each set has a number, a country code and a has_ flag, and the assoc_ set also has
 * an encoded form of the number. No setter touches more than its own field, so related values only
 * stay consistent if the caller sets them together.
 */
package com.renvozo.library.account.bean;

/**
 * The logged-in user as stored under PREFERENCES_KEY_USER (the user_ex JSON of the login connection).
 */
public class AccountSdkUserExBean extends AccountSdkBaseBean {

    private String id;
    private String screen_name;
    private String avatar;
    private String phone_cc;
    private String phone;
    /**
     * Kept apart from phone: setPhone does not update this flag, so code that adds or clears a
     * phone has to set it as well.
     */
    private boolean has_phone;
    private String assoc_uid;
    private String assoc_phone_cc;
    private String assoc_phone;
    /**
     * Stored next to assoc_phone with no link between them. Setting one leaves the other as it
     * was.
     */
    private String assoc_phone_encoded;
    /**
     * Like has_phone, this is a separate flag that setAssoc_phone does not change.
     */
    private boolean has_assoc_phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone_cc() {
        return phone_cc;
    }

    public void setPhone_cc(String phone_cc) {
        this.phone_cc = phone_cc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHas_phone() {
        return has_phone;
    }

    public void setHas_phone(boolean has_phone) {
        this.has_phone = has_phone;
    }

    public String getAssoc_uid() {
        return assoc_uid;
    }

    public void setAssoc_uid(String assoc_uid) {
        this.assoc_uid = assoc_uid;
    }

    public String getAssoc_phone_cc() {
        return assoc_phone_cc;
    }

    public void setAssoc_phone_cc(String assoc_phone_cc) {
        this.assoc_phone_cc = assoc_phone_cc;
    }

    public String getAssoc_phone() {
        return assoc_phone;
    }

    public void setAssoc_phone(String assoc_phone) {
        this.assoc_phone = assoc_phone;
    }

    public String getAssoc_phone_encoded() {
        return assoc_phone_encoded;
    }

    public void setAssoc_phone_encoded(String assoc_phone_encoded) {
        this.assoc_phone_encoded = assoc_phone_encoded;
    }

    public boolean isHas_assoc_phone() {
        return has_assoc_phone;
    }

    public void setHas_assoc_phone(boolean has_assoc_phone) {
        this.has_assoc_phone = has_assoc_phone;
    }
}
