/*
 * Turns two specific error codes from an account request into a captcha prompt. handleCaptchaError
 * closes the activity's confirm dialog and starts a CaptchaFetchTask on TaskExecutor.executor. The
 * task downloads and decodes the captcha image on that executor thread, then moves to the UI
 * thread. There it either refreshes the image of a dialog already stored in the activity's
 * blockingDialog, or builds, shows and stores a new TipDialog with a code input and buttons. The
 * task holds the activity, callback and image view only through weak references, and reads and
 * writes blockingDialog under the activity's lock.
 */
package app.account.flow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

import app.account.event.AccountSdkFacade;
import account.request.signing.CommonRequestParams;
import app.account.span.AvatarClickListener;
import app.account.span.ClearSpaceClickListener;
import app.account.span.DialogShowListener;
import app.account.span.DismissClickListener;
import app.account.span.EditorActionClickListener;
import app.account.span.TipDialog;
import app.net.HttpManager;
import app.net.RequestSpec;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Response;
import app.image.BitmapUtil;

/**
 * Helper class that handles the captcha flow (error codes 10114 and 24001).
 * Fetches captcha images from the API and shows the captcha dialog.
 */
public class CaptchaHelper {

    /**
     * Callback interface for captcha input completion.
     */
    public interface CaptchaCallback {
        /**
         * An implementation is passed to LoginActionHolder, together with the host activity and
         * message, whenever a new dialog is built.
         */
        void onCaptchaResult(String captchaText, android.widget.ImageView refreshView);
    }

    /**
     * Handle a captcha error response.
     * Returns true if the error was a captcha error and was handled.
     */
    public static boolean handleCaptchaError(BaseAccountSdkActivity activity, int errorCode,
                                            String msg, @Nullable android.widget.ImageView refreshView,
                                            CaptchaCallback callback) {
        // An empty or null msg returns false with no side effects, even when the code matches.
        if (TextUtils.isEmpty(String.valueOf(errorCode)) || TextUtils.isEmpty(msg)) {
            return false;
        }

        // For this code the only step before the fetch is dismissing the confirm dialog; msg later
        // becomes the new dialog's title.
        if (errorCode == 10114) {
            activity.dismissConfirmDialog();
            CaptchaFetchTask task = new CaptchaFetchTask(activity, msg, refreshView, callback);
            TaskExecutor.executor.execute(task);
            return true;
        }

        // Before the same dismiss-and-fetch steps, this code also posts ShowErrorRunnable with msg
        // to the UI thread. Any other code falls through to false, so the caller handles it.
        if (errorCode == 24001) {
            activity.runOnUiThread(new ShowErrorRunnable(activity, msg));
            activity.dismissConfirmDialog();
            CaptchaFetchTask task = new CaptchaFetchTask(activity, msg, refreshView, callback);
            TaskExecutor.executor.execute(task);
            return true;
        }

        return false;
    }

    /**
     * Background task that fetches a captcha image from the API.
     */
    public static class CaptchaFetchTask implements Runnable {
        /**
         * Holds the msg passed to handleCaptchaError, which becomes the title of a newly built
         * dialog.
         */
        public final String captchaText;
        /**
         * These are weak references, so each one is read again and null-checked at the point of
         * use.
         */
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final WeakReference<CaptchaCallback> callbackRef;
        public final WeakReference<android.widget.ImageView> viewRef;

        public CaptchaFetchTask(BaseAccountSdkActivity activity, String captchaText,
                         android.widget.ImageView refreshView, @Nullable CaptchaCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
            this.viewRef = new WeakReference<>(refreshView);
            this.captchaText = captchaText;

            // Passes the task, the callback and the view to the activity's addRetainedObject; the
            // callback and the view may be null here.
            activity.addRetainedObject(this);
            activity.addRetainedObject(callback);
            activity.addRetainedObject(refreshView);
        }

