/*
 * Base for the account screens. Each lifecycle callback posts an ActivityIndexHolder on EventBus
 * with a stage number: 1 create, 2 restart, 3 start, 4 resume, 5 pause, 6 stop, 7 destroy. The
 * first onStart styles a transparent status bar and attaches a back-click listener. As a
 * DialogUtil.DialogHost it owns a popup window and the loading, confirm and blocking dialogs. The
 * dialog methods can be called from any thread; off the main thread they hand their work to
 * runOnUiThread while holding lock. finish hides the loading and confirm dialogs before closing
 * and may play an exit animation.
 */
package com.renvozo.library.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountSdkLoadingView;

import app.sdk.library.account.pagestack.BackClickListener;
import account.params.ActivityIndexHolder;
import app.account.flow.DialogUtil;
import app.account.flow.KeyboardUtils;
import app.account.span.AccountLoadingDialog;
import app.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseAccountSdkActivity extends FragmentActivity implements DialogUtil.DialogHost {
    /**
     * Shared by all instances. It holds the elapsedRealtime instant before which a click counts as
     * too fast. It starts at 0, so with a positive period the first click always passes.
     */
    public static long lastClickTime = 0L;

    /**
     * Makes the status bar styling run only on the first onStart.
     */
    public boolean statusBarStyled;
    /**
     * Makes the back-click listener get attached to the content view only once.
     */
    public boolean clickListenerAttached;
    /**
     * Set only for classes annotated with DialogTheme, and only on API 23 and up; finish then
     * plays the dialog exit animation.
     */
    public boolean exitAnimated = false;

    public PopupWindow popupWindow;

    /**
     * Held while popupWindow and blockingDialog are assigned, and while background threads post
     * dialog work to the main thread.
     */
    public final Object lock = new Object();

    /**
     * Replaced whenever showLoading builds a new dialog; hideLoading dismisses it but keeps the
     * reference.
     */
    public Dialog loadingDialog;

    public Dialog confirmDialog;

    public Dialog blockingDialog;

    /**
     * Keeps references alive for the activity's lifetime; the list is emptied in onDestroy.
     */
    public final List<Object> retainedObjects = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fast-click check using a 300 ms window.
     */
    public static synchronized boolean isFastClick() {
        return checkFastClick(300L);
    }

    /**
     * Returns true when the call falls inside the window set by the last accepted click. If now is
     * at or past lastClickTime, a new window end of now plus period is stored and the call returns
     * false. Otherwise the value is unchanged and true is returned. With period 300: a click at
     * 1000 ms stores 1300 and passes, one at 1100 is rejected, and one at 1400 stores 1700 and
     * passes. A rejected click does not extend the window.
     */
    public static synchronized boolean checkFastClick(long period) {
        long originalLastClickTime = lastClickTime;
        synchronized (BaseAccountSdkActivity.class) {
            if (SystemClock.elapsedRealtime() >= originalLastClickTime) {
                originalLastClickTime = SystemClock.elapsedRealtime() + period;
            }
        }
        if (originalLastClickTime == lastClickTime) {
            return true;
        } else {
            lastClickTime = originalLastClickTime;
            return false;
        }
    }

    public void hideKeyboard() {
        // With no focused view there is no keyboard target, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view == null) {
            return;
        }
        KeyboardUtils.hideSoftInputForView(this, view);
    }

    public void addRetainedObject(Object obj) {
        // Skips objects already held (compared with equals) and the activity itself.
        if (!retainedObjects.contains(obj) && obj != this) {
            retainedObjects.add(obj);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new ActivityIndexHolder(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // clear retained objects
        retainedObjects.clear();

        // The popup and the loading dialog are closed before the stage-7 event is posted. The
        // loading dialog reference is kept.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        hideLoading();
        EventBus.getDefault().post(new ActivityIndexHolder(this, 7));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new ActivityIndexHolder(this, 5));
    }


    @Override
    public void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new ActivityIndexHolder(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ActivityIndexHolder(this, 4));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!statusBarStyled) {
            statusBarStyled = true;
            DialogTheme dialogTheme = this.getClass().getAnnotation(DialogTheme.class);
            // Below API 23 no styling is applied and exitAnimated stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Both branches set a transparent status bar; the annotation only switches on the
                // exit animation.
                if (dialogTheme == null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
                } else {
                    exitAnimated = true;
                    window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
                }
                // Lays the content out under the status bar and asks for dark status bar icons.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Because the content now extends under the status bar, the first child of the
                // content view is set to fit system windows so it is padded below it. An empty
                // content view is left alone.
                final View contentView = this.findViewById(android.R.id.content);
                if (contentView instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) contentView;
                    if (group.getChildCount() > 0) {
                        View innerView = group.getChildAt(0);
                        innerView.setFitsSystemWindows(true);
                    }
                }
            }
        }

        if (!clickListenerAttached) {
            clickListenerAttached = true;
            this.findViewById(android.R.id.content).setOnClickListener(new BackClickListener(this));
        }

        EventBus.getDefault().post(new ActivityIndexHolder(this, 3));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new ActivityIndexHolder(this, 6));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped in a plain ContextWrapper before being attached.
        super.attachBaseContext(new ContextWrapper(newBase));
    }

    //------------------------------DialogHost Implements------------------------------
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        synchronized (lock) {
            this.popupWindow = popupWindow;
        }
    }

    /**
     * The dialog passed in becomes blockingDialog, which is the dialog dismissPopupWindow closes.
     */
    @Override
    public void setDialog(Dialog dialog) {
        synchronized (lock) {
            blockingDialog = dialog;
        }
    }

    public void showToastResId(int resId) {
        // Resolves the string and shows it as a short toast centred on screen.
        showToast(getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * On the main thread the toast is shown at once; otherwise it is posted with runOnUiThread.
     * Any Throwable from building or showing it is printed and swallowed.
     */
    public void showToast(final String message, final int duration) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            try {
                final Toast toast = Toast.makeText(this.getApplicationContext(), message, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Toast toast = Toast.makeText(BaseAccountSdkActivity.this.getApplicationContext(), message,
                                duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Uses the same thread handling as showToast, but displays through ToastUtil.showToastSafely.
     */
    public void showMessage(final String message) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ToastUtil.showToastSafely(this.getApplicationContext(), message);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastSafely(BaseAccountSdkActivity.this.getApplicationContext(), message);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (this.isFinishing()) {
                hideLoading();
                loadingDialog = null;
                return;
            } else if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.show();
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AccountLoadingDialog progressDialog = new AccountLoadingDialog(this,
                    R.style.accountsdk_dialog_disable_dim);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.accountsdk_login_loading_layout, null);
            AccountSdkLoadingView loading = layout.findViewById(R.id.accountsdk_loading);
            // Starts the loading view's animation only if it is not already running; the animator
            // set may be null.
            if (!loading.running) {
                loading.running = true;
                loading.invalidate();
                if (loading.animatorSet != null) {
                    loading.animatorSet.start();
                }
            }
            progressDialog.loadingView = loading;
            progressDialog.contentView = layout;
            loadingDialog = progressDialog;
            // A dialog that was built earlier but is no longer showing is simply replaced here.
            loadingDialog.show();
        } else {
            // Off the main thread the same steps are posted to run later. isFinishing is checked
            // again inside the runnable, because the activity may start finishing between posting
            // and running.
            synchronized (lock) {
                if (this.isFinishing()) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadingDialog = null;
                        }
                    });
                } else {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseAccountSdkActivity.this.isFinishing()) {
                                hideLoading();
                                loadingDialog = null;
                                return;
                            } else if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.show();
                                return;
                            }

                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            AccountLoadingDialog progressDialog = new AccountLoadingDialog(BaseAccountSdkActivity.this,
                                    R.style.accountsdk_dialog_disable_dim);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            View layout = inflater.inflate(R.layout.accountsdk_login_loading_layout, null);
                            AccountSdkLoadingView loading = layout.findViewById(R.id.accountsdk_loading);
                            if (!loading.running) {
                                loading.running = true;
                                loading.invalidate();
                                if (loading.animatorSet != null) {
                                    loading.animatorSet.start();
                                }
                            }
                            progressDialog.loadingView = loading;
                            progressDialog.contentView = layout;
                            loadingDialog = progressDialog;

                            loadingDialog.show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            synchronized (lock) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void dismissPopupWindow() {
        // Acts on blockingDialog, which is set through setDialog, rather than on popupWindow.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (blockingDialog != null) {
                blockingDialog.dismiss();
            }
        } else {
            synchronized (lock) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blockingDialog != null) {
                            blockingDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /** The captcha dialog was closed without an answer: the request that asked for it ends here. */
    public void onCancel() {
        hideLoading();
    }

    /**
     * Uses the same thread handling as hideLoading, applied to confirmDialog.
     */
    public void dismissConfirmDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else {
            synchronized (lock) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // The loading and confirm dialogs are closed before super.finish, so neither stays
        // attached to the window that is closing.
        hideLoading();
        dismissConfirmDialog();
        super.finish();
        // overridePendingTransition comes right after super.finish, so the exit animation replaces
        // the default closing transition.
        if (exitAnimated) {
            overridePendingTransition(0, R.anim.accountsdk_dialog_activity_exit);
        }
    }
}
