/*
 * Holds the token-check reply as plain fields with getters only, so its values come from whatever
 * fills the fields, such as a JSON parser. The reply nests a response object that holds a list.
 * Each list entry ties one access_token to a client_id and a uid, plus the names, icon and vip
 * data shown with it.
 */
package com.renvozo.library.account.bean;

import java.util.List;

/**
 * Reply of /sso/check_access_token.json: the sibling apps' tokens that are still valid, each with
 * the account and app it belongs to.
 */
public class AccountSdkLoginSsoCheckBean extends AccountSdkResponseBaseBean {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        /**
         * There is no setter, so the list stays null until the fields are filled. Nothing here
         * creates an empty list in its place.
         */
        private List<DataBean> access_token_list;

        public List<DataBean> getAccess_token_list() {
            return access_token_list;
        }
    }

    public static class DataBean extends AccountSdkBaseBean {
        private String access_token;
        private String client_id;
        private String uid;
        private String app_name;
        private String icon;
        private String screen_name;
        private AccountVipBean vip;

        public String getAccess_token() {
            return access_token;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getUid() {
            return uid;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public AccountVipBean getVip() {
            return vip;
        }
    }
}
