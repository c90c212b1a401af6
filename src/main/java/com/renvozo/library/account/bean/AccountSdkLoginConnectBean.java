/*
 * Mutable holder for one login connection: every field has a plain getter and setter, so it can be
 * filled from JSON by field name or assembled in code. The tokens sit beside their times, the id,
 * user and suggested-info parts are kept as raw strings, and module client tokens come along as a
 * list of AccountModuleClientBean.
 */
package com.renvozo.library.account.bean;

/**
 * Login connection of one client id: the tokens and their expiry times (seconds), the user and suggested-info JSON and the web-view token. Parsed from a login response and kept by AccountLoginHelper.
 */
public class AccountSdkLoginConnectBean extends AccountSdkBaseBean {

    private String access_token;
    /**
     * The longs read 0 when absent, the same as a sent 0.
     */
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    private long refresh_time;
    private String open_access_token;
    /**
     * The _ex fields are stored as strings and never parsed here.
     */
    private String id_ex;
    private String user_ex;
    private String suggested_info_ex;
    private String webview_token;
    /**
     * platform and client_id are stored as given, unchecked.
     */
    private String platform;
    private String client_id;
    /**
     * An int rather than a boolean; 0 when absent.
     */
    private int is_register;
    /**
     * Unlike the other fields this name is camelCase, so Gson looks for the key moduleClients.
     */
    private java.util.List<AccountModuleClientBean> moduleClients;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getRefresh_expires_at() {
        return refresh_expires_at;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public String getOpen_access_token() {
        return open_access_token;
    }

    public void setOpen_access_token(String open_access_token) {
        this.open_access_token = open_access_token;
    }

    public String getId_ex() {
        return id_ex;
    }

    public void setId_ex(String id_ex) {
        this.id_ex = id_ex;
    }

    public String getUser_ex() {
        return user_ex;
    }

    public void setUser_ex(String user_ex) {
        this.user_ex = user_ex;
    }

    public String getSuggested_info_ex() {
        return suggested_info_ex;
    }

    public void setSuggested_info_ex(String suggested_info_ex) {
        this.suggested_info_ex = suggested_info_ex;
    }

    public String getWebview_token() {
        return webview_token;
    }

    public void setWebview_token(String webview_token) {
        this.webview_token = webview_token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    /**
     * Returns the stored list itself, so changes through it alter this bean; a clone made through
     * the base class shares the same list.
     */
    public java.util.List<AccountModuleClientBean> getModuleClients() {
        return moduleClients;
    }

    /**
     * Stores the list reference it is given, including null.
     */
    public void setModuleClients(java.util.List<AccountModuleClientBean> moduleClients) {
        this.moduleClients = moduleClients;
    }
}
