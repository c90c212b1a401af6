/*
 * Runs the screen where the user types a code sent to their phone. The screen reads a data bean
 * from the launching intent, shows the number, starts a 60-second countdown and wires up the code
 * input, resend, voice-code and back actions. CountDownTimer ticks are posted to a main-looper
 * handler: message 0 shows the seconds left and sets counting, and message 1 turns the text into a
 * clickable "request again" prompt. The counting flag decides whether leaving needs a confirmation
 * dialog. fromType, taken from the bean, picks the statistics events and which request (login,
 * register or verification) sends a new code.
 */
package com.renvozo.library.account.activity.verify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewAdjustActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean;
import com.renvozo.library.account.bean.AccountSdkUserStatusBean;
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountHighLightTextView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;

import account.pagestack.PageStackUtil;
import app.account.verify.ActivityFinishTask;
import app.account.verify.PhoneCaptchaListener;
import app.account.verify.PhoneVerifyCodeListener;
import app.account.verify.PhoneVerifyLoginCallback;
import app.account.verify.PhoneVerifyUiCallback;
import app.account.verify.ResendClickListener;
import account.network.SmsVerifier;
import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import app.account.flow.KeyboardUtils;
import app.account.flow.PhoneVerifyRequests;
import account.login.AppealHelper;
import account.login.SmsLoginUtil;
import app.account.span.ActionDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class AccountSdkVerifyPhoneActivity extends BaseAccountLoginRegisterActivity implements View.OnClickListener {
    /**
     * Used when the bean gives no other value. getEventId maps 1 to 1, 0 to 0 and every other
     * type, such as 4, 5 or 6, to -1.
     */
    public static final int defaultFromType = 0;
    public int fromType = defaultFromType;

    public AccountSdkVerifyPhoneDataBean verifyData;
    public String phoneCountryCode;
    public String phoneNumber;
    public String password;
    public AccountHighLightTextView countDownText;
    public AccountSdkVerifyCode verifyCodeView;
    public CountDownTimer countDownTimer;
    /**
     * Starts true because onCreate begins a countdown at once. showRequestAgain clears it, and
     * each handler tick sets it again; handleExit reads it.
     */
    public volatile boolean counting = true;

    public static void launch(Activity activity, AccountSdkVerifyPhoneDataBean dataBean) {
        Intent intent = new Intent(activity, AccountSdkVerifyPhoneActivity.class);
        // The key "verify_data" must match the one onCreate reads with getSerializableExtra, so
        // the bean has to arrive as a Serializable.
        intent.putExtra("verify_data", dataBean);
        activity.startActivity(intent);
    }

    @Override
    public int getEventId() {
        if (fromType == 1)
            return 1;
        else if (fromType == 0)
            return 0;
        else
            return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_verify_phone_activity);
        verifyData = (AccountSdkVerifyPhoneDataBean)getIntent().getSerializableExtra("verify_data");
        // With no bean the activity finishes before any view or timer is set up. countDownTimer
        // stays null, which is why onDestroy checks it.
        if (verifyData == null) {
            finish();
        } else {
            phoneCountryCode = verifyData.getPhoneCC();
            phoneNumber = verifyData.getPhoneNum();
            fromType = verifyData.getFrom();
            if (fromType == 1) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "1", "C1A1L2");
                // The password is kept only for fromType 1, where the SMS resend for registration
                // passes it along.
                password = verifyData.getPwd();
            } else if (fromType == 0) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "1", "C4A1L2");
            }
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d(new StringBuilder("AccountSdkVerifyPhoneActivity getIntentData from=").append(fromType).toString());
            }
            AccountSdkNewTopBar topBar = findViewById(R.id.accountsdk_login_top_bar);
            TextView accountSdkLoginMsg = findViewById(R.id.tv_login_sms_phone_msg);
            countDownText = findViewById(R.id.tv_login_sms_time);
            TextView tvLoginVoiceCode = findViewById(R.id.tv_login_voice_code);
            verifyCodeView = findViewById(R.id.pc_login_verify_code);
            verifyCodeView.getEditText().requestFocus();
            // For example, country code "1" and number "5550100" show as "+1 5550100" inside the
            // formatted message.
            StringBuilder formatBuilder = new StringBuilder("+").append(phoneCountryCode).append(" ").append(phoneNumber);
            accountSdkLoginMsg.setText(String.format(getResources().getString(R.string.accountsdk_verify_msg), formatBuilder.toString()));
            startCountDown(60);
            topBar.setOnBackClickListener(new ResendClickListener(this));
            tvLoginVoiceCode.setOnClickListener(this);
            countDownText.setOnClickListener(this);
            verifyCodeView.setInputCompleteListener(new PhoneVerifyCodeListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and removing every pending handler message stops late ticks from
        // updating views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, so the system never finishes the activity
            // directly. handleExit either asks first or finishes itself.
            handleExit(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleExit(boolean reportBack) {
        // While a countdown is running, leaving goes through a non-cancelable two-button dialog
        // whose listener gets reportBack. Otherwise the exit event is reported and the activity
        // finishes at once.
        if (counting) {
            ActionDialog.Builder builder = new ActionDialog.Builder(this);
            builder.cancelableOnOutside = false;
            builder.title = getResources().getString(R.string.accountsdk_login_dialog_title);
            builder.content = getResources().getString(R.string.accountsdk_login_verify_dialog_content);
            builder.cancelText = getResources().getString(R.string.accountsdk_back);
            builder.confirmText = getResources().getString(R.string.accountsdk_login_verify_dialog_cancel);
            builder.twoButtons = true;
            builder.listener = new ActivityFinishTask(this, reportBack, this);
            ActionDialog dialog = builder.create();
            dialog.show();
        } else {
            reportExitStatistics(reportBack);
            finish();
        }
    }

    public void cancelCountDown() {
        // A cancelled CountDownTimer does not call onFinish, so showRequestAgain is called here to
        // reset the text and counting. Before any timer exists, this does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            showRequestAgain();
        }
    }

    public final void reportExitStatistics(boolean reportBack) {
        // The two branches differ only for fromType 0, which reports S6 for back and S4 otherwise.
        // fromType 1 reports the same event either way, and other types report nothing.
        if (reportBack) {
            if (fromType == 1) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5");
            } else if (fromType == 0) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S6");
            }
        } else {
            if (fromType == 1) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5");
            } else if (fromType == 0) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S4");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only two views route here: the voice-code text and the countdown text.
        int i = v.getId();
        if (i == R.id.tv_login_voice_code) {
            if (fromType == 0) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S5");
            } else if (fromType == 1) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S4");
            }

            // 检查当前的网络状态
            if (AppealHelper.checkNetwork(this, true)) {
                // The countdown is cancelled first so the prompt reads "request again" while the
                // voice request is in flight. verifyCodeCallback restarts the 60 seconds on
                // success. Types other than 0, 1, 4, 5 and 6 send no request.
                cancelCountDown();
                verifyCodeView.clearCode();
                if (fromType == 0) {
                    PhoneVerifyRequests.requestVoiceVerifyCode(this, SceneType.FULL_SCREEN, "login", phoneCountryCode, phoneNumber, "", null, verifyCodeCallback);
                } else if (fromType == 1) {
                    PhoneVerifyRequests.requestVoiceVerifyCode(this, SceneType.FULL_SCREEN, "register", phoneCountryCode, phoneNumber, "", null, verifyCodeCallback);
                } else if (fromType == 4 || fromType == 5 || fromType == 6) {
                    PhoneVerifyRequests.requestVoiceVerifyCode(this, SceneType.FULL_SCREEN, "verification", phoneCountryCode, phoneNumber, "", null, verifyCodeCallback);
                }
            }
        } else if (i == R.id.tv_login_sms_time) {
            if (fromType == 1) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S2");
            } else if (fromType == 0) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S3");
            }
            // 检查当前的网络状态
           if (AppealHelper.checkNetwork(this, true)) {
                // This path does not cancel the countdown, because each tick makes the text
                // unclickable. The text can only be tapped after showRequestAgain has run. Each
                // fromType group uses a different request helper and result listener.
                verifyCodeView.clearCode();
                if (fromType == 0) {
                    SmsLoginUtil.requestVerifyCode(this, SceneType.FULL_SCREEN, phoneCountryCode, phoneNumber,null, "", null,  new PhoneCaptchaListener(this));
                } else if (fromType == 1) {
                    PhoneVerifyRequests.requestSmsVerifyCode(this, phoneCountryCode, phoneNumber,password, "", null);
                } else if (fromType == 4 || fromType == 5 || fromType == 6) {
                    SmsVerifier.sendVerifyCode(this, new SmsVerifier.VerifyRequest(SceneType.FULL_SCREEN, phoneCountryCode, phoneNumber, "verification", null), smsSendCallback);
                }
            }
        }
    }

    public void startCountDown(long second) {
        // The duration is in milliseconds with a 1000 ms step, so 60 becomes 60000. The timer does
        // not touch views itself; it posts message 0 with the remaining milliseconds on each tick
        // and message 1 when it finishes.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message message = handler.obtainMessage(0);
                message.obj = millisUntilFinished;
                message.sendToTarget();
            }

            @Override
            public void onFinish() {
                handler.obtainMessage(1).sendToTarget();
            }
        }.start();
    }

    public final Function2<Boolean, AccountSdkLoginMethodBean, Unit> loginMethodCallback = new PhoneVerifyLoginCallback(this);

    /**
     * A failed query returns without finishing. On success, an existing account is checked for
     * pending log-off first, then completed log-off, and only then opens the appeal page. exist ==
     * 0 shows the not-exist result. Every success branch sets RESULT_OK and finishes. Returning
     * null satisfies the Unit return type.
     */
    public final Function2<Boolean, AccountSdkUserStatusBean, Unit> userStatusCallback = (isOk, result) -> {
        if (!isOk) {
            return null;
        } else {
            AccountSdkUserStatusBean.ResponseBean responseBean = result.getResponse();
            if (responseBean.getExist() != 0) {
                if (responseBean.getLog_off_audit() != 0) { // 已申请注销
                    AccountSdkQueryResultActivity.start(this, AccountSdkLoginMethodBean.create(getString(R.string.accountsdk_account_log_off_audit)));
                } else if (responseBean.getLog_off() != 0) { //已注销
                    AccountSdkQueryResultActivity.start(this, AccountSdkLoginMethodBean.create(getString(R.string.accountsdk_account_log_off)));
                } else { // 正常跳转到申诉页面
                    String accountId = verifyData.getAccountId();
                    String accountName = verifyData.getAccountName();
                    // Fixed query with appeal_by=1 and appeal_scene=16. uid and screen_name are
                    // appended only when non-empty, each URI-encoded. For example, id "42" and
                    // name "a b" add "&uid=42&screen_name=a%20b".
                    String url = "#/client/dispatch?action=account_appeal&appeal_by=" + 1 + "&appeal_scene=" + 16;
                    if (!TextUtils.isEmpty(accountId)) {
                        url = url + "&uid=" + Uri.encode(accountId);
                    }
                    String path = !TextUtils.isEmpty(accountName) ? url + "&screen_name=" + Uri.encode(accountName) : url;
                    AccountSdkExtra extra = new AccountSdkExtra(AccountSdkFacade.config.getBaseUrl());
                    PageStackUtil.setTitles(extra, null, path);
                    // The extra's hideNavigation flag chooses between the two web view activities.
                    Intent intent = new Intent(this,
                            extra.hideNavigation ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewAdjustActivity.class);
                    try {
                        // If putting the extra throws, the class loader is set and the put is
                        // tried once more. A second failure is not caught.
                        intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
                    } catch (Exception e) {
                        intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
                        intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
                    }
                    startActivity(intent);
                }
            } else { // 账号不存在
                AccountSdkQueryResultActivity.start(this, AccountSdkLoginMethodBean.create(getString(R.string.accountsdk_account_not_exist)));
            }
            setResult(Activity.RESULT_OK);
            finish();
            return null;
        }
    };

    /**
     * Success restarts a full 60-second countdown. Failure cancels the countdown, which switches
     * to "request again", and clears any typed code.
     */
    public final PhoneVerifyRequests.VoiceVerifyListener verifyCodeCallback = new PhoneVerifyRequests.VoiceVerifyListener() {

        @Override
        public void onSuccess() {
            startCountDown(60);
        }

        @Override
        public void onFailure() {
            cancelCountDown();
            verifyCodeView.clearCode();
        }
    };

    public final Function1<Boolean, Unit> smsSendCallback = new PhoneVerifyUiCallback(this);

    /**
     * Shows the request-again text in the highlight color and makes it clickable, which lets
     * onClick resend. Clearing counting lets back leave without a dialog.
     */
    public void showRequestAgain() {
        countDownText.setText(getResources().getString(R.string.accountsdk_login_request_again));
        countDownText.setTextColor(countDownText.highlightColor);
        countDownText.setClickable(true);
        counting = false;
    }

    /**
     * Bound to the main looper so timer callbacks update views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // obj is the Long set in onTick. Integer division drops the remainder, so
                    // 59400 ms shows as 59 followed by the seconds label.
                    long duration = (Long) msg.obj;
                    countDownText.setText(String.format("%s%s", duration / 1000L, getResources().getString(R.string.accountsdk_count_down_seconds)));
                    countDownText.setClickable(false);
                    // Setting counting on every tick restores it after a restart that followed
                    // showRequestAgain.
                    counting = true;
                    break;
                case 1:
                    showRequestAgain();
                    break;
                default:
                    break;
            }
        }
    };
}
