/*
 * Sends one piece of a block to the server's /bput endpoint, continuing from the ctx stored in
 * that block's database row, then decides what runs next. execute reads the stored ctx, reads the
 * bytes at offset with readChunk, posts them, and passes the response to onBlockResult. A good
 * reply needs a non-empty ctx and a crc32 equal to the stored checksum; it is then saved to the
 * row and counted, and nextTask picks the follow-up. A failure may wait once for the network or
 * switch to a backup URL, and then returns this task to be run again.
 */
package app.upload.puff.chunk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffOption;

import java.util.Locale;

import app.mivalio.BlockRecordDao;
import app.net.upload.HttpUploader;
import app.puff.impl.ContextHolder;
import app.log.PuffLog;
import app.error.ErrorCodes;
import app.upload.puff.BaseUploader;
import app.abtest.util.NetworkUtil;
import puff.tokencache.PuffDbHelper;

public class ResumeTask extends UploadTask {

    // 上传这一分段的数据
    public final HttpUploader uploader;
    public long offset;
    public int blockIndex;

    /**
     * In a ResumeTask built by nextTask, this field holds the bytes already uploaded for the
     * block, and that value goes into the request path.
     */
    public long blockSize;

    public ResumeTask(HttpUploader uploader, long offset, int blockIndex, long blockSize) {
        this.uploader = uploader;
        this.offset = offset;
        this.blockIndex = blockIndex;
        this.blockSize = blockSize;

    }

