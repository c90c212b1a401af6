/*
 * Base for actions that a web view triggers through URIs. Each subclass supplies the onPrepare,
 * execute and onCleanup hooks, and can reach the page host through a Callback2 listener that is
 * held weakly.
 */
package app.account.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;

import java.lang.ref.WeakReference;

public abstract class UriAction {

    /**
     * The reference is weak, so an action never keeps its listener alive. Once the listener is
     * collected, getListener returns null, which is why callers check the result.
     */
    public WeakReference<Callback2> listener;

    public Callback2 getListener() {
        if (listener != null) {
            return listener.get();
        }
        return null;
    }

    public abstract void onPrepare(Uri uri);

    /**
     * Returns whether the URI was handled. The actions here return true, except LogoutAction when
     * it has no activity.
     */
    public abstract boolean execute(Uri uri, Activity activity, CommonWebView commonWebView);

    public abstract void onCleanup(Uri uri);

    /**
     * The default body is empty, so an action that starts no activity for a result does not need
     * to override it.
     */
    public void onActivityResult(@NonNull Uri uri, @NonNull Activity activity,
                                 CommonWebView webView, int requestCode, Intent data) {

    }

    /**
     * Returns null both when uri is null and when the key is absent from the query.
     */
    public String getQueryValue(Uri uri, String key) {
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /**
     * The callbacks that the page host implements. Among the actions here, only onHideProgress and
     * onFinish are called.
     */
    public interface Callback2 {

        void onBack();

        void onRefresh();

        void onShowProgress(int msgResId);

        void onHideProgress();

        void onSetStatus(int statusType);

        void onTitleChanged(int ttitleResId);

        void onSetResult(int resultCode);

        void onToast(String str);

        void onShare(String title, String desc, String url);

        void onOpenUrl(String url);

        void onShowError(int type);

        void onReload();

        void onSetResultCode(int resultCode);

        void onFinish();

        void onDismiss();

        void onSetTitle(String str);

        void onNotify(String desc, String extend, String userId);

        void onSetVisibility(int visibility);

        void onStartActivity(Intent intent);
    }
}
