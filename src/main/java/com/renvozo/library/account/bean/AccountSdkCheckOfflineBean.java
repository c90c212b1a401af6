/*
 * Holds the offline-check reply as a meta part for the status and a response part with the offline
 * flag and its text. Every field has a getter and a setter, so the reply can be built in code as
 * well as filled from JSON.
 */
package com.renvozo.library.account.bean;

/**
 * Reply of the offline check: offline is 1 with a text to show when the user was taken offline.
 */
public class AccountSdkCheckOfflineBean extends AccountSdkBaseBean {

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
         * code reads 0 when the key is absent; msg, error and sid stay null.
         */
        private int code;
        private String msg;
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
         * Stored as an int, 0 when absent; no value is checked here.
         */
        private int offline;
        /**
         * text is null when the reply omits it, whatever offline holds.
         */
        private String text;

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
