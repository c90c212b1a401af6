package com.renvozo.mtuploader.bean;

/**
 * The business keys a cached token belongs to: upload key, file type and suffix.
 */
public class MtBusinessBean {

    private String uploadKey;
    private String fileType;
    private String suffix;

    public void getBusinessBeanFromUploadBean(MtUploadBean uploadBean) {
        uploadKey = uploadBean.getUploadKey();
        fileType = uploadBean.getFileType();
        suffix = uploadBean.getSuffix();
    }

    public String getUploadKey() { return uploadKey; }
    public String getFileType() { return fileType; }
    public String getSuffix() { return suffix; }
}
