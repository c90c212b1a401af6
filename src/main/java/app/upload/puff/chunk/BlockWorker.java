/*
 * Runs the task chain for one block on a pool thread, then marks in the database whether that
 * block is fully sent. Each task's start returns a response and the next task, and the loop keeps
 * going until no task is left or the shared uploader is cancelled. A failed final response goes
 * onto the uploader's pendingResults. Every run, whatever its exit, adds one to finishedCount,
 * which the uploader's wait loop compares against the block total.
 */
package app.upload.puff.chunk;

import android.util.Pair;

import com.renvozo.puff.Puff;

import app.block.BlockItem;
import app.mivalio.BlockRecordDao;
import app.log.PuffLog;
import app.puff.impl.ContextHolder;

public class BlockWorker implements Runnable {

    public final ChunkUploadState context;
    public final UploadTask task;

    public final BlockItem block;
    public final ParallelUploader uploader;

    public BlockWorker(ParallelUploader uploader, ChunkUploadState context, UploadTask task, BlockItem block) {
        this.uploader = uploader;
        this.context = context;
        this.task = task;
        this.block = block;
    }

    @Override
    public void run() {

        try {

            if (uploader.cancelled) {
                //第一步判定该用户是否在外面调用cancel
                PuffLog.warn("canceled by user");//防止用户调用了cancel
                return;
            }
            // The checker's cancel is copied into the shared flag, so the other workers and the
            // cleanup in upload see it too.
            if (context.canceller.isCancelled()) {
                uploader.cancelled = true;
                return;
            }

            // 启动分块上传的子任务
            UploadTask next = task;
            Pair<Puff.Response, UploadTask> result = null;
            while (next != null && !uploader.cancelled) {
                result = next.start(context);
                next = result.second;
            }

            // A null result means no task ran. Only a response that exists and failed is kept, and
            // the block's database state is left untouched.
            if (result == null || result.first == null || !result.first.isSuccess()) {
                if (result != null && result.first != null) {
                    uploader.pendingResults.push(result.first);
                }
                return;
            }

            long blockHadWrittenBytes = context.getChunkUploaded(block.blockIndex);
            long blockSize = context.getChunkPending(block.blockIndex);

            // For example, 4194304 bytes counted against a pending size of 4194304 gives state 1,
            // the value checkUploadResult counts as done.
            if(blockHadWrittenBytes >= blockSize){
                block.uploadState = 1;
            }else {
                block.uploadState = 0;
            }

            BlockRecordDao.updateUploadState(ContextHolder.context,block);

            PuffLog.debug("ParallelUploader update block state :" + block.uploadState +
            ",blockIndex:" + block.blockIndex + ",blockHadWrittenBytes:" +
            blockHadWrittenBytes + ",blockSize:" + blockSize);
        } catch (Exception e) {
            PuffLog.warn(e);
        }finally {
            // This also runs after the early cancel returns and after exceptions, so the wait in
            // checkUploadResult can still reach its target.
            synchronized (uploader.finishedCount) {
                uploader.finishedCount.addAndGet(1);
            }
        }
    }
}
