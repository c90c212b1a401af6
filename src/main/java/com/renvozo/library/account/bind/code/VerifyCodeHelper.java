package com.renvozo.library.account.bind.code;

import app.account.flow.PhoneVerifyRequests;

/**
 * Listener of the code the SMS-verify dialog asks for (BindSmsHelper.sendVerifyCode): tells the
 * dialog when the code is on its way to areaCode/phoneNumber.
 */
public class VerifyCodeHelper implements PhoneVerifyRequests.VoiceVerifyListener {

    public interface Callback {
        void onCodeSendSuccess();

        void onPhoneResult(String country, String num);
    }

    public final Callback callback;
    public final String areaCode;
    public final String phoneNumber;

    public VerifyCodeHelper(Callback callback, String areaCode, String phoneNumber) {
        this.callback = callback;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess() {
        callback.onCodeSendSuccess();
    }

    @Override
    public void onFailure() {
        // the request has already shown its message
    }
}
