package com.renvozo.library.account.webauth;

/**
 * What one signed request carried (path, parameter string, sig and sigTime), kept to report a
 * signature the server rejected.
 */
public class AccountSdkSigMessage {

    private String path;
    private String param_str;
    private String sig;
    private String sigTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParam_str() {
        return param_str;
    }

    public void setParam_str(String param_str) {
        this.param_str = param_str;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getSigTime() {
        return sigTime;
    }

    public void setSigTime(String sigTime) {
        this.sigTime = sigTime;
    }
}
