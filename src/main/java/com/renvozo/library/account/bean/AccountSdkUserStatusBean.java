/*
 * Holds the data of the status reply as a message and three ints read through getters. Callers
 * compare the ints against numbers rather than testing booleans.
 */
package com.renvozo.library.account.bean;

/** Reply of /account/get_user_status: whether the account exists and its log-off state (0 = no). */
public class AccountSdkUserStatusBean extends AccountSdkResponseBaseBean {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        private String msg;
        /**
         * An int, not a boolean. While no value has been set it reads 0.
         */
        private int exist;
        private int log_off;
        private int log_off_audit;

        public String getMsg() {
            return msg;
        }

        public int getExist() {
            return exist;
        }

        public int getLog_off() {
            return log_off;
        }

        public int getLog_off_audit() {
            return log_off_audit;
        }
    }
}
