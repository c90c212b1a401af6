/*
 * Read-only holder of the phone-registration reply: Gson fills the private fields by reflection,
 * meta gives the status, and response gives the registered flag plus two user records of the same
 * UserData shape.
 */
package com.renvozo.library.account.bean;

import java.util.List;

import app.account.model.LoginMethodConfig;

/**
 * Reply of /common/is_phone_registered.json: meta carries the status, response whether the phone
 * is registered and the two accounts the bind dialog shows.
 */
public class AccountSdkIsRegisteredBean extends AccountSdkBaseBean {

    private MetaBean meta;
    private ResponseInfo response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseInfo getResponse() {
        return response;
    }

    public static class MetaBean extends AccountSdkBaseBean {
        private int code;
        private String msg;
        private String sid;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getSid() {
            return sid;
        }
    }

    public static class ResponseInfo extends AccountSdkBaseBean {
        /**
         * An int flag that reads 0 when absent.
         */
        private int is_registered;
        /**
         * Either user record is null when the reply omits it.
         */
        private UserData user;
        private UserData current_user;

        public int getIs_registered() {
            return is_registered;
        }

        public UserData getUser() {
            return user;
        }

        public UserData getCurrent_user() {
            return current_user;
        }
    }

    public static class UserData extends AccountSdkBaseBean {
        private String uid;
        private String screen_name;
        private String avatar;
        private String login_history;
        /**
         * A list whose LoginMethodConfig elements Gson builds from the declared generic type; null
         * when the key is absent.
         */
        private List<LoginMethodConfig> method_list;

        public String getUid() {
            return uid;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * The getters are named differently from their fields, but the JSON keys stay
         * login_history and method_list, which Gson takes from the field names.
         */
        public String getLoginHistory() {
            return login_history;
        }

        public List<LoginMethodConfig> getLoginMethod() {
            return method_list;
        }
    }
}