        @Override
        public void run() {
            // Any exception from building the request, the network call, decoding or posting is
            // caught at the end and only printed, so a failed fetch shows no dialog and calls no
            // callback.
            try {
                RequestSpec request = new RequestSpec();
                // The captcha path is appended to the server URL from AccountSdkFacade and signed
                // with the default parameter set.
                request.setUrl(AccountSdkFacade.getServerUrl() + "/captcha/show");

                CommonRequestParams.addSignedParams(request, true, "", CommonRequestParams.buildDefaultParams(), false);

                final HttpManager httpManager = CommonRequestParams.getNetworkClient();
                // executeSync blocks the calling thread until the reply arrives, which is why this
                // runs on the executor and not on the UI thread.
                final Response response = httpManager.executeSync(request).response;

                // imageBytes stays null when there is no response or reading the body throws, and
                // it is still passed to decodeByteArray below.
                byte[] imageBytes = null;
                if (response != null) {
                    try {
                        imageBytes = response.body().bytes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                final Bitmap captchaBitmap = BitmapUtil.decodeByteArray(imageBytes, -1, -1);

                final BaseAccountSdkActivity activity = activityRef.get();
                // Checked here on the background thread so no work is posted to a finishing
                // activity, and checked again inside the runnable, because the activity may start
                // finishing before the UI thread runs it.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                return;
                            }

                            boolean dialogShowing;
                            // blockingDialog is read under lock, the same lock used when
                            // it is stored at the end of this runnable.
                            synchronized (activity.lock) {
                                Dialog verifyDialog = activity.blockingDialog;
                                dialogShowing = verifyDialog != null && verifyDialog.isShowing();
                            }

                            // A captcha dialog is already open: only refresh its image
                            if (dialogShowing) {
                                android.widget.ImageView view = viewRef.get();
                                // A null or recycled bitmap leaves the image already on screen in
                                // place.
                                if (view != null && captchaBitmap != null && !captchaBitmap.isRecycled()) {
                                    view.setImageBitmap(captchaBitmap);
                                }
                            } else {
                                // This path builds a new dialog. cb may be null if no callback was
                                // given or the weak reference was cleared.
                                BaseAccountSdkActivity hostActivity = activity;
                                Bitmap bitmap = captchaBitmap;
                                String msg = captchaText;
                                CaptchaCallback cb = callbackRef.get();
                                if (hostActivity != null && !hostActivity.isFinishing()) {
                                    hostActivity.dismissConfirmDialog();
                                    // 再次检查 activity 是否存活，避免 dismissConfirmDialog 之后 Activity 被销毁
                                    if (!hostActivity.isFinishing()) {
                                        TipDialog.Builder builder = new TipDialog.Builder(hostActivity);
                                        builder.cancelable = false;
                                        builder.canceledOnTouchOutside = false;
                                        builder.image = bitmap;
                                        builder.title = msg;
                                        // LoginActionHolder becomes the builder's listener; the
                                        // click listeners below each receive the builder itself.
                                        builder.listener = new LoginActionHolder(cb, hostActivity, msg);
                                        // Builds the dialog by hand from the builder's fields,
                                        // inflating the verify layout without a parent so that
                                        // setContentView below attaches it.
                                        TipDialog dialog = new TipDialog(builder.context,
                                                R.style.AccountMDDialog_Compat_Alert);
                                        View contentView = LayoutInflater.from(builder.context)
                                                .inflate(R.layout.accountsdk_dialog_verify_layout, null);
                                        // Clears the window's default background so only the
                                        // inflated layout is drawn.
                                        if (dialog.getWindow() != null) {
                                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        }
                                        ((TextView) contentView.findViewById(R.id.tv_login_verify_title)).setText(builder.title);
                                        ImageView captchaImage = (ImageView) contentView.findViewById(R.id.iv_capture);
                                        captchaImage.setImageBitmap(builder.image);
                                        // One AvatarClickListener is shared by the image and the
                                        // error text, so tapping either one triggers the same
                                        // action with the builder and the image view.
                                        AvatarClickListener refreshListener = new AvatarClickListener(builder, captchaImage);
                                        captchaImage.setOnClickListener(refreshListener);
                                        ((TextView) contentView.findViewById(R.id.tv_login_error)).setOnClickListener(refreshListener);
                                        EditText codeInput = (EditText) contentView.findViewById(R.id.et_login_verify_code);
                                        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
                                        View sureButton = contentView.findViewById(R.id.tv_dialog_sure);
                                        // Confirm gets the builder, input field and image through
                                        // ClearSpaceClickListener; cancel gets the builder and the
                                        // dialog through DismissClickListener.
                                        sureButton.setOnClickListener(new ClearSpaceClickListener(builder, codeInput, captchaImage));
                                        contentView.findViewById(R.id.tv_dialog_cancel)
                                                .setOnClickListener(new DismissClickListener(builder, dialog));
                                        // The keyboard's Go action is routed to the confirm button
                                        // only when the builder's context is an Activity.
                                        if (builder.context instanceof Activity) {
                                            codeInput.setOnEditorActionListener(new EditorActionClickListener(sureButton));
                                        }
                                        dialog.setCancelable(builder.cancelable);
                                        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
                                        // No dismiss listener is set, so closing the dialog does
                                        // not clear blockingDialog; the next fetch then finds
                                        // isShowing false and builds a fresh dialog.
                                        dialog.setOnDismissListener(null);
                                        // DialogShowListener receives the input field and runs
                                        // once the dialog is on screen.
                                        dialog.setOnShowListener(new DialogShowListener(builder, codeInput));
                                        dialog.setContentView(contentView);
                                        dialog.show();
                                        // Stored only after show(), under the same lock as the
                                        // read above, so the next fetch finds a showing dialog and
                                        // refreshes its image instead of stacking a second dialog.
                                        synchronized (hostActivity.lock) {
                                            hostActivity.blockingDialog = dialog;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
