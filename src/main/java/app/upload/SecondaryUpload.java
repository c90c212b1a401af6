/*
 * Uploader identical to QiniuUpload except that its resume-record keys use the "meitu" prefix. Its
 * records therefore never share a key with a "qiniu" upload of the same bean.
 */
package app.upload;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用 "meitu" 前缀生成断点记录 key 的上传
 */
public class SecondaryUpload extends QiniuUpload {

    public final static Map<String, WeakReference<SecondaryUpload>> instances2 = new HashMap();

    // 上传
    public SecondaryUpload(MtUploadBean uploadBean, MtTokenItem tokenItem){
        // The implicit super() call has already created a "qiniu" generator. That generator is
        // replaced here, before the configuration captures it.
        keyGenerator = new UploadIdKeyGenerator("meitu");
        Configuration config = UploadConfigBuilder.buildUploadConfig(uploadBean, tokenItem, keyGenerator);
        uploadManager = new UploadManager(config);
        uploadConfig = config;
    }

}
