/*
 * Generates resume-record keys for Qiniu. gen looks up the bean registered under the upload id in
 * beanMap, then concatenates the prefix, client id, upload key and id.
 */
package app.upload;

import com.renvozo.mtuploader.bean.MtUploadBean;

import com.qiniu.android.storage.KeyGenerator;
import sdk.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 以前缀、clientId、uploadKey 和 id 组合生成断点续传记录的 key
 */
public class UploadIdKeyGenerator implements  KeyGenerator{

    public String keyPrefix;
    public Map<String, MtUploadBean> beanMap = new HashMap<>();

    public UploadIdKeyGenerator(String prefix) {
        keyPrefix = prefix;
    }

    /**
     * The parts are joined with no separator. Prefix "qiniu", client "main", key "k" and id
     * "a.jpg" give "qiniumainka.jpg". Null parts appear as the text "null".
     */
    public static String buildKey(String prefix, MtUploadBean uploadBean) {
        String key = new StringBuilder().append(prefix)
                .append(uploadBean.getClientId() + uploadBean.getUploadKey() + uploadBean.getId())
                .toString();
        return key;
    }

    @Override
    public String gen(String uploadId, final File file) {
        // The bean must already be in beanMap under this id. Otherwise uploadBean is null and
        // buildKey throws NullPointerException.
        MtUploadBean uploadBean = beanMap.get(uploadId);

        String key = buildKey(keyPrefix, uploadBean);
        Logger.logDebug("UploadIdKeyGenerator", "keyGen :" + key);
        return key;
    }

}
