/*
 * Models the reply to a device password check as a meta block plus a response block. The response
 * says whether the check passed and carries the device password, optional VIP data, a login
 * history string and the list of login method settings, while the meta block carries the status
 * code, message, error and sid. All methods are accessors, so any key absent from the reply leaves
 * its field null, false or 0.
 */
package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import app.account.model.LoginMethodConfig;

import java.util.List;

public class AccountSdkCheckDevicePwdBean extends AccountSdkBaseBean {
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

    public static class ResponseBean extends AccountSdkBaseBean {
        /**
         * A primitive, so a reply without this key reads as false rather than null.
         */
        private boolean valid;
        private String device_login_pwd;
        /**
         * Gson reads these three fields from the JSON keys vip, login_history and method_list; the
         * unannotated fields use their own names as keys.
         */
        @SerializedName("vip")
        private AccountVipBean vip;
        @SerializedName("login_history")
        private String loginHistory;
        @SerializedName("method_list")
        private List<LoginMethodConfig> loginMethodList;

        public String getDevice_login_pwd() {
            return device_login_pwd;
        }

        public String getLoginHistory() {
            return loginHistory;
        }

        public List<LoginMethodConfig> getLoginMethodList() {
            return loginMethodList;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public boolean isValid() {
            return valid;
        }

        public void setDevice_login_pwd(String device_login_pwd) {
            this.device_login_pwd = device_login_pwd;
        }

        public void setLoginHistory(String loginHistory) {
            this.loginHistory = loginHistory;
        }

        public void setLoginMethodList(List<LoginMethodConfig> loginMethodList) {
            this.loginMethodList = loginMethodList;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }
    }

    public static class MetaBean extends AccountSdkBaseBean {
        private int code;
        private String msg;
        private String error;
        private String request_id;
        private String request_uri;
        private String sid;

        public int getCode() {
            return code;
        }

        public String getError() {
            return error;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * sid is the only meta field beyond code, msg and error that callers can read back.
         */
        public String getSid() {
            return sid;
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

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
