package puff.chunk;

import androidx.annotation.Nullable;

import app.puff.impl.PuffCall;
import app.upload.uploader.ConfigurableUploader;
import app.upload.uploader.Uploader;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.meitu.chunkcompse.ChunkComposePuffBean;

import okhttp3.Request;

/**
 * Uploader for chunk-compose beans. prepare must run before upload so that chunkBean is set.
 */
public class ChunkComposeUploader implements ConfigurableUploader {

    public ChunkComposePuffBean chunkBean;

    @Override
    public void init(Puff.Server uploadInfo, PuffConfig config, @Nullable Uploader.UploadCallback callback) throws Exception {

    }

    @Override
    public void prepare(PuffBean puffBean) {
        // Throws ClassCastException for any PuffBean that is not a ChunkComposePuffBean.
        this.chunkBean = (ChunkComposePuffBean) puffBean;
    }

    @Override
    public Puff.Response upload(PuffCall call) throws Exception {
        long startTime = System.currentTimeMillis();
        Puff.UploadToken token = call.getCurrentBlock();
        // The URL comes from token.server.fopUrl and the Authorization header value from token.token, both on
        // the current block's token.
        String composeurl = token.server.fopUrl;
        String composetoken = token.token;
        new Request.Builder().url(composeurl)
                .addHeader("Authorization", composetoken);
        // the request is never sent; this always ends in a NullPointerException
        throw null;
    }
}
