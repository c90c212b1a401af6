/*
 * Holds a platform name, its login data string and a flag for whether to log in when the flow
 * finishes; being Serializable, it can travel in a Bundle or Intent extra.
 */
package com.renvozo.library.account.bean;

import java.io.Serializable;

public class AccountSdkBindDataBean implements Serializable {
    private String platform;
    private String loginData;
    private boolean loginOnFinish;

    public String getLoginData() {
        return loginData;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isLoginOnFinish() {
        return loginOnFinish;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setLoginOnFinish(boolean loginOnFinish) {
        this.loginOnFinish = loginOnFinish;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
