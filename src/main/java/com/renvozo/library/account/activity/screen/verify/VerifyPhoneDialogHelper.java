package com.renvozo.library.account.activity.screen.verify;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;

import app.account.flow.KeyboardUtils;

/**
 * The page of the half-screen SMS-verify dialogs: the number the code goes to, the code input and the
 * resend countdown. It asks for the code when it opens and hands what the user does to its Callback
 * (the dialog activity).
 */
public class VerifyPhoneDialogHelper {

    public interface Callback {
        /** Reads the intent; called first. */
        void initData();

        String getAreaCode();

        String getPhoneNumber();

        void requestVerifyCode();

        void onInputComplete(String verifyCode);

        void onInputCleared();

        /** The resend tap. */
        void reportClick();

        void onBackClick();

        void onClose();
    }

    public final BaseAccountSdkActivity activity;
    public final Callback callback;
    /** The dialogs have one step, so back always closes them. */
    public boolean canGoBack;
    public AccountSdkVerifyCode codeView;
    public AccountHighLightTextView timeView;
    public CountDownTimer countDown;

    /** customLayout: the activity sets its own layout (setContentLayout) right after. */
    public VerifyPhoneDialogHelper(BaseAccountSdkActivity activity, Callback callback, boolean customLayout) {
        this.activity = activity;
        this.callback = callback;
        callback.initData();
        if (!customLayout) {
            setContentLayout(R.layout.accountsdk_login_verify_phone_activity);
        }
        callback.requestVerifyCode();
    }

    public void setContentLayout(int layoutId) {
        activity.setContentView(layoutId);
        AccountSdkNewTopBar topBar = activity.findViewById(R.id.accountsdk_login_top_bar);
        topBar.setOnBackClickListener(v -> callback.onBackClick());
        TextView phoneView = activity.findViewById(R.id.tv_login_sms_phone_msg);
        phoneView.setText("+" + callback.getAreaCode() + " " + callback.getPhoneNumber());
        codeView = activity.findViewById(R.id.pc_login_verify_code);
        codeView.setInputCompleteListener(new AccountSdkVerifyCode.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                callback.onInputComplete(codeView.getInputCode());
            }

            @Override
            public void onInputIncomplete() {
                callback.onInputCleared();
            }
        });
        timeView = activity.findViewById(R.id.tv_login_sms_time);
        timeView.setOnClickListener(v -> {
            callback.reportClick();
            callback.requestVerifyCode();
        });
        timeView.setClickable(false);
    }

    /** The code is on its way: resending waits 60 seconds. */
    public void onCodeSent() {
        if (countDown != null) {
            countDown.cancel();
        }
        timeView.setClickable(false);
        countDown = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText(millisUntilFinished / 1000 + activity.getString(R.string.accountsdk_count_down_seconds));
            }

            @Override
            public void onFinish() {
                onCodeSendFailed();
            }
        }.start();
    }

    /** Offers to send the code again. */
    public void onCodeSendFailed() {
        timeView.setText(activity.getString(R.string.accountsdk_login_request_again));
        timeView.setClickable(true);
    }

    /** A wrong code: the input is cleared for the next one. */
    public void setErrorState(boolean error) {
        if (error) {
            codeView.clearCode();
        }
    }

    public void goBack() {
        callback.onClose();
    }

    public void beforeFinish() {
        KeyboardUtils.hideSoftInput(activity);
    }

    public void onStart() {
        codeView.getEditText().requestFocus();
    }

    public void onStop() {
        KeyboardUtils.hideSoftInput(activity);
    }

    public void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