    @Override
    public Pair<Puff.Response, UploadTask> execute(ChunkUploadState context) throws Exception {
        // 断点续传的路径
        String location;

        {
            Context privateContext = ContextHolder.context;
            String contexts = "";

            int blockIndex = this.blockIndex;

            String recordKey = context.resolveKey();
            synchronized (BlockRecordDao.class) {
                SQLiteDatabase db = PuffDbHelper.getInstance(privateContext, null).getReadableDatabase();

                Cursor query = null;
                try {
                    // Only the first matching row is read. When no row matches, contexts stays
                    // empty.
                    query = db.rawQuery("select contexts from Block where recordKey = ? and  blockIndex = ? limit 0,1 ",
                        new String[] {recordKey, String.valueOf(blockIndex) });

                    if (query.getCount() > 0) {
                        query.moveToFirst();
                        contexts = query.getString(0);
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                    db.close();
                }

            }

            // Example: ctx abc and blockSize 1048576 give /bput/abc/1048576. Locale.ENGLISH keeps
            // the %d digits ASCII.
            location = String.format(
                Locale.ENGLISH,
                "/bput/%s/%d",
                contexts,
                blockSize
            );
        }

        // 断点续传需要上传的数据
        Pair<byte[], Integer> data = context.readChunk(blockIndex, offset);

        // 断点续传，上传的url
        url = context.serverUrl;
        // The url field keeps this attempt's server, and isBackupValid and shouldRetry look up
        // backups from it.
        String fullUrl = String.format("%s%s", url, location);

        long requestTime = System.currentTimeMillis();
        Puff.Response response = uploader.postBinary(
            fullUrl,
            context.newRequest(data.first), // 断点续传，上传的body
            context.canceller,
            context.callback
        );
        long responseTime = System.currentTimeMillis();

        // 更新上传快慢
        if (response != null && response.isSuccess()) {
            // Only successful requests feed the speed report, timed from just before the post to
            // just after it.
            context.sliceState.onSpeedReport(
                data.first.length,
                responseTime - requestTime,
                response.isSuccess(),
                data.second
            );
        }

        return onBlockResult(context, new Pair<>(response, (long) data.first.length));
    }

    public Pair<Puff.Response, UploadTask> onBlockResult(ChunkUploadState context, Pair<Puff.Response, Long> response)
        throws Exception {
        PuffOption uploadOption = context.bean.option;

        Puff.Response result = response.first;
        if (result.isSuccess()) {
            String ctx = result.json.getString("ctx");
            long crc32 = result.json.getLong("crc32");

            // 校验ctx和crc32，不通过时重新上传
            long expected = context.chunkChecksums.get(blockIndex, 0L);
            // With no stored checksum for the block, the expected value is 0, so any nonzero crc32
            // from the server counts as a mismatch.
            if (TextUtils.isEmpty(ctx) || crc32 != expected) {
                // The block is resent only while a backup URL exists. Otherwise the block stops
                // with an error, and the returned ctx is not stored.
                if (isBackupValid(context)) {
                    PuffLog.error(blockIndex + " response => " + result.json);
                    PuffLog.error(blockIndex + " 重新上传");
                    // Returning this task makes BlockWorker's loop run it again with the same
                    // serverUrl, resending the same data.
                    return new Pair<>(result, this);
                }
                Puff.Error error = new Puff.Error("upload", "block " + blockIndex + " ctx or crc32 mismatch: " + result.json, -999);
                return new Pair<>(new Puff.Response(error), null);
            }

            {

                // 保存block上传的位置的这一步，最好可以到数据库中去修改
                String recordKey = context.resolveKey();

                Context privateContext = ContextHolder.context;
                int blockIndex = this.blockIndex;
                synchronized (BlockRecordDao.class) {
                    SQLiteDatabase db = PuffDbHelper.getInstance(privateContext, null).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    try {
                        contentValues.put("contexts", ctx);

                        // The saved ctx is what the next execute for this block reads into its
                        // /bput path.
                        db.update("Block",
                            contentValues, "blockIndex = ? and recordKey = ? ",
                            new String[] {String.valueOf(blockIndex), recordKey});
                    } finally {
                        db.close();
                    }
                }

            }

            // UploadedSize is increased by [data.length]
            context.bean.addUploadedSize(response.second);

            // Locking the context keeps the read-add-write of this block's count whole. Example:
            // 1048576 already counted plus 1048576 sent gives 2097152. Math.max keeps the result
            // at 0 or above.
            synchronized (context) {
                context.chunkUploaded.put(blockIndex,
                    Math.max(0L, context.getChunkUploaded(blockIndex) + response.second));
            }

            // 上传成功，进入下一个任务
            return new Pair<>(result, nextTask(context));
        }

        boolean retryable = ErrorCodes.isRetryableCode(result.statusCode);

        // A default RetryDelay is created once and stored on the option, so later tasks for the
        // same bean reuse it.
        if (retryable && !NetworkUtil.isNetworkConnected(ContextHolder.context)) {
            PuffOption.RetryDelay retryDelay = uploadOption.retryDelay;
            if (retryDelay == null) {
                retryDelay = new BaseUploader.RetryDelay();
                uploadOption.retryDelay = retryDelay;
            }
            retryDelay.waitForNetwork();

            // If the network is still down after the wait, the chain ends with the failed
            // response.
            if (!NetworkUtil.isNetworkConnected(ContextHolder.context)) {
                return new Pair<>(result, null);
            }
        }

        BaseUploader blockUploader = context.uploader;
        Puff.Server puffConfig = context.task.server;

        // The URL lock is held across the retry decision and the backup lookup, and it is released
        // on both the stop path and the switch path.
        puffConfig.urlDeque.tryAcquireLock();
        // 上传失败，是否可以重试，可以更换服务器IP进行重试
        boolean shouldRetry = isBackupValid(context) && blockUploader.shouldRetry(
                result,
                context.canceller,
                url,
                puffConfig.urlDeque
        );
        if (!shouldRetry) {
            puffConfig.urlDeque.releaseLock();
            // 不可以进行任务的重试，结束上传
            return new Pair<>(result, null);
        }

        // The failed attempt is reported on a copy of the upload context before the switch, and
        // QUIC failover is then cleared.
        context.getUploadContext().copy().onComplete(puffConfig.isQuicUrl(url), result, puffConfig.name);
        context.getUploadContext().quicFailOver = false;

        // 更换一个新的IP地址进行重试
        String backupUrl = puffConfig.urlDeque.findNextValidUrl(url);
        puffConfig.urlDeque.releaseLock();
        // Switching serverUrl makes the next execute of this task post to the backup. The URL is
        // also added to the list of domains tried.
        context.serverUrl = backupUrl;
        context.uploadContext.domainList.add(backupUrl);
        return new Pair<>(result, this);
    }

    /**
     * This depends on url, which stays null until execute has run.
     */
    public final boolean isBackupValid(ChunkUploadState context) {
        Puff.Server puffConfig = context.task.server;
        PuffLog.debugFormat("isBackupValid before requestUrl = %s", url);

        // 存在备份的IP地址
        return puffConfig.urlDeque.hasAvailableBackupUrl(url);
    }

    public UploadTask nextTask(ChunkUploadState context) {
        if (context.closed) {
            // ResumeTask
            long uploaded = context.getChunkUploaded(blockIndex);
            // Example: with offset 4194304, uploaded 1048576 and stored chunk offset 0, neither
            // test holds, so a ResumeTask follows with blockSize 1048576. Once uploaded reaches
            // 4194304, the chain ends.
            if (uploaded >= offset || uploaded + context.getChunkOffset(blockIndex) == offset) {
                return null;
            }

            return new ResumeTask(uploader, offset, blockIndex, uploaded);
        }

        if (context.bean.isUploadComplete()) {
            // every block is sent: mark them finished, as mkfile joins the contexts of finished blocks
            BlockRecordDao.updateUploadStateByKey(ContextHolder.context, context.resolveKey(), 1);
            return new MakeFileStep(uploader);
        }

        long uploaded = context.getChunkUploaded(blockIndex);
        // When this block is done, the chain moves on to the next index, starting at offset 0 with
        // that block's pending size.
        if (uploaded >= offset) {
            int blockIndex = this.blockIndex + 1;

            long pending = context.getChunkPending(blockIndex);
            return new MakeBlockStep(uploader, pending, blockIndex, 0L);
        }

        // ResumeTask
        return new ResumeTask(uploader, offset, blockIndex, uploaded);
    }
}
