/*
 * Holds the result fields of a certification step as public fields with plain getters and setters,
 * and renders them as text through toString.
 */
package com.renvozo.library.account.bean;

public class AccountSdkWZCertBean extends AccountSdkBaseBean {

    /**
     * Status values are kept as plain ints, and nothing here checks their range.
     */
    public int supported;

    public int is_canceled;

    public int is_success;

    /**
     * This and the other string fields stay null until they are set or filled in.
     */
    public String error_code;

    public String sign;

    public String live_rate;

    public String similarity;

    public String getError_code() {
        return error_code;
    }

    public int getIs_canceled() {
        return is_canceled;
    }

    public int getIs_success() {
        return is_success;
    }

    public String getLive_rate() {
        return live_rate;
    }

    public String getSign() {
        return sign;
    }

    public String getSimilarity() {
        return similarity;
    }

    public int getSupported() {
        return supported;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setIs_canceled(int is_canceled) {
        this.is_canceled = is_canceled;
    }

    public void setIs_success(int is_success) {
        this.is_success = is_success;
    }

    public void setLive_rate(String live_rate) {
        this.live_rate = live_rate;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setSupported(int supported) {
        this.supported = supported;
    }

    @Override
    public String toString() {
        // Builds brace-wrapped name:value pairs in field order. String values are not quoted, and
        // a null one is written as null, e.g.
        // {supported:1,is_canceled:0,is_success:1,error_code:null,...}.
        return "{" +
                "supported:" + supported +
                ",is_canceled:" + is_canceled +
                ",is_success:" + is_success +
                ",error_code:" + error_code +
                ",sign:" + sign +
                ",live_rate:" + live_rate +
                ",similarity:" + similarity +
                "}";
    }

}
