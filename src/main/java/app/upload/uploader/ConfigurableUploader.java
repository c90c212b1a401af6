/*
 * Uploader that additionally receives a PuffBean through prepare.
 */
package app.upload.uploader;

import com.renvozo.puff.PuffBean;

public interface ConfigurableUploader extends Uploader {
    void prepare(PuffBean bean);
}
