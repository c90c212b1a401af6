/*
 * Collects options for starting a login through chained setters that each return this. The ui mode
 * is fixed at construction, and the scene, subtitle, phone extra, extra login data and callback
 * can be set in any order before the builder is read through its getters.
 */
package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkLoginDataBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;

import app.account.event.LoginEventListener;

import java.io.Serializable;

public class LoginBuilder implements Serializable {

    /**
     * The phone extra and callback are transient, so they come back null after Java serialization,
     * while ui, scene, subtitle and extra data are kept.
     */
    private transient AccountSdkPhoneExtra phone;
    private transient LoginEventListener mCallBack;
    private final UI ui;
    private DefaultLoginScene loginScene = DefaultLoginScene.ALL;
    private String dialogSubTitle = null;
    private AccountSdkLoginDataBean extraLoginData;

    /**
     * A null ui falls back to FULL_SCREEN, the same value the no-argument constructor uses, so
     * getUi never returns null.
     */
    public LoginBuilder(UI ui) {
        if (ui == null) {
            this.ui = UI.FULL_SCREEN;
        } else {
            this.ui = ui;
        }
    }

    public LoginBuilder() {
        this.ui = UI.FULL_SCREEN;
    }

    public LoginEventListener getCallBack() {
        return mCallBack;
    }

    public String getDialogSubTitle() {
        return dialogSubTitle;
    }

    public AccountSdkLoginDataBean getExtraLoginData() {
        return extraLoginData;
    }

    public DefaultLoginScene getLoginScene() {
        return loginScene;
    }

    public AccountSdkPhoneExtra getPhone() {
        return phone;
    }

    public UI getUi() {
        return ui;
    }

    public LoginBuilder setArgument(AccountSdkPhoneExtra phone) {
        this.phone = phone;
        return this;
    }

    /**
     * 默认登录 Scene
     *
     * @return this
     */
    public LoginBuilder setDefaultScene(DefaultLoginScene scene) {
        // There is no null check, so passing null replaces the ALL default with null.
        this.loginScene = scene;
        return this;
    }

    public LoginBuilder setDialogSubTitle(String dialogSubTitle) {
        this.dialogSubTitle = dialogSubTitle;
        return this;
    }

    /**
     * 设置额外的登录信息
     *
     * @param extraLoginData 额外登录数据
     * @return LoginBuilder
     */
    @Deprecated
    public LoginBuilder setExtraLoginData(AccountSdkLoginDataBean extraLoginData) {
        this.extraLoginData = extraLoginData;
        return this;
    }

    public LoginBuilder setLoginCallBack(LoginEventListener callBack) {
        mCallBack = callBack;
        return this;
    }

}
