/*
 * Runnable that shows an SSO login error on an account activity. It starts from the generic
 * quick-login error string and uses the given message instead when that message is non-empty. It
 * then shows the text as a message dialog when isDialog is true, and as a short toast otherwise.
 */
package account.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class ShowErrorRunnable implements Runnable{

    public final Activity activity;
    public final String message;
    public final boolean isDialog;
    public final BaseAccountSdkActivity accountSdkActivity;

    public ShowErrorRunnable(Activity activity, String message, boolean isDialog, BaseAccountSdkActivity accountSdkActivity) {
        this.activity = activity;
        this.message = message;
        this.isDialog = isDialog;
        this.accountSdkActivity = accountSdkActivity;
    }

    @Override
    public void run() {
        String showMessage = activity.getResources().getString(R.string.accountsdk_login_quick_error);
        if(!TextUtils.isEmpty(message)){ // 接口返回非空信息，则显示接口返回信息
            showMessage = message;
        }
        if(isDialog){
            accountSdkActivity.showMessage(showMessage);
        } else {
            accountSdkActivity.showToast(showMessage, Toast.LENGTH_SHORT);
        }
    }
}
