/*
 * Bundles a Qiniu storage upload manager with its configuration and a key generator whose prefix
 * is "qiniu", so resume records are keyed per bean. The two-argument constructor builds the
 * configuration from the bean and token through UploadConfigBuilder. The no-argument constructor
 * leaves the manager and configuration null for a subclass to set.
 */
package app.upload;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QiniuUpload implements UploadTag {
    // 上传管理器
    public volatile UploadManager uploadManager;
    // 上传配置
    public Configuration uploadConfig;
    // 断点记录 key 生成器
    public UploadIdKeyGenerator keyGenerator;
    public final static Map<String, WeakReference<QiniuUpload>> instances = new HashMap();

    public QiniuUpload(MtUploadBean uploadBean, MtTokenItem tokenItem){
        keyGenerator = new UploadIdKeyGenerator("qiniu");
        Configuration config = UploadConfigBuilder.buildUploadConfig(uploadBean, tokenItem, keyGenerator);
        // This is the Qiniu storage UploadManager imported above, not app.upload.UploadManager.
        uploadManager = new UploadManager(config);
        uploadConfig = config;
    }

    public QiniuUpload(){
        keyGenerator = new UploadIdKeyGenerator("qiniu");
    }

    /**
     * Cancellation signal for one bean. It reads as cancelled only when the bean was queued in
     * UploadUtils.pendingRemovals, and that check consumes the entry.
     */
    public class CancelChecker implements UpCancellationSignal {
        public MtUploadBean bean;

        public CancelChecker(MtUploadBean uploadBean) {
            bean = uploadBean;
        }

        @Override
        public boolean isCancelled() {
            return UploadUtils.removePending(bean);
        }
    }

}
