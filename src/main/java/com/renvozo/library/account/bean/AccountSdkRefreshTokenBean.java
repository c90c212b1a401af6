/*
 * Holds a token refresh reply in two parts: a meta part with a status code plus error and message
 * text, and a response part with the new access and refresh tokens, their expiry values and flags.
 * The class only stores these values; reading meta before trusting response, and acting on the
 * flags, is left to callers.
 */
package com.renvozo.library.account.bean;

public class AccountSdkRefreshTokenBean extends AccountSdkBaseBean {

    /**
     * Both parts start null and stay null until set, so a reply missing either one must be checked
     * for null before use.
     */
    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * It is static nested, so it can be built without an enclosing AccountSdkRefreshTokenBean.
     */
    public static class MetaBean extends AccountSdkBaseBean {

        /**
         * An int code reads 0 when unset, so a missing code cannot be told apart from a real 0.
         */
        private int code;
        private String error;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getError() {
            return error;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Matches the token fields of AccountSdkMTAppClientInfo by name and type, and adds a device
     * login password, a refresh time and two boolean prompts.
     */
    public static class ResponseBean extends AccountSdkBaseBean {

        private String access_token;
        /**
         * The expiry and refresh time fields are bare longs with no unit fixed here; unset values
         * read 0, and the booleans read false.
         */
        private long expires_at;
        private String refresh_token;
        private long refresh_expires_at;

        private String device_login_pwd; // 设备登录密码
        private long refresh_time; // 刷新时间
        private boolean show_user_info_form; // 是否需要展示强制引导用户信息界面
        private boolean need_phone; // 是否需要弹出强制绑定页面


        public String getAccess_token() {
            return access_token;
        }

        public String getDevice_login_pwd() {
            return device_login_pwd;
        }

        public long getExpires_at() {
            return expires_at;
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

        public boolean isNeed_phone() {
            return need_phone;
        }

        public boolean isShow_user_info_form() {
            return show_user_info_form;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setDevice_login_pwd(String device_login_pwd) {
            this.device_login_pwd = device_login_pwd;
        }

        public void setExpires_at(long expires_at) {
            this.expires_at = expires_at;
        }

        public void setNeed_phone(boolean need_phone) {
            this.need_phone = need_phone;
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

        public void setShow_user_info_form(boolean show_user_info_form) {
            this.show_user_info_form = show_user_info_form;
        }
    }
}
