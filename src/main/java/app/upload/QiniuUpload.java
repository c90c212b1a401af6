package app.upload;

import app.cloud.sdk.storage.CancelCheck;
import app.cloud.sdk.storage.UploadOptions;
import app.cloud.sdk.storage.UploadTaskRunner;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the task runner, options and resume-key generator for one upload, with key prefix "qiniu".
 */
public class QiniuUpload implements UploadTag {
    // 上传管理器
    public volatile UploadTaskRunner uploadManager;
    // 上传配置
    public UploadOptions uploadConfig;
    // 断点记录 key 生成器
    public UploadIdKeyGenerator keyGenerator;
    public final static Map<String, WeakReference<QiniuUpload>> instances = new HashMap();

    public QiniuUpload(MtUploadBean uploadBean, MtTokenItem tokenItem){
        keyGenerator = new UploadIdKeyGenerator("qiniu");
        UploadOptions config = UploadConfigBuilder.buildUploadConfig(uploadBean, tokenItem, keyGenerator);
        uploadManager = new UploadTaskRunner(config);
        uploadConfig = config;
    }

    /**
     * Leaves uploadManager and uploadConfig null.
     */
    public QiniuUpload(){
        keyGenerator = new UploadIdKeyGenerator("qiniu");
    }

    public class CancelChecker implements CancelCheck {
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
