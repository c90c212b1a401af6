/*
 * Opens an image picker for a page and returns the chosen image later. onModelParsed stores the
 * requested width, height and handler id in static fields. It then either goes through the
 * FileDownloader's fragment, which checks storage and asks for storage permission first when
 * needed, or, with no handler, starts a system chooser for images. loadUrlsInBackground takes the
 * returned data, builds two reply scripts on a thread pool from those statics, resets them and
 * loads both scripts into the web view.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.webview.handler.ActivityRedirectRunnable;
import io.storage.StorageUtils;
import app.webview.script.ImageScripts;
import app.webview.script.BaseScriptHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 打开相册
 * 从相册中选择图片
 */
public class MTCommandOpenAlbumScript extends BaseScriptHandler {

    public MTCommandOpenAlbumScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
        super(contextActivity, appWebview, scriptUri);
    }

    public static class Model implements UnProguard {
        public int width;
        public int height;
        /**
         * An arbitrary map from the page, turned into a JSON string and passed to the file
         * chooser.
         */
        public HashMap data;
    }

    /**
     * width, height and handlerId are static, so they carry one request at a time from
     * onModelParsed to loadUrlsInBackground, and a newer request replaces them.
     */
    public static int width;
    public static int height;
    public static String handlerId = "0";

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model data) {
                // The statics are set before the activity check, so they are overwritten even when
                // the method returns right after.
                height = data.height;
                width = data.width;
                handlerId = getHandlerId();
                Activity contextActivity = getActivity();
                if (null == contextActivity) {
                    return;
                }
                if (scriptHandler != null) {
                    String json = toJsonString(data.data);
                    // scriptHandler is cast to FileDownloader to reach its fragment. The fragment
                    // is held by weak reference, so a collected fragment yields null and nothing
                    // opens.
                    WeakReference<AbstractAccountSdkWebViewFragment> fragmentRef = ((AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler).fragmentRef;
                    if (fragmentRef != null) {
                        AbstractAccountSdkWebViewFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            String[] permissions = AbstractAccountSdkWebViewFragment.storagePermissions;
                            FragmentActivity fragmentActivity = fragment.getActivity();
                            if (fragmentActivity != null) {
                                // Storage must be mounted and have the minimum free space.
                                // Otherwise an error is logged, no picker opens and the page gets
                                // no reply from here.
                                if (StorageUtils.isExternalStorageMounted() && StorageUtils.hasMinimumFreeSpace()) {
                                    if (!fragment.hasStoragePermission()) {
                                        // Open the album once the permission has been granted
                                        fragment.onPermissionGranted = new ActivityRedirectRunnable(fragment, fragmentActivity, json);
                                        // The runnable stored just above is what opens the chooser
                                        // after the permission request succeeds.
                                        fragment.requestStoragePermission();
                                    } else {
                                        fragment.openFileChooser(fragmentActivity, json);
                                    }
                                } else {
                                    AccountSdkLog.error("\u65e0\u6cd5\u8bfb\u5199\u5b58\u50a8\u5361, \u4e0d\u80fd\u542f\u6253\u5f00\u76f8\u518c");
                                }
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // 681 is the request code that the activity's result callback will carry for
                    // this pick.
                    contextActivity.startActivityForResult(Intent.createChooser(intent, contextActivity.getString(R.string.meitu_webview_choose_file)), 681);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        /* 异步的, 从相册中选区图片 */
        return true;
    }

    /**
     * Expects data from the pick result; the reply uses the handler id and size stored by the
     * latest onModelParsed call.
     */
    public static void loadUrlsInBackground(final WebView webView, final String data) {
        // THREAD_POOL_EXECUTOR lets script building run in parallel rather than on AsyncTask's
        // default serial executor.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                // The statics are read when the background work runs, not when this method is
                // called.
                String[] scripts = ImageScripts.buildCameraDataScripts(handlerId, data, width, height);
                return scripts;
            }

            @Override
            protected void onPostExecute(String[] scripts) {
                // The reset runs on the main thread before loading, so the next request starts
                // from 0, 0 and "0".
                width = 0;
                height = 0;
                handlerId = "0";
                if (null != webView) {
                    // Expects an array of at least two scripts, which are loaded in order.
                    webView.loadUrl(scripts[0]);
                    webView.loadUrl(scripts[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
