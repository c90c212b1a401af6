/*
 * Creates the uploader for the call's current token, configures it and stores it on the call
 * before passing the call on. The bean's uploader class, when set, is instantiated reflectively;
 * otherwise a PuffUploader is used.
 */
package app.intercept;

import com.renvozo.puff.Puff;
import com.renvozo.puff.interceptor.PuffCommand;

import app.log.PuffLog;
import app.puff.impl.PuffCall;
import app.upload.uploader.ConfigurableUploader;
import app.upload.uploader.PuffUploader;
import app.upload.uploader.Uploader;

/**
 * Builds the uploader for the current token (the bean's own uploader class, else PuffUploader)
 * and hands it to the call for ExecuteUpload.
 */
public class PreUploadInterceptor implements UploadInterceptor {

    @Override
    public String getName() {
        return "PreUpload";
    }

    public Uploader.UploadCallback getUploadCallback() {
        // Passed to init as it is, so uploaders built here get a null callback.
        return null;
    }

    @Override
    public Puff.Response intercept(Chain chain) throws Exception {
        PuffCall call = ((ChainContext) chain).call;
        Class<? extends Uploader> uploaderClass = call.bean.getUploaderClass();
        // newInstance needs an accessible no-argument constructor; without one, the exception
        // becomes this stage's -20003 error through ChainContext.
        Uploader uploader = uploaderClass != null ? uploaderClass.newInstance() : new PuffUploader();
        if (uploader instanceof ConfigurableUploader) {
            ((ConfigurableUploader) uploader).prepare(call.bean);
        }
        // A null current block fails here with an exception that is handled the same way.
        uploader.init(call.getCurrentBlock().server, call.client.config, getUploadCallback());
        call.uploadBlock = uploader;
        return ((ChainContext) chain).proceed(call);
    }

    @Override
    public Puff.Response onError(Throwable e) {
        return new Puff.Response(new Puff.Error("upload", e.toString(), -20003));
    }

    @Override
    public void handleCommand(Chain chain, PuffCommand cmd) {
        PuffLog.debug("onHandleCommand " + getName());
    }
}
