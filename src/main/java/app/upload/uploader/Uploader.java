/*
 * Contract for upload strategies: call init once with the server params and config (the callback
 * may be null), then call upload for each PuffCall.
 */
package app.upload.uploader;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffConfig;

import app.puff.impl.PuffCall;

public interface Uploader {
    void init(Puff.Server params, PuffConfig config, @Nullable UploadCallback callback) throws Exception;

    Puff.Response upload(PuffCall task) throws Exception;

    interface UploadCallback {}
}
