package com.renvozo.mtuploader.bean;

/**
 * The business keys a cached token belongs to: upload key, file type and suffix.
 */
public class MtBusinessBean {

    private String uploadKey;
    private String fileType;
    private String suffix;

    /** A key the bean lacks is kept as "", as the token table (all columns not null) is read. */
    public void getBusinessBeanFromUploadBean(MtUploadBean uploadBean) {
        uploadKey = uploadBean.getUploadKey() == null ? "" : uploadBean.getUploadKey();
        fileType = uploadBean.getFileType() == null ? "" : uploadBean.getFileType();
        suffix = uploadBean.getSuffix() == null ? "" : uploadBean.getSuffix();
    }

    public String getUploadKey() { return uploadKey; }
    public String getFileType() { return fileType; }
    public String getSuffix() { return suffix; }
}
