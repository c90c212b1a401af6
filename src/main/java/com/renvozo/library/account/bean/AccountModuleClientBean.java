/*
 * Plain holder for one module client's id, tokens and their times, filled from JSON whose keys are
 * the field names; the accessors only copy values in and out.
 */
package com.renvozo.library.account.bean;

/**
 * Token of one module client that a login grants along with the main client (module_client_token).
 */
public class AccountModuleClientBean extends AccountSdkBaseBean {

    /**
     * Gson matches these names to JSON keys, so renaming a field leaves it unfilled.
     */
    private String client_id;
    private String access_token;
    private String refresh_token;
    /**
     * The long fields read 0 when their key is absent, which cannot be told apart from a sent 0.
     */
    private long expires_at;
    private long refresh_expires_at;
    private long refresh_time;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Tokens are kept as received, and are null when the key is missing.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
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
}
