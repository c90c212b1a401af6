/*
 * Pre-upload interceptor step, named "MTPrepareUploader", that hands every call the same shared
 * callback, which overrides no Uploader.UploadCallback methods.
 */
package app.puff.client;

import app.intercept.PreUploadInterceptor;
import app.upload.uploader.Uploader;

public class TokenUploader extends PreUploadInterceptor {
    /**
     * 什么也不做，只返回一个空的 noopDelegate
     */
    public final static Uploader.UploadCallback noopDelegate = new Uploader.UploadCallback() {

    };

    @Override
    public Uploader.UploadCallback getUploadCallback() {
        return noopDelegate;
    }

    @Override
    public String getName() {
        return "MTPrepareUploader";
    }
}
