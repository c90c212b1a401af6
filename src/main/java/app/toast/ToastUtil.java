package app.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.UiThread;

import java.lang.ref.WeakReference;

import app.tracking.TrackingApplication;
import p.a.a.a.b;

/**
 * Toast 工具类（封装自定义样式并提供 Activity-safe 与主线程调用接口）。
 * <p>
 * 简短说明：
 * 1. 支持居中与默认位置两种展示方式（通过 p.a.a.a.b 包装显示）。<br>
 * 2. `showToastOnMainThread` 在任意线程调用时会切换到主线程显示。<br>
 * 3. `showToastSafely` 会保存一个 ApplicationContext 的弱引用，并尝试在主线程显示 Toast，
 * 如果 Context 是已结束或已销毁的 Activity 则不显示。<br>
 * </p>
 */
public class ToastUtil {

    /**
     * ApplicationContext 的弱引用，避免内存泄露。
     */
    public static WeakReference<Context> contextRef;

    /**
     * 显示 Toast，必须在主线程调用。
     *
     * @param isCenter 是否居中显示（true 居中，false 默认位置）
     * @param message  要显示的文本
     * @param duration Toast 时长常量，例如 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    @UiThread
    public static void showToast(boolean isCenter, String message, int duration) {
        // Both branches build and wrap the toast the same way; only the centered branch sets
        // gravity before show.
        if (isCenter) {
            // 使用自定义封装的 Toast（居中效果）
            Application application = TrackingApplication.currentApplication;
            // The toast is built from TrackingApplication.currentApplication, never from a
            // caller's context, so no Activity is referenced by it.
            Toast toast = Toast.makeText(application, message, duration);
            b.setContextCompat(toast.getView(), new p.a.a.a.a(application, toast));
            b centerToast = new b(application, toast);
            // Zero x and y offsets keep the toast exactly at the center.
            centerToast.getBaseToast().setGravity(Gravity.CENTER, 0, 0);
            centerToast.getBaseToast().show();
        } else {
            // 默认位置（底部）显示
            Application application = TrackingApplication.currentApplication;
            Toast toast = Toast.makeText(application, message, duration);
            b.setContextCompat(toast.getView(), new p.a.a.a.a(application, toast));
            new b(application, toast).getBaseToast().show();
        }
    }

    /**
     * 在主线程显示 toast
     */
    public static void showToastOnMainThread(boolean isCenter, String message, int duration) {
        // 1. 如果已经在主线程，直接显示
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Already on the main thread, so the toast is shown synchronously without posting.
            showToast(isCenter, message, duration);
        } else {
            // 2. 如果不在主线程，通过 Handler 切换到主线程执行
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // 在主线程的消息队列中执行 Runnable
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            showToast(isCenter, message, duration);
                        }
                    });
        }
    }

    /**
     * context 为空或为已结束/已销毁的 Activity 时不显示；否则记录 ApplicationContext 的弱引用，并居中显示短时 Toast。
     */
    public static void showToastSafely(Context context, String message) {
        // A null context shows nothing and leaves contextRef untouched.
        if (context == null) {
            return;
        }

        // --- 1. 检查 Activity 生命周期状态 ---
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            // 检查是否正常结束
            if (activity.isFinishing()) {
                return;
            }

            // 检查是否已经销毁 (适用于 API 17+)
            if (activity.isDestroyed()) {
                return;
            }
        }

        // --- 2. 持有 ApplicationContext 的弱引用 ---
        Context appContext = context.getApplicationContext();
        // Set only when unset or cleared, so later calls with another context keep the first
        // application context.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(appContext);
        }

        // --- 3. 居中显示短时 Toast ---
        showToastOnMainThread(true, message, Toast.LENGTH_SHORT);
    }
}
