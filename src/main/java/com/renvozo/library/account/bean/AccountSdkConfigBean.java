/*
 * Models the reply of the business service configuration request: a meta status block, and a
 * response holding per-platform support flags, a collection switch, page icon settings, several
 * integer switches and a raw policy array. Icon settings are grouped per page, and each page's
 * entry keeps a zh and an en list as comma-separated strings, converted to and from lists by its
 * accessors.
 */
package com.renvozo.library.account.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 业务服务配置接口
 */
public class AccountSdkConfigBean extends AccountSdkBaseBean {
    private MetaBean meta;
    private Response response;

    public MetaBean getMeta() {
        return meta;
    }

    public Response getResponse() {
        return response;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class MetaBean extends AccountSdkBaseBean {
        private int code;
        private String msg;
        private String error;
        private String request_id;
        private String request_uri;
        private String sid;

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
     * Only three fields have getters; the int switches and policy_config are public and read
     * directly, with open_login_history starting at 1 and the other switches at 0 when the reply
     * omits them.
     */
    public static class Response extends AccountSdkBaseBean {
        private PlatformsInfo supported_external_platforms;
        private int allow_collect;
        private IconInfo page_bottom_icon_config;
        public int policy_check;
        public int open_login_history = 1;
        public int mainland_login_plan;
        public int need_phone;
        public int upload_phone_book;
        public int upload_phone_book_second;
        public JsonArray policy_config;

        public int getAllow_collect() {
            return allow_collect;
        }

        public IconInfo getPage_bottom_icon_config() {
            return page_bottom_icon_config;
        }

        public PlatformsInfo getSupported_external_platforms() {
            return supported_external_platforms;
        }
    }

    /**
     * Each platform is an int field read directly; a field absent from the reply stays 0.
     */
    public static class PlatformsInfo extends AccountSdkBaseBean {
        /**
         * 默认接口不返回视为支持
         */
        public static final int DEFAULT_SUPPORT_STATE = 1;

        public int facebook;

        public int weibo;

        public int weixin;

        public int qq;

        public int google;

        public int ctcc;

        public int cmcc;

        public int cucc;

        public int jiguang;

        public int getui;
    }

    /**
     * Every page entry starts as an empty EnAndZh, so before any data arrives its getters return
     * null rather than throwing.
     */
    public static class IconInfo extends AccountSdkBaseBean {
        /**
         * 登录页
         */
        public EnAndZh page_login = new EnAndZh();

        /**
         * 短信验证要
         */
        public EnAndZh page_sms = new EnAndZh();

        /**
         * 手机登录
         */
        public EnAndZh page_phone = new EnAndZh();

        /**
         * 邮箱登录
         */
        public EnAndZh page_email = new EnAndZh();

        /**
         * 账号安全中心
         */
        public EnAndZh page_safety = new EnAndZh();

        /**
         * 登录历史所有登录方式(除去历史登录外)
         */
        public EnAndZh page_ex_login_history = new EnAndZh();
    }

    public static class EnAndZh extends AccountSdkBaseBean {
        /**
         * Both start empty, which the list getters report as null.
         */
        public String zh = "";
        public String en = "";

        /**
         * Splits on commas: "a,b" gives the fixed-size list [a, b] from Arrays.asList, which
         * cannot grow, while "a" gives a one-element ArrayList; split drops trailing empty parts,
         * so "a," gives [a]. Null or empty text gives null.
         */
        @Nullable
        public List<String> getEn() {
            if (!TextUtils.isEmpty(en)) {
                if (en.contains(",")) {
                    return Arrays.asList(en.split(","));
                } else {
                    ArrayList<String> list = new ArrayList<>(1);
                    list.add(en);
                    return list;
                }
            }
            return null;
        }

        @Nullable
        public List<String> getZh() {
            if (!TextUtils.isEmpty(zh)) {
                if (zh.contains(",")) {
                    return Arrays.asList(zh.split(","));
                } else {
                    ArrayList<String> list = new ArrayList<>(1);
                    list.add(zh);
                    return list;
                }
            }
            return null;
        }

        /**
         * Joins the items with commas and removes the final one, e.g. [a, b] stores "a,b"; null or
         * empty input stores "", which getEn then reports as null.
         */
        public void setEn(@Nullable List<String> en) {
            if (en != null && !en.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (String s : en) {
                    builder.append(s).append(",");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                this.en = builder.toString();
            } else {
                this.en = "";
            }
        }

        /**
         * Same join as setEn, applied to zh; an item that itself contains a comma comes back from
         * getZh as separate items, e.g. a single item "a,b" becomes [a, b].
         */
        public void setZh(@Nullable List<String> zh) {
            if (zh != null && !zh.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (String s : zh) {
                    builder.append(s).append(",");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                this.zh = builder.toString();
            } else {
                this.zh = "";
            }
        }
    }
}
