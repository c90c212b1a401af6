/*
 * Models a server reply made of a meta block and a response block: the meta part carries a numeric
 * code with message and error text, and the response part carries a version plus a list of
 * per-client entries. Each entry pairs a client id with its own list of cookie records, and each
 * record holds id, host, scheme, domain, client id and creation time as strings. The types are
 * plain holders: every method is a getter or setter except AuthBean.toString, so nothing here
 * checks or fills in values, and any unset field stays null or 0.
 */
package com.renvozo.library.account.bean;

import java.util.List;

public class AccountAuthBean extends AccountSdkBaseBean {

    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setMeta(MetaBean metaBean) {
        this.meta = metaBean;
    }

    public void setResponse(ResponseBean responseBean) {
        this.response = responseBean;
    }

    /**
     * Status part of the reply; code reads as 0 when the reply gives none, since it is a primitive
     * int.
     */
    public static class MetaBean extends AccountSdkBaseBean {
        private int code;
        private String msg;
        private String error;

        public int getCode() {
            return code;
        }

        public String getError() {
            return error;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Payload part; data stays null, not an empty list, when no entries were supplied, so callers
     * iterating it must check first.
     */
    public static class ResponseBean extends AccountSdkBaseBean {
        private int version;
        private List<Cookies> data;

        public List<Cookies> getData() {
            return data;
        }

        public int getVersion() {
            return version;
        }

        public void setData(List<Cookies> datas) {
            this.data = datas;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * One client's group; client_id here identifies the group while each AuthBean also carries its
     * own client_id, and nothing here keeps the two equal.
     */
    public static class Cookies extends AccountSdkBaseBean {
        private String client_id; // app id
        private List<AuthBean> cookies;

        public String getClient_id() {
            return client_id;
        }

        public List<AuthBean> getCookies() {
            return cookies;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setCookies(List<AuthBean> cookies) {
            this.cookies = cookies;
        }
    }

    public static class AuthBean extends AccountSdkBaseBean {
        private String id;
        private String host;
        private String scheme; // http || https
        private String domain;
        private String client_id;
        private String created_at;


        public String getClient_id() {
            return client_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDomain() {
            return domain;
        }

        public String getHost() {
            return host;
        }

        public String getId() {
            return id;
        }

        public String getScheme() {
            return scheme;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        /**
         * Prints every field in declaration order inside single quotes, writing an unset field as
         * the text null, e.g. AuthBean{id='7', host='null', ...}.
         */
        @Override
        public String toString() {
            return "AuthBean{" +
                    "id='" + id + '\'' +
                    ", host='" + host + '\'' +
                    ", scheme='" + scheme + '\'' +
                    ", domain='" + domain + '\'' +
                    ", client_id='" + client_id + '\'' +
                    ", created_at='" + created_at + '\'' +
                    '}';
        }
    }

}
