package share.core.platform;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import java.lang.ref.WeakReference;

import share.core.ShareHandlers;
import share.core.model.ErrorMessage;

/**
 * Base of the share/sign-in platforms (Weixin, QQ, Weibo). ShareHandlers keeps one instance per
 * platform class and re-attaches it to the activity in front; results go to {@link #listener}.
 */
public abstract class PlatformHandler {

    public SnsListener listener;

    private WeakReference<Activity> activityRef;

    public PlatformHandler(Activity activity) {
        attachActivity(activity);
    }

    /** Binds the handler to a (new) activity; platforms that listen for broadcasts register here. */
    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public boolean isActivityValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public PlatformConfig getPlatformConfig() {
        return ShareHandlers.getConfig(getActivity(), getClass());
    }

    /** Request codes whose activity results ShareHandlers.onActivityResult hands to this platform. */
    public int[] getRequestCodes() {
        return null;
    }

    public abstract void realAuthorize(AuthCallback callback);

    /** Cancels the pending work of an action (65536: all of it). */
    public abstract void revoke(int action);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void release();

    public void notifyResult(int action, ErrorMessage errMsg, Object... args) {
        if (listener != null) {
            listener.onComplete(this, action, errMsg, args);
        }
    }

    public void notifyCancel(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }

    public interface AuthCallback {
        void onComplete();
    }

    /** Base of the requests a platform handles. */
    public static class BaseRequest {
    }
}
