/*
 * Base fragment for the account screens: a shared click debounce, short centered toasts that can
 * be called from any thread, and the hosting activity seen as a LoginFlowHost.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.ui.observers.LoginFlowHost;
import app.tracking.TrackingApplication;

public class AccountSdkBaseFragment extends Fragment {
    /**
     * Returns true when less than mis milliseconds have passed since the previous call; every call
     * stores the current time in one class-wide field. For example, calls at 1000 and 1300 with
     * mis 500 give false, then true.
     */
    public static synchronized boolean isFastClick(long mis) {
        boolean result =System.currentTimeMillis() - lastClickTime < mis;
        lastClickTime = System.currentTimeMillis();
        return result;
    }

    public static long lastClickTime = 0l;

    /**
     * The string is loaded from the application, not the activity, and shown for
     * Toast.LENGTH_SHORT.
     */
    public void showToastRes(final int id) {
        String s = TrackingApplication.currentApplication.getString(id);
        showToast(s, Toast.LENGTH_SHORT);
    }

    public void showToast(final String msg, final int length) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // On the main thread the toast is shown at once; otherwise it is posted with
        // runOnUiThread. A detached fragment drops it.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            try {
                Toast toast = Toast.makeText(activity, msg, length);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast toast = Toast.makeText(activity, msg, length);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        }
    }

    @Nullable
    public LoginFlowHost getHostCallback() {
        FragmentActivity activity = getActivity();
        LoginFlowHost callback = null;
        // Null when there is no activity or it does not implement LoginFlowHost.
        if (activity instanceof LoginFlowHost) {
            callback = (LoginFlowHost) activity;
        }
        return callback;
    }

    /**
     * Default index -1 unless a subclass overrides it.
     */
    public int getDefaultIndex() {
        return -1;
    }

}
