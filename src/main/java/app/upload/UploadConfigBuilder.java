/*
 * Turns a token item and the global settings into a Qiniu storage Configuration. It sets the hosts
 * from the token, and chunk sizes and timeouts that prefer token values over global defaults. It
 * also attaches the shared resume recorder with the caller's key generator, and a custom DNS
 * resolver when enabled. As a side effect, it records chunk size, domain and upload mode in the
 * bean's statistics.
 */
package app.upload;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.storage.Configuration;
import sdk.util.Logger;
import com.renvozo.mtuploader.GlobalConfig;
import com.renvozo.mtuploader.MtUploadService;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.qiniu.android.dns.NetworkInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import static app.upload.UploadTag.UPLOAD_CHUNK_TYPE;
import static app.upload.UploadTag.UPLOAD_ONLY_TYPE;

public class UploadConfigBuilder {

    /**
     * 将 token 中的地址与超时配置转为 JSON 字符串
     */
    public static String tokenToJson(MtTokenItem tokenItem) {
        // On JSONException this logs and returns null, never partial JSON.
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", tokenItem.getUrl());
            jo.put("connectTimeout", tokenItem.getConnectTimeout());
            jo.put("socketTimeout", tokenItem.getSocketTimeout());
            return jo.toString();
        } catch (JSONException ex) {
            Logger.logDebug("MtUploadConfigManager", "JsonException:" + ex.getMessage());
            return null;
        }
    }

    public static Configuration buildUploadConfig(MtUploadBean uploadBean, MtTokenItem tokenItem, UploadIdKeyGenerator keyGenerator){

        String mainHost = tokenItem.getUrl();

        // The main host gets a fixed one-address IP list; a backup host gets an empty one.
        ServiceAddress mainHostConfig = new ServiceAddress(mainHost,
                new String[]{"203.0.113.10"});
        String secondHost = tokenItem.getBackupUrl();
        ServiceAddress secondHostConfig = null;

        // Without a backup URL the zone is built with a null second address.
        if (!TextUtils.isEmpty(secondHost)) {
            secondHostConfig = new ServiceAddress(secondHost, new String[0]);
        }

        FixedZone hostConfig = new FixedZone(mainHostConfig, secondHostConfig);

        GlobalConfig globalConfig = MtUploadService.globalConfig;
        // 分片上传阈值
        int chunkedPutThreshold = globalConfig.getChunkedPutThreshold();
        // 分片大小
        int chunkSize;
        // A token chunk size of zero or less counts as unset and falls back to the global value.
        if(tokenItem.getChunkSize() <= 0) {
            chunkSize = globalConfig.getChunkSize();
        }else{
            chunkSize = tokenItem.getChunkSize();
        }
        // 连接超时
        int uploadCloudConnectTimeout;
        // Timeouts use a different rule: only negative values fall back. A token timeout of 0 is
        // passed through as 0.
        if(tokenItem.getConnectTimeout() < 0){
            uploadCloudConnectTimeout = globalConfig.getUploadCloudConnectTimeout();
        }else{
            uploadCloudConnectTimeout = tokenItem.getConnectTimeout();
        }
        // 响应超时
        int uploadCloudResponseTimeout;
        if(tokenItem.getSocketTimeout() < 0) {
            uploadCloudResponseTimeout = globalConfig.getUploadCloudResponseTimeout();
        } else{
            uploadCloudResponseTimeout = tokenItem.getSocketTimeout();
        }

        Logger.logDebug("MtUploadConfigManager", "myPid:" + android.os.Process.myPid()
                + " chunkedPutThreshold:" + chunkedPutThreshold + " chunkSize:" + chunkSize);
        Logger.logDebug("MtUploadConfigManager", "uploadCloudConnectTimeout:" + uploadCloudConnectTimeout);
        Logger.logDebug("MtUploadConfigManager", "uploadCloudResponseTimeout:" + uploadCloudResponseTimeout);


        uploadBean.getStatisticUploadBean().chunkSize = chunkSize;
        uploadBean.getStatisticUploadBean().domain = tokenItem.getUrl();
        // The test is strictly greater-than. With a threshold of 4194304, a 5000000-byte file is
        // CHUNK but an exactly 4194304-byte file is ONLY. File.length returns 0 for a missing
        // file, which therefore counts as ONLY.
        int pathType = (new File(uploadBean.getFile())).length() > chunkedPutThreshold ? UPLOAD_CHUNK_TYPE : UPLOAD_ONLY_TYPE;
        uploadBean.getStatisticUploadBean().mode = pathType;


        DnsManager dnsManager = null;
        // When fast DNS is off, dnsManager stays null and is passed to the builder as null.
        if (globalConfig.isFastdnsEnabled()) {
            IResolver resolver = new LocalDnsResolver();
            dnsManager = new DnsManager(NetworkInfo.normal, new IResolver[]{resolver});
        }

        Configuration.Builder optionsBuilder = new Configuration.Builder();
        optionsBuilder.putThreshhold(chunkedPutThreshold);
        optionsBuilder.chunkSize(chunkSize);
        // 断点续传记录
        optionsBuilder.recorder(UploadUtils.getRecorder(), keyGenerator);
        optionsBuilder.zone(hostConfig);
        // Zero retries: one failed request ends the upload.
        optionsBuilder.retryMax(0);
        optionsBuilder.dns(dnsManager);
        optionsBuilder.connectTimeout(uploadCloudConnectTimeout);
        optionsBuilder.responseTimeout(uploadCloudResponseTimeout);
        return optionsBuilder.build();
    }
}
