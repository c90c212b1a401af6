/*
 * Shows the email code-verification screen for registration. It reads the email, password and
 * token from the launch intent, puts the address in the title and starts a 60-second countdown
 * before the resend link becomes active. Timer ticks post messages to a main-looper handler:
 * message 0 renders the remaining seconds and disables the link, and message 1 shows the resend
 * link. Tapping the link, after a network check, clears the entered code and resends. The "email
 * not received" link stops the countdown and opens a dialog. onDestroy cancels the timer and drops
 * pending messages so no view is updated afterwards.
 */
package com.renvozo.library.account.activity.verify;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountSdkDialogContentGravity;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;

import app.account.verify.EmailVerifyCloseListener;
import app.account.verify.EmailVerifyCodeListener;
import app.account.verify.EmailVerifyTaskListener;
import account.network.StatisticsUtil;
import app.account.flow.EmailVerifyUtil;
import app.account.flow.KeyboardUtils;
import account.login.AppealHelper;
import app.account.span.ActionDialog;

public class AccountSdkVerifyEmailActivity extends BaseAccountLoginRegisterActivity implements View.OnClickListener {
    public String email;
    public String password;
    public String token;
    public CountDownTimer myCountDownTimer;
    public AccountHighLightTextView countdownView;
    public AccountSdkVerifyCode verifyCodeView;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from the timer's onFinish and message 0 from each tick.
            if (msg.what == 1) {
                showResendButton();
            } else if (msg.what == 0) {
                // obj holds the remaining milliseconds as a Long, and integer division truncates,
                // so 59400 ms shows as 59 followed by the seconds suffix.
                countdownView.setText(String.format("%d%s", (Long) msg.obj / 1000, getResources().getString(R.string.accountsdk_count_down_seconds)));
                countdownView.setTextColor(getResources().getColor(R.color.account_color_999999));
                // Disabled while counting so the resend click cannot fire before the countdown
                // ends.
                countdownView.setClickable(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "1", "C8A1L2");
        setContentView(R.layout.accountsdk_login_verify_email_activity);
        Intent intent = getIntent();
        // A missing extra yields null for that field.
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("pwd");
        token = intent.getStringExtra("token");

        AccountSdkNewTopBar mNavigationBar = findViewById(R.id.accountsdk_login_top_bar);
        TextView mBtTitle = findViewById(R.id.tv_login_email_verify_title);
        countdownView = findViewById(R.id.tv_login_email_verify_time);
        AccountHighLightTextView emailErrorView = findViewById(R.id.tv_email_error);
        verifyCodeView = findViewById(R.id.pc_login_email_verify_code);
        mBtTitle.setText(String.format(getResources().getString(R.string.accountsdk_verify_msg), email));
        // 60 seconds gives a 60000 ms timer ticking every 1000 ms.
        startCountDown(60);
        mNavigationBar.setOnBackClickListener(new EmailVerifyCloseListener(this));
        countdownView.setOnClickListener(this);
        emailErrorView.setOnClickListener(this);
        // Completion of the entered code is handled by EmailVerifyCodeListener.
        verifyCodeView.setInputCompleteListener(new EmailVerifyCodeListener(this));
    }


    /**
     * Clears any partly entered code before asking for a new email with purpose "register".
     */
    public void resendVerifyEmail() {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S2");
        verifyCodeView.clearCode();
        //再次发送验证邮件
        EmailVerifyUtil.sendEmailVerifyCode(this, email, password, "register", "", null);
    }

    /**
     * Makes the countdown view a clickable resend link, using its own highlight colour.
     */
    public void showResendButton() {
        countdownView.setText(getResources().getString(R.string.accountsdk_login_request_again));
        countdownView.setTextColor(countdownView.highlightColor);
        countdownView.setClickable(true);
    }

    /**
     * Replaces myCountDownTimer with a new timer. Ticks and finish are routed through the handler
     * rather than touching views directly.
     */
    public void startCountDown(long timeUnitSecond) {
        myCountDownTimer = new CountDownTimer((timeUnitSecond) * 1000, 1000) { // 构造CountDownTimer对象
            @Override
            public void onTick(long millisUntilFinished) {
                Message message = handler.obtainMessage(0);
                message.obj = millisUntilFinished;
                message.sendToTarget(); // 发送消息
            }

            @Override
            public void onFinish() {
                handler.obtainMessage(1).sendToTarget();
            }
        }.start(); // 开始计时
    }

    @Override
    public void onBackPressed() {
        // Reported after the default back handling.
        super.onBackPressed();
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S4");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_iv_back) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S4");
            finish();
        } else if (i == R.id.tv_login_email_verify_time) {
            // Resend only happens when the network check passes.
            if (AppealHelper.checkNetwork(this, true)) {
                resendVerifyEmail();
            }
        } else if (i == R.id.tv_email_error) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "8", "2", "C8A2L2S5");
            // Stops the countdown early and enables resend at once, so the user can retry right
            // from the dialog flow.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                showResendButton();
            }
            ActionDialog.Builder builder = new ActionDialog.Builder(this, AccountSdkDialogContentGravity.LEFT);
            // The dialog cannot be dismissed by tapping outside; its buttons are handled by
            // EmailVerifyTaskListener.
            builder.cancelableOnOutside = false;
            builder.title = getResources().getString(R.string.accountsdk_login_email_not_get);
            builder.content = getResources().getString(R.string.accountsdk_login_email_not_get_content);
            builder.otherText = getResources().getString(R.string.accountsdk_login_email_not_get_cancel);
            builder.confirmText = getResources().getString(R.string.accountsdk_login_request_again);
            builder.cancelText = getResources().getString(R.string.accountsdk_cancel);
            builder.listener = new EmailVerifyTaskListener(this);
            builder.create().show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
        // Cancelling the timer and clearing queued messages stops late ticks from reaching the
        // views of a destroyed activity.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
