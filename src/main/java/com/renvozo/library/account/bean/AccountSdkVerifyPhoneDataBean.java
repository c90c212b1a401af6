/*
 * Data holder for one phone-verification request, carrying the phone's country code, number and
 * captcha together with login data, account identifiers, platform, name, password and a source
 * code. It is Serializable, so it can be passed whole between components, and each field is read
 * and written only through its plain getter and setter.
 */
package com.renvozo.library.account.bean;

import com.renvozo.library.account.statistics.from.CheckPhoneRegisterFrom;

import java.io.Serializable;

public class AccountSdkVerifyPhoneDataBean implements Serializable{

    /**
     * 国家代码
     */
    private String phoneCC;
    /**
     * 电话号码
     */
    private String phoneNum;
    /**
     * 验证码
     */
    private String captcha;
    /**
     * Like every other field here, no default is set: each String stays null and from stays 0
     * until its setter is called.
     */
    private String loginData;
    private String accountId;
    private String platform;
    private String accountName;
    private String pwd;
    /**
     * The annotation limits from to the values that CheckPhoneRegisterFrom allows, and the getter
     * and the setter parameter carry the same annotation, so lint checks both ends.
     */
    @CheckPhoneRegisterFrom
    private int from;

    public String getPhoneCC() {
        return phoneCC;
    }

    public void setPhoneCC(String phoneCC) {
        this.phoneCC = phoneCC;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @CheckPhoneRegisterFrom
    public int getFrom() {
        return from;
    }

    /**
     * No range check happens at runtime; any int is stored as given.
     */
    public void setFrom(@CheckPhoneRegisterFrom int from) {
        this.from = from;
    }
}
