/*
 * Validates an upload request and, based on file size, hands it to a form uploader or a chunked
 * uploader. The server's URL deque is built once, under a lock on the server object, with the QUIC
 * URL first when the module enables it, followed by the main and backup URLs. The token must split
 * into three colon-separated parts, and the third must decode to JSON with a non-empty scope and a
 * non-zero deadline. A missing file, a rejected token or an empty file returns an error response
 * before any network work happens.
 */
package app.upload.puff;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffUrlDeque;

import app.tools.lang.codec.Base64Utils;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import app.upload.puff.chunk.ParallelUploader;
import app.net.upload.DefaultUploader;
import app.net.upload.HttpUploader;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the task first. Files up to puffConfig.thresholdSize bytes go through one shared FormUploader. Larger
 * files go through a ParallelUploader cached per record key.
 */
public class UploadRouter extends BaseUploader {

    public final Puff.Server puffConfig;
    public final HttpUploader uploadEngine;
    /**
     * Volatile, so the double-checked creation below hands a fully built FormUploader to other
     * threads.
     */
    public volatile FormUploader smallUploader;
    /**
     * Created lazily under the router lock; maps a record key to the chunked uploader reused for
     * that key.
     */
    public ConcurrentHashMap<String, BaseUploader> chunkUploaders;


    public UploadRouter(Puff.Server engine, boolean enableQuic) {
        this.puffConfig = engine;
        uploadEngine = new DefaultUploader(puffConfig, enableQuic);
        PuffLog.debugFormat("init Puff uploader with : %s, enableQuic = %b", engine, enableQuic);
    }

    @Override
    public Puff.Response upload(Puff.Server engine, @Nullable PuffConfig moduleConfig,
                  PuffBean bean, UploadRecord context, Puff.UploadToken task,
                  HttpUploader.CancelChecker checker,
                  HttpUploader.ProgressListener listener,
                  Puff.Callback tokenParser) throws Exception {
        Puff.Response result = null;
        Puff.Server mixConfig = task.server;
        boolean useSpareDomain = false;
        if (moduleConfig != null) {
            // The module's enableQuic flag decides whether the QUIC URL joins the deque; without a
            // module config it never does.
            useSpareDomain = moduleConfig.enableQuic;
        }
        // Locks the server object so concurrent uploads build its deque only once; later calls
        // find a non-null deque and keep its existing order.
        synchronized (mixConfig) {
            if (mixConfig.urlDeque == null) {
                PuffUrlDeque<String> urlDeque = new PuffUrlDeque<String>(3);
                if (useSpareDomain && !TextUtils.isEmpty(mixConfig.quicUrl)) {
                    urlDeque.offer(mixConfig.quicUrl);
                }
                if (!TextUtils.isEmpty(mixConfig.url)) {
                    urlDeque.offer(mixConfig.url);
                }
                if (!TextUtils.isEmpty(mixConfig.backupUrl)) {
                    urlDeque.offer(mixConfig.backupUrl);
                }
                mixConfig.urlDeque = urlDeque;
            }
        }

        // The record is flagged as QUIC when the head of the deque is the server's QUIC URL.
        context.isQuic = mixConfig.isQuicUrl(mixConfig.urlDeque.peekServerUrl());
        context.isNewMd5 = true;

        String originToken = task.token;
        UploadToken uploadToken = UploadToken.EMPTY;
        String[] tokenBlocks;
        try {
            tokenBlocks = originToken.split(":");
        } catch (Exception e) {
            tokenBlocks = null;
        }
        // A null token throws during split and lands here too; for example "a:b:c" gives three
        // blocks, while "a:b" or "a:b:c:d" leaves the token EMPTY.
        if (tokenBlocks == null || tokenBlocks.length != 3) {
            uploadToken = UploadToken.EMPTY;
        } else {
            // Only the third block is parsed, as a Base64 JSON policy; the first block is passed
            // along as the access key.
            byte[] policyBytes = Base64Utils.decode(tokenBlocks[2]);
            JSONObject policy;
            try {
                policy = new JSONObject(new String(policyBytes));
                String scope = policy.optString("scope");
                // A missing or empty scope, or a missing or zero deadline, leaves the token EMPTY;
                // otherwise a token wrapping the original string is built.
                if (scope.equals("")) {
                    uploadToken = UploadToken.EMPTY;
                } else {
                    int deadline = policy.optInt("deadline");
                    if(deadline == 0){
                        uploadToken = UploadToken.EMPTY;
                    }else {
                        uploadToken = new UploadToken(policy.optString("returnUrl"), originToken, tokenBlocks[0]);
                    }
                }
            } catch (JSONException e) {
                uploadToken = UploadToken.EMPTY;
            }
        }

        final File file = new File(bean.filePath);
        String error = null;
        if (!file.exists()) {
            error = "file dose not exist or data is null!";
        }

        // The checks run in order: a missing file gives -4, an invalid token gives -5, and a zero
        // length gives -6; only the first failing check is reported.
        if (error != null) {
            Puff.Error mpe = new Puff.Error("upload", error, -4);
            result = new Puff.Response(mpe);
        } else if (uploadToken == UploadToken.EMPTY) {
            Puff.Error mpe = new Puff.Error("upload", "invalid token", -5);
            result = new Puff.Response(mpe);
        } else if (file.length() == 0) {
            final String errorMessage = String.format("file or data size is zero; path:%s canread: %s",
                    file.getAbsolutePath(),
                    String.valueOf(file.canRead()));
            Puff.Error mpe = new Puff.Error("localError", errorMessage, -6);
            result = new Puff.Response(mpe);
        }

        if (result != null) {
            PuffLog.debug("we find invalid argument when submit upload task!");
            return result;
        }

        BaseUploader uploader;
        // A file of exactly thresholdSize bytes still takes the form path; one more byte switches
        // it to chunked upload.
        if (file.length() <= puffConfig.thresholdSize) {
            if (smallUploader == null) {
                synchronized (this) {
                    if (smallUploader == null) {
                        smallUploader = new FormUploader(puffConfig, uploadEngine);
                    }
                }
            }
            uploader = smallUploader;
        } else {
            // The key is built from the task key and the file, so repeated uploads of the same
            // file get the same ParallelUploader instance.
            String key = task.server.keyBuilder.buildKey(task.key, new File(bean.filePath));
            synchronized (this) {
                if (chunkUploaders == null) {
                    chunkUploaders = new ConcurrentHashMap<>();
                }
                uploader = chunkUploaders.get(key);
                if (uploader == null) {
                    uploader = new ParallelUploader(puffConfig, uploadEngine);
                    chunkUploaders.put(key, uploader);
                }
            }
        }
        // The chosen uploader receives this router's puffConfig, not the engine that was passed
        // in.
        result = uploader.upload(puffConfig, moduleConfig, bean, context, task, checker, listener, tokenParser);
        return result;
    }
}
