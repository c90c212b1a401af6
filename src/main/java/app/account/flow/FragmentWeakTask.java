/*
 * AsyncTask base that holds its target activity or fragment only through a WeakReference, so a
 * running task does not keep the screen in memory. onPostExecute drops the result when the target
 * has been collected, the activity is finishing or the fragment is detached. Otherwise it treats
 * itself as an InitJsDataTask and loads the URL of an AccountSdkWebViewFragment's web view with
 * the headers the task gathered.
 */
package app.account.flow;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.library.account.fragment.AccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdkLog;

import app.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class FragmentWeakTask<Target, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Null when the task was built with a null target; both callbacks then return at once.
     */
    public WeakReference<Target> targetRef;

    public FragmentWeakTask(Target target) {
        if (target != null) {
            this.targetRef = new WeakReference<>(target);
        }
    }

    @Override
    public void onPostExecute(Result result) {
        if (this.targetRef == null) {
            return;
        }
        Target target = this.targetRef.get();
        if (target == null) {
            return;
        }
        if ((target instanceof Activity)) {
            if (((Activity) target).isFinishing()) {
                return;
            }
        }
        if ((target instanceof Fragment)) {
            if (((Fragment) target).isDetached()) {
                return;
            }
        }
        // 页面仍有效时，用任务取得的参数让 WebView 加载页面
        AccountSdkWebViewFragment.InitJsDataTask task = (AccountSdkWebViewFragment.InitJsDataTask) this;
        // Reaching here requires this task to be an InitJsDataTask and the target to be a
        // Fragment; otherwise these casts throw ClassCastException.
        Fragment fragment = (Fragment) target;
        if (fragment instanceof AccountSdkWebViewFragment) {
            AccountSdkExtra taskExtra = task.extra;
            if (taskExtra != null) {
                AbstractAccountSdkWebViewFragment webFragment = (AccountSdkWebViewFragment) fragment;
                // Headers are stored on the fragment first, and the withParams branches below read
                // them back from the fragment.
                webFragment.headers = task.jsData;
                String url = taskExtra.url;
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    StringHelper.logAccount("requestURL url=", url);
                }
                AccountSdkExtra fragmentExtra = webFragment.accountExtra;
                if (fragmentExtra.isLocalUrl) {
                    String localUrl = !URLUtil.isFileUrl(url) && !TextUtils.isEmpty(url) && !URLUtil.isContentUrl(url)
                            ? "file://" + url : url;
                    AccountSdkExtra currentExtra = webFragment.accountExtra;
                    // Headers are passed only when the extra's withParams flag is set; otherwise
                    // the page loads with null params.
                    HashMap params = currentExtra.withParams ? webFragment.headers : null;
                    webFragment.webView.loadUrlWithJsInit(localUrl, currentExtra.localPath, currentExtra.localName, null, params);
                } else {
                    HashMap params = fragmentExtra.withParams ? webFragment.headers : null;
                    webFragment.webView.loadUrlWithJsInit(url, null, null, null, params);
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        if (this.targetRef == null) {
            return;
        }
        this.targetRef.get();
    }
}
