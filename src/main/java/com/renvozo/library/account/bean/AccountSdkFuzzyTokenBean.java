/*
 * Holds the fuzzy token reply as a meta part carrying code, message, error and sid, and a response
 * part carrying an access token and a data string. All fields have getters and setters and start
 * as null or 0.
 */
package com.renvozo.library.account.bean;

/**
 * Reply of the fuzzy (web) token request.
 */
public class AccountSdkFuzzyTokenBean extends AccountSdkBaseBean {

    /**
     * Either part stays null when the reply lacks its key.
     */
    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class MetaBean extends AccountSdkBaseBean {

        /**
         * code reads 0 when the key is absent.
         */
        private int code;
        private String msg;
        /**
         * error and sid are stored beside msg and are null when absent.
         */
        private String error;
        private String sid;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    public static class ResponseBean extends AccountSdkBaseBean {

        /**
         * The token and the data string are kept exactly as received; this class neither parses
         * data nor checks the token.
         */
        private String access_token;
        private String data;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
