/*
 * Starts image capture for a bridge call, storing the requested width, height and handler id in
 * static fields that outlive this handler instance. When a scriptHandler is attached, it is used
 * as the account SDK's FileDownloader, and the fragment it references opens the capture, asking
 * for storage permission first if needed. Without one, the handler creates a camera file path
 * itself, stores it in photoPath and starts the camera intent directly. Both paths need mounted
 * external storage with minimum free space.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.webview.handler.ActivityDelegateRunnable;
import io.storage.StorageUtils;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 根据当前Web 界面的 Jsbridge 中的参数来开启拍照功能
 */
public class MTCommandOpenCameraScript extends BaseScriptHandler {

    //记录拍照的图片的路径信息.
    public static String photoPath;
    /**
     * These statics are overwritten by every call, so only the most recent request is remembered.
     */
    public static int imageWidth;
    public static int imageHeight;
    /**
     * "0" until the first call, then the handler id of the latest call.
     */
    public static String lastSourceId = "0";
    /**
     * width and height are the requested image size; data is turned into a JSON string and used
     * only on the fragment path.
     */
    public static class Model implements UnProguard {
        public int width;
        public int height;
        public HashMap data;
    }

    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(Model o) {

                // These are set before the null-activity check, so they change even when no camera
                // is started.
                imageHeight = o.height;
                imageWidth = o.width;
                lastSourceId = getHandlerId();

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The fragment is reached through the FileDownloader's weak reference, so a
                // fragment that is already gone, or one with no activity, ends the call silently.
                if (scriptHandler != null) {
                    String json = toJsonString(o.data);
                    WeakReference<AbstractAccountSdkWebViewFragment> fragmentRef =
                            ((AbstractAccountSdkWebViewFragment.FileDownloader) scriptHandler).fragmentRef;
                    if (fragmentRef != null) {
                        AbstractAccountSdkWebViewFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            String[] permissions = AbstractAccountSdkWebViewFragment.storagePermissions;
                            FragmentActivity fragmentActivity = fragment.getActivity();
                            if (fragmentActivity != null) {
                                if (StorageUtils.isExternalStorageMounted() && StorageUtils.hasMinimumFreeSpace()) {
                                    if (!fragment.hasStoragePermission()) {
                                        //先申请权限, 授权后再启动相机
                                        fragment.onPermissionGranted = new ActivityDelegateRunnable(fragment, fragmentActivity, json);
                                        fragment.requestStoragePermission();
                                    } else {
                                        fragment.openImageCapture(fragmentActivity, json);
                                    }
                                } else {
                                    AccountSdkLog.warn("无法读写存储卡, 不能启动相机");
                                }
                            }
                        }
                    }
                } else {
                    if (StorageUtils.isExternalStorageMounted() && StorageUtils.hasMinimumFreeSpace()) {
                        try {
                            // photoPath is replaced before the intent starts; the output URI comes
                            // from getFileUri for that file, and the grant flags let the camera
                            // app read and write it.
                            photoPath = WebFileUtils.createCameraFilePath();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, WebFileUtils.getFileUri(getWebView(), new File(photoPath)));
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The result comes back to this activity's onActivityResult under
                            // request code 680.
                            activity.startActivityForResult(intent, 680);
                        } catch (Exception e) {
                            // Failures here, such as in path creation, URI building or no camera
                            // app, are only printed.
                            e.printStackTrace();
                        }
                    } else {
                        WebUtils.logWarn("MTScript", "无法读写存储卡, 不能启动相机");
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
