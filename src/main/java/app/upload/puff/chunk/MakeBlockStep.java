/*
 * Uploads one block: it reads the block's bytes from the shared state and posts them to serverUrl
 * plus /mkblk/<blockSize>. It then hands the response and byte count to onBlockResult, whose
 * returned pair drives the chain.
 */
package app.upload.puff.chunk;

import android.util.Pair;

import app.net.upload.HttpUploader;

import com.renvozo.puff.Puff;

import java.util.Locale;

public class MakeBlockStep extends ResumeTask {

    public MakeBlockStep(HttpUploader client, long blockSize, int blockIndex, long offset) {
        super(client, blockSize, blockIndex, offset);
    }

    @Override
    public Pair<Puff.Response, UploadTask> execute(ChunkUploadState state) throws Exception {
        //read chunk bytes
        Pair<byte[], Integer> result = state.readChunk(blockIndex, blockSize);
        byte[] chunkBytes = result.first;
        String actionReq = String.format(Locale.ENGLISH, "/mkblk/%d", blockSize);
        url = state.serverUrl;
        String requestUrl = String.format("%s%s", url, actionReq);
        //upload a block of chunk
        long startTime = System.currentTimeMillis();
        Puff.Response resp = uploader.postBinary(requestUrl, state.newRequest(chunkBytes),
                state.canceller, state.callback);
        long finishTime = System.currentTimeMillis();
        // Only successful posts report speed. The Integer from readChunk is passed as the sequence
        // index the speed controller uses to drop stale reports.
        if (resp != null && resp.isSuccess()) {
            state.sliceState.onSpeedReport(chunkBytes.length, finishTime - startTime, resp.isSuccess(), result.second);
        }
        return onBlockResult(state, new Pair<>(resp, (long) chunkBytes.length));
    }
}
