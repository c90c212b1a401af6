/*
 * Adapts the Puff upload pipeline to an UploadRouter. init builds the router from the server
 * params and the config's QUIC flag and stores it with those params. upload then fills in the
 * User-Agent header, hands the transfer to the router, reports 100% and appends a timing record.
 * While the transfer runs, progress comes through PuffProgressListener, which stops at 95% so that
 * only a successful result reaches 100. PuffCancelChecker passes the task's canceled flag to the
 * HTTP layer. init must run before upload, because upload calls the stored dispatcher and would
 * otherwise throw a NullPointerException.
 */
package app.upload.uploader;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;

import app.net.HttpConfig;
import app.net.upload.DefaultUploader;
import app.net.upload.HttpUploader;
import app.puff.impl.ErrorInfo;
import app.puff.impl.PuffCall;
import app.upload.puff.BaseUploader;
import app.upload.puff.UploadRouter;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PuffUploader implements Uploader {

    /**
     * Assigned in init to the UploadRouter; every upload goes through it.
     */
    public BaseUploader dispatcher;

    //上传参数
    public Puff.Server params;

    @Override
    public void init(Puff.Server params,
                     PuffConfig config,
                     UploadCallback callback) throws Exception {
        UploadRouter router = new UploadRouter(params, config.enableQuic);
        dispatcher = router;
        this.params = params;
        // The reflective change happens only when a callback is given and the router chose a
        // DefaultUploader that has a client. Any failure to find or set the field is printed and
        // swallowed, so init still succeeds.
        if (callback != null && router.uploadEngine instanceof DefaultUploader) {
            DefaultUploader defaultUploader = (DefaultUploader) router.uploadEngine;
            if (defaultUploader.client != null) {
                try {
                    Field field = OkHttpClient.class.getDeclaredField("ignoreHubbleTimeout");
                    field.setAccessible(true);
                    field.setBoolean(defaultUploader.client, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Puff.Response upload(PuffCall task) throws Exception {
        final long start = System.currentTimeMillis();
        final PuffBean puffBean = task.bean;
        PuffOption puffOption = puffBean.option;
        //http模块User-Agent对齐
        Map<String, String> headsMap = puffOption.headers;
        // An existing User-Agent header is kept. Otherwise the option's own agent is used; if it
        // is blank, it is first built from HttpConfig with an empty argument and written back to
        // the option, so later uploads of the same bean reuse it.
        if (!headsMap.containsKey("User-Agent")) {
            if (TextUtils.isEmpty(puffOption.userAgent)) {
                puffOption.userAgent =
                        HttpConfig.UserAgentFactory.buildUserAgent("");
            }
            headsMap.put("User-Agent", puffOption.userAgent);
        }

        final Puff.Response uploadResult = dispatcher.upload(params,
                task.getConfig(),
                puffBean,
                task.info,
                task.getCurrentBlock(),
                new PuffCancelChecker(task),
                new PuffProgressListener(task),
                task.callback
        );

        //上传成功后直接在此处回调100%
        if (uploadResult != null
                && uploadResult.isSuccess()
                && task.callback != null) {
            // The listener never passes 95, so the full file size at 100% is reported only here,
            // after a successful result.
            Puff.UploadToken block = task.getCurrentBlock();
            task.callback.onProgress(block.key, puffBean.fileSize, 100.0D);
        }

        // The record holds the elapsed milliseconds since start and the status code, or "null"
        // when the router returned no response.
        if (task.info != null) {
            task.info.addEndListener(new ErrorInfo("MeituUploader2.startUpload() :【 " + (System.currentTimeMillis() - start) + " ,statusCode:" + (uploadResult != null ? uploadResult.statusCode : "null") + " 】"));
        }
        return uploadResult;
    }

    /**
     * 上传取消检查器
     */
    public static class PuffCancelChecker implements HttpUploader.CancelChecker {
        public PuffCall task;

        public PuffCancelChecker(PuffCall task) {
            this.task = task;
        }

        @Override
        public boolean isCancelled() {
            return task.canceled;
        }
    }

    /**
     * 上传进度监听
     */
    public static class PuffProgressListener implements HttpUploader.ProgressListener {
        public PuffCall task;

        public PuffProgressListener(PuffCall task) {
            this.task = task;
        }

        @Override
        public void onProgress(long writtenBytes) {
            double p = 0D;
            PuffBean puffBean = task.bean;
            long totalSize = puffBean.fileSize;

            synchronized (puffBean) {
                if (puffBean.fileSize != 0) {
                    // Reads the bean's uploadedSize against fileSize while holding the bean's
                    // lock; a zero fileSize leaves p at 0.
                    p = Math.min(puffBean.uploadedSize / (puffBean.fileSize * 1.0D), 100.0D);
                }
            }

            //java端没有拿到totalBytesExpectedToWrite直接为0，为了展示进度条，将已上传数据做基础进度
            if (totalSize > 0 && p == 0D && writtenBytes > 0) {
                // Fallback example: fileSize 1000, uploadedSize 0 and writtenBytes 400 give p 0.4,
                // which is reported as 40.0.
                p = writtenBytes * 1.0D / totalSize;
            }

            //给上传预留5%的进度空间
            p = p >= 0.95D ? 0.95D : p;
            if (task.info != null) {
                task.info.bytesWritten = writtenBytes;
            }
            // The callback gets writtenBytes unchanged and a percentage of at most 95.0. For
            // example, 990 of 1000 bytes gives 0.99, which is capped to 0.95 and reported as 95.0.
            // No callback is made when the task has no current block.
            Puff.UploadToken block = task.getCurrentBlock();
            if (task.callback != null && block != null) {
                task.callback.onProgress(block.key, writtenBytes, p * 100.0D);
            }
        }
    }
}
