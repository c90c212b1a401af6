/*
 * Handles the result of a module zip download for the H5 web view layer. When the download
 * completes, the saved file is hashed with MD5. The hex digest is compared with the url's md5
 * query parameter after that parameter is Base64-decoded and decrypted with the shared cipher in
 * CipherHelper. A match records the zip name and starts uncompressing unless the event's flag is
 * set, while a mismatch or any failure deletes the file. The shared WebH5Utils.isUnzipping flag is
 * cleared on a mismatch, and on success or error when an event is attached.
 */
package account.webview.handler;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;

import app.account.flow.CipherHelper;
import app.download.file.FileDownloadCallback;
import app.net.RequestSpec;
import app.tracking.TrackingApplication;
import app.webcallback.WebViewEvents;
import app.webh5.modular.WebEventData;
import app.webh5.modular.WebH5Utils;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 下载文件回调，下载并校验成功之后，需要接下来的操作放到这一个继承类中处理
 */
public final class ModuleDownloadCallback extends FileDownloadCallback {

    /**
     * The event is expected to be a WebEventData, because both onComplete and onError cast it and
     * read its name, value, flag and callback.
     */
    public final WebViewEvents.Event callback3;
    /**
     * This is the file the download was written to. It is hashed on completion and deleted when
     * validation fails.
     */
    public final File file;
    /**
     * This is the download url whose md5 query parameter carries the encrypted expected hash.
     */
    public final String url;

    public ModuleDownloadCallback(String fileKey, WebViewEvents.Event event, File file, String url) {
        super(fileKey);
        this.callback3 = event;
        this.file = file;
        this.url = url;
    }

    /**
     * Start and progress are not acted on. Only completion and error change the module state.
     */
    @Override
    public void onStart(long totalLength, long offset) {

    }

    @Override
    public void onComplete(long totalLength, long receivedLength, long finalLength) {
        AccountSdkLog.debug("onWriteFinish success");
        Application application = TrackingApplication.currentApplication;
        // 校验文件完整性：文件的MD5需与url中加密的md5参数一致
        boolean validateFlag = false;
        if (file.exists()) {
            String fileMd5 = null;
            if (file.isFile()) {
                FileInputStream stream = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    stream = new FileInputStream(file);
                    // The whole file is memory-mapped read-only and passed to the digest in a
                    // single update. Any exception here leaves fileMd5 null, so validation fails.
                    digest.update(stream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length()));
                    byte[] bytes = digest.digest();
                    // MD5 yields 16 bytes, so the buffer holds 32 hex characters. Each byte
                    // becomes two characters, high nibble first; for example, 0x3A takes
                    // hexDigits[3] and then hexDigits[10].
                    int length = digest.digest().length;
                    StringBuffer buffer = new StringBuffer(length * 2);
                    for (int i = 0; i < length; i++) {
                        char[] hexDigits = CipherHelper.hexDigits;
                        buffer.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
                        buffer.append(hexDigits[bytes[i] & 0xf]);
                    }
                    fileMd5 = buffer.toString();
                } catch (Exception e) {
                    fileMd5 = null;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(fileMd5)) {
                String md5Param = null;
                // The code takes the text between the first and any second '?' and keeps the value
                // of the first md5 pair. A pair with no '=' gives a null value. A url with no
                // query string leaves md5Param null, so validation fails.
                String[] urlParts = url.split("[?]");
                if (urlParts.length > 1) {
                    for (String param : urlParts[1].split("&")) {
                        String[] pair = param.split("=");
                        String value = pair.length > 1 ? pair[1] : null;
                        if (pair[0].equals("md5")) {
                            md5Param = value;
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(md5Param)) {
                    try {
                        // The cipher is created once from the application and then reused across
                        // downloads through the static field.
                        if (CipherHelper.cipher == null) {
                            CipherHelper.cipher = CipherHelper.createCipher(application);
                        }
                        byte[] encrypted = Base64.decode(md5Param, Base64.DEFAULT);
                        byte[] decrypted = CipherHelper.cipher.doFinal(encrypted);
                        // The decrypted bytes become a String using the platform default charset.
                        // That String must equal the computed hex digest exactly, including letter
                        // case.
                        validateFlag = TextUtils.equals(fileMd5, new String(decrypted));
                    } catch (Exception e) {
                        e.printStackTrace();
                        validateFlag = false;
                    }
                }
            }
        }

        if (validateFlag) {
            AccountSdkLog.debug("validate success");
            if (callback3 != null) {
                WebEventData data = (WebEventData) callback3;
                WebUtils.logVerbose("MTCommandWebH5Utils", "downloadModule: success " + data.name);
                WebH5Utils.setSavedZipFileName(data.value, data.name);
                WebH5Utils.isUnzipping = false;
                // Uncompressing starts here only when the page did not disable the refresh.
                if (!data.flag)
                    WebH5Utils.uncompressModularIfNeed(data.value, null, data.callback);
            }
        } else {
            AccountSdkLog.debug("validate false");
            // as on a failed download: a later module download may start
            WebH5Utils.isUnzipping = false;
            // The file is removed so an unverified zip is not kept on disk. The result of the
            // delete is only logged.
            if (file.exists()) {
                AccountSdkLog.debug("validate false " + file.delete());
            }
        }
    }

    @Override
    public void onProgress(long totalLength, long receivedLength, long offset) {

    }

    @Override
    public void onError(RequestSpec spec, int statusCode, Exception e) {
        // On failure the unzipping flag is cleared and, unless the page disabled the refresh, the
        // web view gets uncompress result 1005 with false.
        AccountSdkLog.debug("error" + e.toString());
        if (callback3 != null) {
            WebEventData data = (WebEventData) callback3;
            WebH5Utils.isUnzipping = false;
            if (!data.flag) {
                if (data.callback != null) {
                    ((CommonWebView) data.callback).onModularUncompressResult(1005, false);
                }
            }
        }
    }

}
