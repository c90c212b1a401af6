/*
 * Carries device and network details for the account library as plain string fields. Only gid is
 * supplied at construction and may be null; every other field is filled afterwards through its
 * setter. @Keep stops code shrinking from removing or renaming the class.
 */
package com.renvozo.library.account.open;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkBaseBean;

@Keep
public class DeviceMessage extends AccountSdkBaseBean {

    private String androidId;

    private String clientModel;

    private String clientNetwork;

    private String clientOperator;

    private String clientOs;

    private String deviceId;

    @Nullable
    private String gid;

    private String mac;

    private String simId;

    /**
     * Sets gid alone, so every other field stays null until its setter runs, and a getter read
     * before that returns null.
     */
    public DeviceMessage(@Nullable String gid) {
        this.gid = gid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getClientModel() {
        return clientModel;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    public String getClientOperator() {
        return clientOperator;
    }

    public String getClientOs() {
        return clientOs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getGid() {
        return gid;
    }

    public String getMac() {
        return mac;
    }

    public String getSimId() {
        return simId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientModel(String clientModel) {
        this.clientModel = clientModel;
    }

    public void setClientNetwork(String clientNetwork) {
        this.clientNetwork = clientNetwork;
    }

    public void setClientOperator(String clientOperator) {
        this.clientOperator = clientOperator;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGid(@Nullable String gid) {
        this.gid = gid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }
}
