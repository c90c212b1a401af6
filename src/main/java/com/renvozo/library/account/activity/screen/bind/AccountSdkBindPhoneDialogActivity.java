/*
 * Hosts the bind-phone dialog fragment inside a dialog-themed activity. startBindPhoneDialog puts
 * the UI mode and bind data into the intent under "ui_mode" and "bind_data". onCreate reads them
 * back, builds a NormalBindPhoneDialogFragment, pushes it onto the base class's fragment stack and
 * commits it into R.id.content. Tapping the shadow view or stopping the activity hides the soft
 * keyboard.
 */
package com.renvozo.library.account.activity.screen.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.DialogTheme;
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity;
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;

import app.account.flow.KeyboardUtils;

@DialogTheme
public class AccountSdkBindPhoneDialogActivity extends AccountSdkFragmentTransactionActivity {
    public static final int DEFAULT_FLAG = 0;

    public static void startBindPhoneDialog(Activity activity, @Nullable final BindUIMode bindUIMode,
                                             AccountSdkBindDataBean dataBean) {
        // A null mode falls back to CANCEL_AND_BIND, so a launch through this method always
        // carries a non-null mode.
        BindUIMode defaultMode = bindUIMode == null ? BindUIMode.CANCEL_AND_BIND : bindUIMode;
        Intent intent = new Intent(activity, AccountSdkBindPhoneDialogActivity.class);
        // These keys must match the ones onCreate reads with getSerializableExtra.
        intent.putExtra("ui_mode", defaultMode);
        intent.putExtra("bind_data", dataBean);
        activity.startActivity(intent);
    }

    @Override
    public int getContainerId() {
        // The same container id that onCreate uses for its replace transaction.
        return R.id.content;
    }

    @Override
    public int getStackId() {
        return 11;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_bind_dialog_activity);

        // A tap on the shadow around the dialog only hides the keyboard; it does not close the
        // activity.
        findViewById(R.id.v_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // If the activity is started without these extras, both values are null and go to
        // newInstance unchanged.
        AccountSdkBindDataBean bindData = (AccountSdkBindDataBean) getIntent().getSerializableExtra("bind_data");
        BindUIMode action = (BindUIMode) getIntent().getSerializableExtra("ui_mode");

        NormalBindPhoneDialogFragment bindPhoneDialogFragment = NormalBindPhoneDialogFragment.Companion.newInstance(action, bindData);

        // The fragment is pushed onto the base class stack first and then committed synchronously.
        // Because of commitNowAllowingStateLoss, it is attached before onCreate returns, and the
        // commit does not throw if state was already saved.
        pushFragment(bindPhoneDialogFragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, bindPhoneDialogFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the activity leaves the foreground, not only on a shadow
        // tap.
        KeyboardUtils.hideSoftInput(this);
    }
}
