/*
 * Carries one upload between a caller and the upload service. The parceled fields cross the
 * process boundary in a fixed order, while the transient ones stay on the object they were set on.
 * parcelCopy runs the same write and read round trip in-process to make a detached copy. equals
 * and hashCode use only client id, upload key and id, so a copy equals its original.
 */
package com.renvozo.mtuploader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.upload.UploadCallback;
import app.upload.UploadTag;
import sdk.statistic.StatisticUploadBean;

/**
 * One file to upload. It is sent to MtUploadService as a parcel; the token, the statistics, the
 * callback and the uploader stay on the side that set them. Two beans are the same upload when
 * client id, upload key and id match (UploadManager.buildBean looks beans up that way).
 */
public class MtUploadBean implements Parcelable {

    private String id;
    private String file;
    private String clientId;
    private String uploadKey;
    private String fileType;
    private String suffix;
    private String accessToken;
    private MtUploadRequestTokenBean requestTokenBean;
    /**
     * failCount and getTokenFailCount are both written to the parcel, so their counts carry over
     * to the receiving side.
     */
    private int failCount;
    private int getTokenFailCount;
    /**
     * The transient mark plays no part in parceling. These four fields stay out of the parcel only
     * because writeToParcel does not write them, so they are null on any bean read from a parcel.
     */
    private transient MtTokenBean tokenBean;
    private transient StatisticUploadBean statisticUploadBean;
    private transient UploadCallback callback;
    private transient UploadTag mtUploader;

    public MtUploadBean() {
    }

    /**
     * Leaves clientId, uploadKey, fileType, suffix and accessToken null; in this class file,
     * suffix and accessToken can only be set from a parcel.
     */
    public MtUploadBean(String id, String file, UploadCallback callback) {
        this.id = id;
        this.file = file;
        this.callback = callback;
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added to one method must be added
     * to the other at the same position, or every later value is read wrongly.
     */
    protected MtUploadBean(Parcel in) {
        id = in.readString();
        file = in.readString();
        clientId = in.readString();
        uploadKey = in.readString();
        fileType = in.readString();
        suffix = in.readString();
        accessToken = in.readString();
        // The nested bean's class loader is passed so its class can be found when unparceling. A
        // null written by writeParcelable reads back as null.
        requestTokenBean = in.readParcelable(MtUploadRequestTokenBean.class.getClassLoader());
        failCount = in.readInt();
        getTokenFailCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(file);
        dest.writeString(clientId);
        dest.writeString(uploadKey);
        dest.writeString(fileType);
        dest.writeString(suffix);
        dest.writeString(accessToken);
        dest.writeParcelable(requestTokenBean, flags);
        dest.writeInt(failCount);
        dest.writeInt(getTokenFailCount);
    }

    /**
     * The bean as the service's side of the parcel reads it: an object of its own, without the
     * caller's callback, so the callback the service sets does not replace the caller's.
     */
    public MtUploadBean parcelCopy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // The read position is rewound to the start; without this, reading would begin at the end
        // of the data just written.
        parcel.setDataPosition(0);
        // The copy gets all the parceled values, including both fail counts, but its token bean,
        // statistics, callback and uploader are null.
        MtUploadBean copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MtUploadBean> CREATOR = new Creator<MtUploadBean>() {
        @Override
        public MtUploadBean createFromParcel(Parcel in) {
            return new MtUploadBean(in);
        }

        @Override
        public MtUploadBean[] newArray(int size) {
            return new MtUploadBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MtUploadBean)) return false;
        MtUploadBean other = (MtUploadBean) o;
        // Two beans with all three keys null are equal. Changing id, clientId or uploadKey while a
        // bean sits in a hash set, or is a map key, makes it unreachable there.
        return Objects.equals(clientId, other.clientId) && Objects.equals(uploadKey, other.uploadKey)
                && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hash(clientId, uploadKey, id);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFile() { return file; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getUploadKey() { return uploadKey; }
    public void setUploadKey(String uploadKey) { this.uploadKey = uploadKey; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getSuffix() { return suffix; }
    public String getAccessToken() { return accessToken; }
    public MtUploadRequestTokenBean getRequestTokenBean() { return requestTokenBean; }
    public void setRequestTokenBean(MtUploadRequestTokenBean requestTokenBean) { this.requestTokenBean = requestTokenBean; }
    public MtTokenBean getTokenBean() { return tokenBean; }
    public void setTokenBean(MtTokenBean tokenBean) { this.tokenBean = tokenBean; }
    public int getFailCount() { return failCount; }
    public void setFailCount(int failCount) { this.failCount = failCount; }
    public int getGetTokenFailCount() { return getTokenFailCount; }
    public void setGetTokenFailCount(int getTokenFailCount) { this.getTokenFailCount = getTokenFailCount; }
    public StatisticUploadBean getStatisticUploadBean() { return statisticUploadBean; }
    public void setStatisticUploadBean(StatisticUploadBean statisticUploadBean) { this.statisticUploadBean = statisticUploadBean; }
    public UploadCallback getCallback() { return callback; }
    public void setCallback(UploadCallback callback) { this.callback = callback; }
    public UploadTag getMtUploader() { return mtUploader; }
    public void setMtUploader(UploadTag mtUploader) { this.mtUploader = mtUploader; }

    @Override
    public String toString() {
        return "MtUploadBean{id=" + id + ", file=" + file + ", clientId=" + clientId + ", uploadKey=" + uploadKey + "}";
    }
}
