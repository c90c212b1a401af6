package app.puff.upload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.renvozo.puff.Puff;

import app.puff.impl.ErrorInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UploadRecord implements Cloneable {

    public long uploadTimeMillis = -1;
    public long uploadStartTimeMillis = -1;
    /**
     * -1 marks the end time as unset; getUploadEndTimeMillis stamps it on first read.
     */
    public long uploadEndTimeMillis = -1;

    public int mode = -1;
    public String fileType;
    public long fileSize = -1;
    public String fileKey = "";
    public long bytesWritten = 0;
    public long chunkSize = -1;
    public ArrayList<String> domainList = new ArrayList<>();
    public ArrayList<String> cdnAddressList = new ArrayList<>();
    /**
     * 获取Token起始时刻
     */
    public long tokenStartTimeMillis = -1;
    /**
     * 获取Token结束时刻
     */
    public long tokenEndTimeMillis = -1;
    /**
     * 模块名
     */
    public String module;
    /**
     * Volatile for cross-thread reads. updateResult turns an upload cancellation into -3 only
     * while this is still negative.
     */
    public volatile long uploadedSize = -1;
    /**
     * 客户端发生的错误码
     */
    public ArrayList<String> clientErrorCodeList = new ArrayList<>();
    /**
     * Stays -888 until updateResult assigns 0, -1, -2, -3, -4 or -999.
     */
    public int result = -888;
    public int strategy = 0;
    public String uploadMode;
    public int cdnType;
    public JSONObject tokenJson;
    public JsonElement response;
    public boolean isQuic = false;
    public boolean quicFailOver = false;
    public String[] quicLog;
    public volatile boolean failedOver = false;
    /**
     * Shared by reference with records produced by copy(), so their counts move together.
     */
    public AtomicInteger failOverCount = new AtomicInteger();
    public boolean isNewMd5 = true;

    public int httpCode;

    public String responseMsg;

    public boolean success;

    public Puff.Callback puffTask;
    public JSONObject extraInfo;

    public String host;
    public String path;


    public UploadRecord() {
    }

    /**
     * Both lists are guarded by this record's monitor, the same one copy() and onComplete() hold.
     */
    public final ArrayList<ErrorInfo> startListeners = new ArrayList<>();
    public final ArrayList<ErrorInfo> endListeners = new ArrayList<>();

    public void addStartListener(ErrorInfo errorInfo) {
        synchronized (this) {
            startListeners.add(errorInfo);
        }
    }

    public void addEndListener(ErrorInfo errorInfo) {
        synchronized (this) {
            endListeners.add(errorInfo);
        }
    }


    /**
     * The first call with no end time fixes it to the current time, so later reads return that
     * same instant.
     */
    public long getUploadEndTimeMillis() {
        if (uploadEndTimeMillis == -1) {
            uploadEndTimeMillis = System.currentTimeMillis();
        }
        return uploadEndTimeMillis;
    }

    /**
     * clone() is shallow, so lists, JSON objects, failOverCount and puffTask are shared with the
     * original. If cloning gives nothing usable, a fresh record gets a subset of fields, and
     * lists, bytesWritten, chunkSize and quicLog keep their defaults. These fallback paths also
     * stamp this record's end time through getUploadEndTimeMillis.
     */
    public synchronized UploadRecord copy() {
        try {
            UploadRecord fileUploadStatics = (UploadRecord) clone();
            if (fileUploadStatics == null || fileUploadStatics == this) {
                fileUploadStatics = new UploadRecord();
                fileUploadStatics.tokenStartTimeMillis = this.tokenStartTimeMillis;
                fileUploadStatics.tokenEndTimeMillis = this.getUploadEndTimeMillis();
                fileUploadStatics.mode = this.mode;
                fileUploadStatics.fileType = this.fileType;
                fileUploadStatics.fileSize = this.fileSize;
                fileUploadStatics.fileKey = this.fileKey;
                fileUploadStatics.module = this.module;
                fileUploadStatics.uploadMode = this.uploadMode;
                fileUploadStatics.strategy = this.strategy;
                fileUploadStatics.cdnType = this.cdnType;
                fileUploadStatics.tokenJson = this.tokenJson;
                fileUploadStatics.response = this.response;
                fileUploadStatics.failOverCount = this.failOverCount;
                fileUploadStatics.puffTask = this.puffTask;
                fileUploadStatics.host = this.host;
                fileUploadStatics.path = this.path;
                fileUploadStatics.extraInfo = this.extraInfo;
                fileUploadStatics.isQuic = this.isQuic;
                fileUploadStatics.isNewMd5 = this.isNewMd5;
                fileUploadStatics.uploadStartTimeMillis = this.uploadStartTimeMillis;
                fileUploadStatics.failedOver = this.failedOver;
                fileUploadStatics.uploadEndTimeMillis = this.getUploadEndTimeMillis();
                return fileUploadStatics;
            } else {
                return fileUploadStatics;
            }
        } catch (CloneNotSupportedException e) {
            UploadRecord fileUploadStatics = new UploadRecord();
            fileUploadStatics.tokenStartTimeMillis = this.tokenStartTimeMillis;
            fileUploadStatics.tokenEndTimeMillis = this.getUploadEndTimeMillis();
            fileUploadStatics.mode = this.mode;
            fileUploadStatics.fileType = this.fileType;
            fileUploadStatics.fileSize = this.fileSize;
            fileUploadStatics.fileKey = this.fileKey;
            fileUploadStatics.module = this.module;
            fileUploadStatics.uploadMode = this.uploadMode;
            fileUploadStatics.strategy = this.strategy;
            fileUploadStatics.cdnType = this.cdnType;
            fileUploadStatics.tokenJson = this.tokenJson;
            fileUploadStatics.response = this.response;
            fileUploadStatics.failOverCount = this.failOverCount;
            fileUploadStatics.puffTask = this.puffTask;
            fileUploadStatics.host = this.host;
            fileUploadStatics.path = this.path;
            fileUploadStatics.extraInfo = this.extraInfo;
            fileUploadStatics.isQuic = this.isQuic;
            fileUploadStatics.isNewMd5 = this.isNewMd5;
            fileUploadStatics.uploadStartTimeMillis = this.uploadStartTimeMillis;
            fileUploadStatics.failedOver = this.failedOver;
            fileUploadStatics.uploadEndTimeMillis = this.getUploadEndTimeMillis();

            return fileUploadStatics;
        }
    }


    /**
     * Records the failure without calling the task back; quicFailOver is cleared here and set only
     * by onComplete.
     */
    public void onUploadFailed(Puff.Response errorInfo, @Nullable String cdn) {
        this.quicFailOver = false;
        updateResult(errorInfo);
        appendClientError(errorInfo, cdn);
    }

    /**
     * 仅触发一次 failover：记录结果并回调任务
     */
    public synchronized void onComplete(boolean completed, Puff.Response errorInfo, String cdn) {
        // Fires at most once per record: failedOver is set before the callback, so repeat or
        // re-entrant calls return here. Calls with completed false, or with no puffTask, change
        // nothing and leave the one-shot unused.
        if (failedOver) {
            return;
        }
        if (!completed) {
            return;
        }
        if (puffTask != null) {
            failedOver = true;
            this.quicFailOver = true;
            failOverCount.incrementAndGet();
            updateResult(errorInfo);
            appendClientError(errorInfo, cdn);
            // responseMsg is set only while puffTask.c runs and is reset to null right after.
            if (errorInfo.error != null) {
                this.responseMsg = errorInfo.error.message;
            }
            puffTask.onFailover(this);
            responseMsg = null;
        }
    }


    /**
     * Appends one entry per call, and duplicates are kept. With B as errorInfo.error.reason and D as
     * errorInfo.error.code: token gives "t:D"; upload through "gcs" gives "gcs:B:D", or "gcs:D" when B is
     * empty; anything else gives "qn:D". A null errorInfo or errorInfo.error adds nothing.
     */
    public void appendClientError(Puff.Response errorInfo, @Nullable String cdn) {
        if (errorInfo != null && errorInfo.error != null) {
            StringBuilder clientError = new StringBuilder();
            if ("token".equals(errorInfo.error.step)) {
                clientError.append("t:");
            } else if ("upload".equals(errorInfo.error.step)) {
                if ("gcs".equals(cdn)) {
                    clientError.append("gcs");
                    clientError.append(":");
                    if (!TextUtils.isEmpty(errorInfo.error.reason)) {
                        clientError.append(errorInfo.error.reason);
                        clientError.append(":");
                    }
                } else {
                    clientError.append("qn:");
                }
            } else {
                clientError.append("qn:");
            }
            clientError.append(errorInfo.error.code);
            clientErrorCodeList.add(clientError.toString());
        }
    }

    /**
     * Null input keeps the previous result and httpCode. errorInfo.error absent with errorInfo.json
     * present means success (0). Otherwise errorInfo.error.step picks the code, and with both absent
     * the result is -999.
     */
    public final void updateResult(Puff.Response errorInfo) {
        if (errorInfo == null) {
            return;
        }
        httpCode = errorInfo.statusCode;
        if (errorInfo.error == null && errorInfo.json != null) {
            result = 0;// success
        } else if (errorInfo.error != null) {
            if ("token".equals(errorInfo.error.step)) {
                result = -1; //表示获取失败
            } else if ("upload".equals(errorInfo.error.step)) {
                result = -2; //表示上传文件失败
            } else if ("pullCall".equals(errorInfo.error.step)) {
                result = -4;//表示拉信息失败
            } else {
                result = -999;//惟一错误码（错误信息不存在）
            }

            String errorMessage = errorInfo.error.message;
            // Only an upload failure (-2) becomes -3, when its message contains "cancelled" and no
            // uploaded size was recorded; token and pullCall failures keep their code.
            if (!TextUtils.isEmpty(errorMessage) && uploadedSize < 0 && errorMessage.contains("cancelled")) {
                if (result == -2) {
                    result = -3;//表示用户取消
                }
            }

        } else {
            result = -999;//惟一错误码（错误信息不存在）
        }
    }

    @Override
    public String toString() {
        // quicLog is joined with commas, e.g. {"a","b"} prints quic_log=[a,b]; null prints [].
        StringBuilder quicLogSB = new StringBuilder();
        if (quicLog != null) {
            for (int i = 0; i < quicLog.length; i++) {
                quicLogSB.append(quicLog[i]);

                if (i < quicLog.length - 1) {
                    quicLogSB.append(",");
                }
            }
        }

        return "PuffStatics{" +
                "uploadTimeMillis=" + uploadTimeMillis +
                ", uploadStartTimeMillis=" + uploadStartTimeMillis +
                ", uploadEndTimeMillis=" + uploadEndTimeMillis +
                ", mode=" + mode +
                ", fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", fileKey='" + fileKey + '\'' +
                ", bytesWritten=" + bytesWritten +
                ", chunkSize=" + chunkSize +
                ", domainList=" + domainList +
                ", httpCode=" + httpCode +
                ", cdnAddressList=" + cdnAddressList +
                ", tokenStartTimeMillis=" + tokenStartTimeMillis +
                ", tokenEndTimeMillis=" + tokenEndTimeMillis +
                ", module='" + module + '\'' +
                ", uploadedSize=" + uploadedSize +
                ", clientErrorCodeList=" + clientErrorCodeList +
                ", result=" + result +
                ", isQuic=" + isQuic +
                ", strategy=" + strategy +
                ", isNewMd5=" + isNewMd5 +
                ", quicFailOver=" + quicFailOver +
                ", failOverCount=" + failOverCount +
                ", quic_log=" + "[" + quicLogSB.toString() + "]" +
                ", errorMessage='" + responseMsg + '\'' +
                '}';
    }

}
