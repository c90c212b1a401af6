/*
 * Base for each step in an upload chain. start checks the canceller, then runs execute, which
 * returns the response together with the next task, or null to end the chain.
 */
package app.upload.puff.chunk;

import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import app.net.upload.HttpUploader;

/**
 * The next task of one task is returned through [start] function.
 */
public abstract class UploadTask {
    /**
     * Subclasses set this during execute, for example ResumeTask, to the server URL the attempt
     * used.
     */
    public String url = null;

    /**
     * @param context context
     * @return 上传结果和下一个任务
     */
    public Pair<Puff.Response, UploadTask> start(ChunkUploadState context)
        throws Exception {
        HttpUploader.CancelChecker canceller = context.canceller;
        // A cancel throws instead of returning, so BlockWorker's catch logs it and counts the
        // block as finished without pushing a pending result.
        if (canceller != null && canceller.isCancelled()) {
            Puff.Error extra = new Puff.Error(
                "upload",
                "cancelled by user",
                -2
            );

            Puff.Response result = new Puff.Response(extra);
            throw new UploadException(new Exception("user cancelled"), result);
        }

        return execute(context);
    }

    public abstract Pair<Puff.Response, UploadTask> execute(ChunkUploadState context)
        throws Exception;
}
