/*
 * Holds the per-file state of a chunked upload: the request inputs, the current server URL, a
 * speed-based slice controller, and per-chunk maps of offsets, uploaded bytes, pending sizes and
 * CRC32 values. readChunk opens the file lazily, sizes the next slice from the controller and the
 * bytes already sent for that chunk, reads the slice, and records its checksum; closeFile releases
 * the file handle. The per-chunk getters and setters synchronize on this instance, as readChunk
 * does. newRequest builds a byte-array request authorized with the task token.
 */
package app.upload.puff.chunk;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.SparseArrayCompat;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import app.util.StringHelper;
import app.tools.lang.codec.Checksums;
import app.puff.upload.UploadRecord;
import app.upload.puff.BaseUploader;
import app.net.cache.DiskDir;
import app.net.upload.HttpUploader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChunkUploadState {
    public PuffBean bean;
    public UploadRecord uploadContext;
    public Puff.UploadToken task;
    public HttpUploader.ProgressListener callback;
    public HttpUploader.CancelChecker canceller;

    /**
     * Set once in the constructor through resolveKey; its DiskDir.sha1 value names the record file
     * that deleteRecord removes.
     */
    public final String key; // key of the cached record
    /**
     * Maps a chunk index to that chunk's start offset in the file; a missing entry reads as 0.
     */
    public volatile SparseArrayCompat<Long> chunkOffsets = new SparseArrayCompat<>();
    public volatile SparseArrayCompat<Long> chunkChecksums = new SparseArrayCompat<>();
    /**
     * Maps a chunk index to the bytes already sent for that chunk; a missing entry reads as 0.
     */
    public volatile SparseArrayCompat<Long> chunkUploaded = new SparseArrayCompat<>();
    /**
     * Maps a chunk index to its pending size; a missing entry reads as -1.
     */
    public volatile SparseArrayCompat<Long> chunkPending = new SparseArrayCompat<>();
    public SpeedChunkController sliceState;
    public int retries = 1;
    public String serverUrl;
    public final BaseUploader uploader;
    public boolean closed = false;

    public RandomAccessFile file;

    public ChunkUploadState(PuffBean bean, UploadRecord context, Puff.UploadToken task, BaseUploader uploader,
                            HttpUploader.CancelChecker checker, HttpUploader.ProgressListener listener) {
        this.bean = bean;
        this.uploadContext = context;
        this.task = task;
        // The caller's listener is wrapped in a ProgressForwarder that is also given this state.
        this.callback = new ProgressForwarder(this, listener);
        this.canceller = checker;
        // key is still null at this point, so resolveKey builds it from the task key and the file.
        this.key = resolveKey();
        this.uploader = uploader;
        // Needs the server's URL deque to exist already, as UploadRouter builds it; the head URL
        // is used and added to the record's domain list.
        this.serverUrl = task.server.urlDeque.peekServerUrl();
        uploadContext.domainList.add(serverUrl);
        this.sliceState = new SpeedChunkController(task.server, bean.fileSize, context.host);
    }

    /**
     * Deletes the record file kept for this key.
     */
    public void deleteRecord() {
        DiskDir dir = task.server.diskCache;
        // Nothing is deleted when the server has no disk cache.
        if (dir != null) {
            new File(dir.dirPath, DiskDir.sha1(key)).delete();
        }
    }

    public synchronized long getChunkUploaded(int index) {
        return chunkUploaded.get(index, 0L);
    }

    public synchronized long getChunkOffset(int index) {
        return chunkOffsets.get(index, 0L);
    }

    public synchronized long getChunkPending(int index) {
        return chunkPending.get(index, -1L);
    }

    public HttpUploader.UploadRequest newRequest(byte[] data) {
        PuffOption options = bean.option;
        // bean.fileSize is passed as the size, not data.length.
        HttpUploader.UploadRequest request = new HttpUploader.UploadRequest(null, data, bean.fileSize);
        request.task = uploadContext;

        request.mimeType = options.mimeType;
        if (TextUtils.isEmpty(request.mimeType)) {
            request.mimeType = "application/octet-stream";
        }
        // The token goes in an Authorization header as "UpToken <token>", and the caller's headers
        // are added after it.
        request.headers.put("Authorization", StringHelper.newBuilderFromString("UpToken ").append(task.token).toString());

        request.headers.putAll(options.headers);

        return request;
    }

    public String resolveKey() {
        return TextUtils.isEmpty(key) ? task.server.keyBuilder.buildKey(task.key, new File(bean.filePath)) : key;
    }

    public synchronized UploadRecord getUploadContext() {
        return this.uploadContext;
    }

    public synchronized Pair<byte[], Integer> readChunk(int chunkIndex, long actualUploadingChunkSize) throws Exception {
        if (file == null) {
            file = new RandomAccessFile(bean.filePath, "r");
        }

        long offset = getChunkOffset(chunkIndex);
        long uploadedSize = getChunkUploaded(chunkIndex);
        SpeedChunkController sliceState = this.sliceState;
        // Only the part of this chunk that has not been uploaded yet is considered.
        int length = (int) (actualUploadingChunkSize - uploadedSize);
        // The controller's sequence number is read before the data and returned with it.
        int sequence = sliceState.seqIndex.get();
        int baseSize = sliceState.chunkSizeKb * 1024;
        int stepKb = sliceState.chunkFactor;
        int sliceSize = sliceState.chunkIndex.get() * stepKb * 1024 + baseSize;
        if (sliceSize > length) {
            sliceSize = length;
        }
        // For example, with chunkSizeKb 256, chunkFactor 64 and chunkIndex 2, the slice is
        // 2*64*1024+262144 = 393216 bytes. A 4194304-byte chunk with nothing sent leaves a tail of
        // 3801088, so 393216 bytes are read. A 500000-byte remainder leaves a tail of 106784,
        // which is under the base size, so all 500000 bytes are read.
        int tail = length - sliceSize;
        // a leftover smaller than the base slice is sent along with this slice
        if (tail <= 0 || tail >= sliceState.chunkSizeKb * 1024) {
            length = sliceSize;
        }
        // The read is also capped at the controller's file size minus the bytes already sent for
        // this chunk.
        long chunkLeft = sliceState.fileSize - uploadedSize;
        int size = chunkLeft < length ? (int) chunkLeft : length;
        byte[] data = new byte[size];

        try {
            // Reading resumes at the chunk start plus whatever was already uploaded.
            file.seek(offset + uploadedSize);
            int read = file.read(data, 0, size);
            // A short read shrinks size, so the checksum covers only the bytes actually read while
            // the array keeps its allocated length; a read of 0 or -1 leaves size unchanged.
            if (read > 0) {
                size = read;
            }
        } catch (IOException e) {
            String message = e.getMessage();
            Puff.Error mpe = new Puff.Error("localError", message, -3);
            Puff.Response puffResponse = new Puff.Response(mpe);
            // A read failure surfaces as an UploadException carrying a local error response with
            // code -3.
            throw new UploadException(e, puffResponse);
        }

        chunkChecksums.put(chunkIndex, Checksums.crc32(data, 0, size));
        return new Pair<byte[], Integer>(data, sequence);
    }

    public void closeFile() {
        RandomAccessFile file = this.file;
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The field is cleared even when close fails, so the next readChunk opens the file
                // again.
                this.file = null;
            }
        }
    }

    public synchronized void setChunkPending(int chunkIndex, long size) {
        chunkPending.put(chunkIndex, size);
    }

    public synchronized void setChunkOffset(int index, long offset) {
        chunkOffsets.put(index, offset);
    }
}
