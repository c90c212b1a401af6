/*
 * Runs on the service's thread pool to get a token for one upload. It removes a legacy preferences
 * file, fills in a missing file type from the path, then looks for a cached token; a hit is posted
 * to the main thread as code -1, a miss goes to TokenUtil.requestToken, and either way the result
 * ends in TokenFetchCallback.
 */
package com.renvozo.mtuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvozo.mtuploader.bean.MtBusinessBean;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.mtuploader.bean.MtUploadRequestTokenBean;

import app.upload.TokenCallbackRunnable;
import app.upload.TokenUtil;
import sdk.db.TokenDbCacher;
import sdk.util.Logger;

import java.io.File;

/**
 * 上传Token获取任务，用于获取上传凭证
 */
public class TokenFetchTask implements Runnable {

    public final MtUploadService service;
    public final MtUploadBean uploadBean;
    /**
     * Taken just before the task was queued; TokenFetchCallback uses it to compute tokenTime.
     */
    public final long startTime;

    public TokenFetchTask(MtUploadService service, MtUploadBean uploadBean, long startTime) {
        this.service = service;
        this.uploadBean = uploadBean;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        Context context = service.getApplicationContext();
        MtUploadRequestTokenBean tokenBean = uploadBean.getRequestTokenBean();
        TokenFetchCallback fetchCallback = new TokenFetchCallback(this);

        // 兼容旧版，清理遗留的token缓存文件
        File oldTokenSp = new File("/data/data/" + context.getPackageName() + "/shared_prefs", "tokenSp.xml");
        if (oldTokenSp.exists()) {
            long clearStart = System.currentTimeMillis();
            if (!oldTokenSp.delete()) {
                Logger.logDebug("MtTokenUtil", "sharedPreference delete failed");
            }
            Logger.logDebug("MtTokenUtil", "old version sharedpreference clearTime:" + (System.currentTimeMillis() - clearStart));
        }
        // ensure the file type field
        String filePath = uploadBean.getFile();
        String rawFileType = uploadBean.getFileType();
        String rawSuffix = uploadBean.getSuffix();
        // Inference checks only the end of the lowercased path: clip.MOV gives video, song.mp3
        // audio, and any other ending, or none, photo. The result is written back to the bean, so
        // a later token refetch skips this.
        if (TextUtils.isEmpty(rawFileType)) {
            String lowerPath = filePath.toLowerCase();
            if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mov") || lowerPath.endsWith("3gp")) {
                rawFileType = "video";
            } else if (lowerPath.endsWith("mp3")) {
                rawFileType = "audio";
            } else {
                rawFileType = "photo";
            }
            uploadBean.setFileType(rawFileType);
            Logger.logDebug("MtTokenUtil", "file type not set, sdk auto read. fileType:" + rawFileType);
        } else {
            Logger.logDebug("MtTokenUtil", "fileType:" + rawFileType);
        }

        MtBusinessBean businessBean = new MtBusinessBean();
        businessBean.getBusinessBeanFromUploadBean(uploadBean);

        // 获取token
        String apiType = "token";
        TokenDbCacher tokenDbCacher = TokenUtil.getInstance();
        MtTokenBean cacheTokenBean;
        // Cache reads are serialised on TokenUtil.class.
        synchronized (TokenUtil.class) {
            cacheTokenBean = tokenDbCacher.getTokenFromDb(context, apiType, uploadBean);
        }

        if (cacheTokenBean != null) {
            Logger.logDebug("MtTokenUtil", "get cache token successful" + cacheTokenBean.toString());
            // A cached token is posted to the main looper rather than handled on this pool thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            // -1 reports a successfully obtained token
            mHandler.post(new TokenCallbackRunnable(fetchCallback,
                    -1, null, cacheTokenBean));
        } else {
            // On a miss the network request gets a RetryTokenCallback that carries the same
            // arguments and ends in fetchCallback.
            TokenUtil.requestToken(context, tokenBean, uploadBean, rawFileType, rawSuffix,
                    businessBean, 1, new TokenUtil.RetryTokenCallback(context, tokenBean, uploadBean,
                            rawFileType, rawSuffix, businessBean, 1,
                            fetchCallback));
        }
    }
}
