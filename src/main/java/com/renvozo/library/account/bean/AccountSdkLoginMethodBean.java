package com.renvozo.library.account.bean;

/**
 * Reply of /account/login_method_list.json: a message and the ways the account can sign in. The
 * query-result screen also shows a bean made from a message alone.
 */
public class AccountSdkLoginMethodBean extends AccountSdkResponseBaseBean {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static AccountSdkLoginMethodBean create(String msg) {
        AccountSdkLoginMethodBean bean = new AccountSdkLoginMethodBean();
        bean.response = new ResponseBean();
        bean.response.msg = msg;
        return bean;
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        private String msg;
        private MethodBean[] method_list;

        public String getMsg() {
            return msg;
        }

        public MethodBean[] getMethod_list() {
            return method_list;
        }
    }

    public static class MethodBean extends AccountSdkBaseBean {
        private String method;
        private String content;

        public String getMethod() {
            return method;
        }

        public String getContent() {
            return content;
        }
    }
}
