package com.renvozo.puff;

import android.text.TextUtils;

import app.upload.uploader.Uploader;

import java.io.File;

/** One file to upload: its module, path, type, size and options. */
public class PuffBean {

    public String module;
    public String filePath;
    public PuffFileType fileType;
    public long fileSize;
    public PuffOption option;
    /** Bytes confirmed by the server so far; read and written under this bean's lock. */
    public long uploadedSize;

    public PuffBean(PuffOption option) {
        this.option = option;
    }

    public PuffBean(String module, String filePath, PuffFileType fileType, PuffOption option) {
        this.module = module;
        this.filePath = filePath;
        this.fileType = fileType;
        this.option = option;
        if (!TextUtils.isEmpty(filePath)) {
            fileSize = new File(filePath).length();
        }
    }

    /** The extension of the file path (without the dot), else the file type's suffix. */
    public String getSuffix() {
        if (filePath != null) {
            String name = new File(filePath).getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0 && dot < name.length() - 1) {
                return name.substring(dot + 1);
            }
        }
        return fileType != null ? fileType.suffix : null;
    }

    public synchronized void addUploadedSize(long bytes) {
        uploadedSize += bytes;
    }

    public synchronized boolean isUploadComplete() {
        return fileSize > 0 && uploadedSize >= fileSize;
    }

    public boolean shouldCheckFileSize() {
        return !option.isPreload;
    }

    /** The upload host this bean is bound to; null takes the token's servers. */
    public String getServerUrl() {
        return null;
    }

    /** The uploader class for this bean; null takes the default PuffUploader. */
    public Class<? extends Uploader> getUploaderClass() {
        return null;
    }

    public boolean isResumable() {
        return true;
    }

    @Override
    public String toString() {
        return "PuffBean{module=" + module + ", filePath=" + filePath + ", fileType=" + fileType + ", fileSize=" + fileSize + '}';
    }
}
