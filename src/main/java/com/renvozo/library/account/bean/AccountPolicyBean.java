/*
 * Holds one policy link (name, URL, label) for the account screens and builds instances from Gson
 * JSON objects. A name comes either from a string resource id or from literal text, and getName
 * resolves it against a Context on each call.
 */
package com.renvozo.library.account.bean;

import android.content.Context;

import androidx.annotation.StringRes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Server User Agent 协议
 */
public class AccountPolicyBean extends AccountSdkBaseBean {
    @StringRes
    private int nameId;
    private String name;
    private String url;
    private String label;

    public AccountPolicyBean(@StringRes int nameId, String url, String label) {
        this.nameId = nameId;
        this.url = url;
        this.label = label;
    }


    public AccountPolicyBean(String name, String url, String label) {
        this.name = name;
        this.url = url;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A nonzero nameId wins over name, so beans built with the resource constructor ignore any
     * later setName; 0 means no resource was given.
     */
    public String getName(Context context) {
        if (nameId != 0) {
            return context.getString(nameId);
        }
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the keys key, value and label; a missing key makes get return null and the call
     * throws, and a JSON null value throws from getAsString.
     */
    public static AccountPolicyBean parse(JsonObject clientObject) {
        String name = clientObject.get("key").getAsString();
        String url = clientObject.get("value").getAsString();
        String label = clientObject.get("label").getAsString();
        return new AccountPolicyBean(name, url, label);
    }

    /**
     * Returns null for null input or when any element fails, never a partial array; an empty array
     * gives a zero-length result.
     */
    public static AccountPolicyBean[] parse(JsonArray jsonElements) {
        try {
            if (jsonElements == null) {
                return null;
            }
            AccountPolicyBean[] beans = new AccountPolicyBean[jsonElements.size()];
            for (int i = 0; i < jsonElements.size(); i++) {
                JsonElement jsonElement = jsonElements.get(i);
                beans[i] = parse(jsonElement.getAsJsonObject());
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
