/*
 * Holds a login, register or user reply in two parts that can be read and set separately: the
 * status in meta and the login data in response. It has its own MetaBean with setters and does not
 * extend AccountSdkResponseBaseBean, so a reply can also be built in code as well as read.
 */
package com.renvozo.library.account.bean;

/**
 * Envelope of a login, register or user reply: meta carries the status, response the login data.
 */
public class AccountSdkLoginResponseBean extends AccountSdkBaseBean {

    private MetaBean meta;
    private AccountSdkLoginSuccessBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public AccountSdkLoginSuccessBean getResponse() {
        return response;
    }

    public void setResponse(AccountSdkLoginSuccessBean response) {
        this.response = response;
    }

    /**
     * Status block of this envelope. It has the same four fields as
     * AccountSdkResponseBaseBean.MetaBean but is a separate type, so one cannot be passed where
     * the other is expected.
     */
    public static class MetaBean extends AccountSdkBaseBean {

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

}
