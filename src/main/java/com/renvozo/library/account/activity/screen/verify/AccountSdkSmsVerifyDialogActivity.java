/*
 * Shows a half-screen dialog that verifies an SMS code for a phone number and then binds that
 * number. initData reads the phone number, area code, bindUIMode and optional bind_data (platform
 * and login data) from the intent. requestVerifyCode sends the code through BindSmsHelper, with a
 * VerifyCodeHelper that reports back through onCodeSendSuccess. This screen has no submit button,
 * so a complete code in onInputComplete starts the bind request at once. The bind result goes to
 * BindResultCallback, which holds the helper weakly and posts a BindResultTask to the UI thread.
 */
package com.renvozo.library.account.activity.screen.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.DialogTheme;
import account.network.StatisticsUtil;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bind.code.VerifyCodeHelper;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import app.account.flow.PhoneAccountActions;
import com.renvozo.library.account.util.BindSmsHelper;
import app.account.flow.KeyboardUtils;
import account.login.AppealHelper;

import java.lang.ref.WeakReference;

/**
 * 半屏-用户验证手机号码页面
 */
@DialogTheme
public class AccountSdkSmsVerifyDialogActivity extends BaseAccountSdkActivity implements VerifyPhoneDialogHelper.Callback
		, VerifyCodeHelper.Callback {

	public String phoneNumber;
	public String areaCode;
	/**
	 * These stay null when the bind_data extra is absent and are passed to parseLoginData as they
	 * are.
	 */
	public String platform;
	public String loginData;
	public BindUIMode bindUIMode;

	@Nullable
	public VerifyPhoneDialogHelper presenter;

	public BindResultCallback bindCallback;
	public VerifyCodeHelper sendCodeRequest;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//上报
		if (savedInstanceState == null) {
			StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "1", "C12A1L2");
		}
		presenter = new VerifyPhoneDialogHelper(this, this, false);
	}

	/**
	 * Left empty because this screen keeps no entered code: onInputComplete sends the bind
	 * directly.
	 */
	@Override
	public void onInputCleared() {
	}

	/**
	 * 获取验证码
	 */
	@Override
	public void requestVerifyCode() {
		sendCodeRequest = new VerifyCodeHelper(this, areaCode, phoneNumber);
		BindSmsHelper.sendVerifyCode(this, SceneType.HALF_SCREEN, areaCode, phoneNumber, sendCodeRequest);
	}

	/**
	 * 绑定请求结果回调
	 */
	public static class BindResultCallback implements SmsVerifyRequest.ResultCallback {
		/**
		 * Holding the helper weakly lets onResult drop the result once the helper is collected or
		 * its activity is finishing.
		 */
		public final WeakReference<VerifyPhoneDialogHelper> presenterRef;

		public BindResultCallback(VerifyPhoneDialogHelper presenter) {
			presenterRef = new WeakReference<>(presenter);
		}

		@Override
		public void onResult(final int errorCode) {
			final VerifyPhoneDialogHelper presenter = presenterRef.get();
			if (presenter == null) {
				return;
			}
			if (presenter.activity.isFinishing()) {
				return;
			}
			// The errorCode is handled by BindResultTask on the UI thread, not here.
			presenter.activity.runOnUiThread(new BindResultTask(presenter, errorCode));
		}
	}

	/**
	 * 绑定手机号
	 */
	@Override
	public void onInputComplete(String verifyCode) {
		StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S5");
		// Without a network, this returns before any request is made, although the click report
		// above has already been sent.
		if (!AppealHelper.checkNetwork(this, true))
			return;

		if (presenter == null) {
			return;
		}
		KeyboardUtils.hideSoftInput(this);
		bindCallback = new BindResultCallback(presenter);
		// This runs before the bind request, using the values from bind_data, which may be null.
		PhoneAccountActions.parseLoginData(platform, loginData);
		new SmsVerifyRequest().requestBind(this, areaCode, phoneNumber, verifyCode, bindUIMode, bindCallback);
	}

	/**
	 * 退出界面
	 */
	@Override
	public void onClose() {
		finish();
	}

	@Override
	public void finish() {
		if (presenter != null) {
			presenter.beforeFinish();
		}
		super.finish();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();

		phoneNumber = intent.getStringExtra("phoneNumber");
		areaCode = intent.getStringExtra("areaCode");
		// The cast is applied to the serializable extra, which is null when the extra is missing.
		bindUIMode = (BindUIMode) intent.getSerializableExtra("bindUIMode");
		AccountSdkBindDataBean bindDataBean = (AccountSdkBindDataBean) intent.getSerializableExtra("bind_data");
		if (bindDataBean != null) {
			platform = bindDataBean.getPlatform();
			loginData = bindDataBean.getLoginData();
		}
	}

	@Override
	public String getAreaCode() {
		return areaCode;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public void onCodeSendSuccess() {
		if (presenter != null) {
			presenter.onCodeSent();
		}
	}

	@Override
	public void onPhoneResult(String country, String num) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void reportClick() {
		StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S4");
	}

	@Override
	public void onBackClick() {
		// Unlike the login screen, this report is sent on every back press, even when the helper
		// only steps back.
		StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S2");
		if (presenter != null && presenter.canGoBack) {
			presenter.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping these fields releases the activity's hold on the request objects after
		// destruction.
		bindCallback = null;
		sendCodeRequest = null;
		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (presenter != null) {
			presenter.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (presenter != null) {
			presenter.onStop();
		}
	}
}
