package com.renvozo.library.account.bean;

/**
 * Envelope of an account API reply that carries only a status: {"meta":{code,msg,error,sid},"response":{...}}.
 * The replies that also carry data extend it with their own response.
 */
public class AccountSdkResponseBaseBean extends AccountSdkBaseBean {

    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean extends AccountSdkBaseBean {
        private int code;
        private String msg;
        private String error;
        private String sid;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getError() {
            return error;
        }

        public String getSid() {
            return sid;
        }
    }
}
