/*
 * Carries one app client's identity, token set, device description and a few UI measurements as a
 * flat bean, plus raw Gson JSON trees for supported features, login history and the switch-account
 * list. Every accessor is a plain get or set with no validation, conversion or copying, so
 * whatever a caller stores is returned unchanged, including null. The fields are named in
 * snake_case, which lines them up with same-named JSON keys under Gson's default field naming;
 * only the serial number is renamed.
 */
package com.renvozo.library.account.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Instances start with every String and Json field null, and with the long expiry fields and the
 * bar heights at 0, until a setter or deserialization fills them.
 */
public class AccountSdkMTAppClientInfo extends AccountSdkBaseBean {

    /**
     * This client id and secret pair is kept apart from the module and host ids further down;
     * nothing in this class links them or falls back from one to another.
     */
    private String client_id;
    private String client_secret;

    /**
     * Access and refresh tokens are stored side by side with their expiry values; the bean never
     * compares an expiry with the clock, so checking whether a token is still usable is up to the
     * caller.
     */
    private String access_token;
    /**
     * This is a String rather than a JsonArray, so any list of tokens travels as whatever encoded
     * text the producer put here, and the reader must parse it.
     */
    private String access_token_list;
    /**
     * Both expiry fields are bare longs whose unit the class does not fix; 0 is also what an unset
     * field reads as.
     */
    private long expires_at;
    private long refresh_expires_at;
    private String refresh_token;

    private String uid;

    private String os_type;
    private String client_os;
    private String client_model;
    private String client_operator;//运营商
    private String client_network;
    private String client_language;
    private String android_id;
    private String imei;

    private String gid;
    private String device_id;//设备唯一标识
    private String version; //当前客户端版本
    private String sdk_version;
    private String client_channel_id; //渠道号
    /**
     * The annotation makes this field read from and write to the JSON key "iccid" instead of its
     * Java name, so renaming the field does not change the wire format but changing the annotation
     * does.
     */
    @SerializedName("iccid")
    private String serialNumber;
    private String device_name;
    /**
     * This is kept as a raw Gson tree, so its keys are not checked here and readers must look them
     * up by name.
     */
    private JsonObject client_supports;

    private String module_client_id;
    private String module_client_secret;
    private String host_client_id;

    /**
     * These are plain ints with no unit conversion; 0 means either unset or a real zero height,
     * and the bean cannot tell the two apart.
     */
    private int status_bar_height;
    private int title_bar_height;

    /**
     * Both JSON arrays are held by reference, so appending to the array returned by a getter
     * changes the array this bean holds.
     */
    private JsonArray client_login_history;

    private JsonArray client_switch_account_list;

    public String getAccess_token() {
        return access_token;
    }

    public String getAccess_token_list() {
        return access_token_list;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getClient_channel_id() {
        return client_channel_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_language() {
        return client_language;
    }

    public JsonArray getClient_login_history() {
        return client_login_history;
    }

    public String getClient_model() {
        return client_model;
    }

    public String getClient_network() {
        return client_network;
    }

    public String getClient_operator() {
        return client_operator;
    }

    public String getClient_os() {
        return client_os;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public JsonObject getClient_supports() {
        return client_supports;
    }

    public JsonArray getClient_switch_account_list() {
        return client_switch_account_list;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public String getGid() {
        return gid;
    }

    public String getHost_client_id() {
        return host_client_id;
    }

    public String getImei() {
        return imei;
    }

    public String getModule_client_id() {
        return module_client_id;
    }

    public String getModule_client_secret() {
        return module_client_secret;
    }

    public String getOs_type() {
        return os_type;
    }

    public long getRefresh_expires_at() {
        return refresh_expires_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus_bar_height() {
        return status_bar_height;
    }

    public int getTitle_bar_height() {
        return title_bar_height;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccess_token_list(String access_token_list) {
        this.access_token_list = access_token_list;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setClient_channel_id(String client_channel_id) {
        this.client_channel_id = client_channel_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_language(String client_language) {
        this.client_language = client_language;
    }

    public void setClient_login_history(JsonArray client_login_history) {
        this.client_login_history = client_login_history;
    }

    public void setClient_model(String client_model) {
        this.client_model = client_model;
    }

    public void setClient_network(String client_network) {
        this.client_network = client_network;
    }

    public void setClient_operator(String client_operator) {
        this.client_operator = client_operator;
    }

    public void setClient_os(String client_os) {
        this.client_os = client_os;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setClient_supports(JsonObject client_supports) {
        this.client_supports = client_supports;
    }

    public void setClient_switch_account_list(JsonArray client_switch_account_list) {
        this.client_switch_account_list = client_switch_account_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHost_client_id(String host_client_id) {
        this.host_client_id = host_client_id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModule_client_id(String module_client_id) {
        this.module_client_id = module_client_id;
    }

    public void setModule_client_secret(String module_client_secret) {
        this.module_client_secret = module_client_secret;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus_bar_height(int status_bar_height) {
        this.status_bar_height = status_bar_height;
    }

    public void setTitle_bar_height(int title_bar_height) {
        this.title_bar_height = title_bar_height;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
