/*
 * Read-only reply holder: with no setters, Gson fills the private fields by reflection, and
 * callers take the status from the nested meta and the phone details from the nested response.
 */
package com.renvozo.library.account.bean;

/**
 * Reply of /account/assoc_phone.json and /account/create_and_assoc_phone.json: meta carries the
 * status, response the phone now associated with the account.
 */
public class AccountSdkAssocPhoneBean extends AccountSdkBaseBean {

    /**
     * Each part is null when its key is missing from the reply.
     */
    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class MetaBean extends AccountSdkBaseBean {
        /**
         * An absent code reads as 0.
         */
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        /**
         * All four values are kept as strings, unconverted.
         */
        private String assoc_phone;
        private String assoc_phone_cc;
        private String assoc_uid;
        private String assoc_phone_encoded;

        public String getAssoc_phone() {
            return assoc_phone;
        }

        public String getAssoc_phone_cc() {
            return assoc_phone_cc;
        }

        public String getAssoc_uid() {
            return assoc_uid;
        }

        public String getAssoc_phone_encoded() {
            return assoc_phone_encoded;
        }
    }
}
