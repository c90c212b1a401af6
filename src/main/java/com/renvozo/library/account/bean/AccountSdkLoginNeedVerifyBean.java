package com.renvozo.library.account.bean;

/** Reply of a third-party login that asks for an SMS check first: the phone the code goes to. */
public class AccountSdkLoginNeedVerifyBean extends AccountSdkResponseBaseBean {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        private String phone_cc;
        private String phone;

        public String getPhone_cc() {
            return phone_cc;
        }

        public String getPhone() {
            return phone;
        }
    }
}
