/*
 * Uploads a file as parallel 4194304-byte blocks, resuming from block rows stored under the file's
 * key when they exist. upload either hands the whole file to BlockUploader, or it restores or
 * creates the block rows and submits one BlockWorker per unfinished block to the fixed pool. It
 * then blocks the calling thread in checkUploadResult. That method waits until finishedCount
 * reaches context.retries, then counts finished rows in the database to choose between
 * MakeFileStep and a stored failure. The cancelled flag, finishedCount and pendingResults are
 * shared with the workers and are reset at the start and end of each upload.
 */
package app.upload.puff.chunk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.error.FileExistsException;
import com.renvozo.puff.error.FileSizeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.block.BlockItem;
import app.mivalio.BlockRecordDao;
import app.log.PuffLog;
import app.net.upload.HttpUploader;
import app.puff.impl.ContextHolder;
import app.puff.impl.ErrorInfo;
import app.puff.upload.Md5Utils;
import app.puff.upload.UploadRecord;
import app.upload.puff.BaseUploader;
import puff.tokencache.PuffDbHelper;

/**
 * Splits the file into 4194304-byte blocks, uploads them on a pool of config.getThreadNum() threads, then
 * issues MakeFileStep.
 */
public class ParallelUploader extends BaseUploader {
    /**
     * This one pool runs both the block workers and the path-hashing job.
     */
    public final ExecutorService executor;

    public HttpUploader uploader;
    public long lastBlockSize = 0;
    /**
     * BlockWorker sets this when the canceller reports a cancel. Workers read it before and during
     * their chains, and upload clears it in its finally block.
     */
    public volatile boolean cancelled;

    /**
     * Counts blocks that are done, meaning blocks already uploaded on resume or blocks whose
     * worker has exited. checkUploadResult compares it with context.retries.
     */
    public final AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * Holds the failed final responses pushed by workers. Stack methods are synchronized, so
     * pushes from several pool threads do not interleave.
     */
    public final Stack<Puff.Response> pendingResults = new Stack<>();

    public Puff.Server config;
    public List<BlockItem> blockRecords;

    public ParallelUploader(Puff.Server config, HttpUploader uploader) {
        this.uploader = uploader;
        this.config = config;

        // Math.max keeps at least one thread. For example, threadNum 0 still builds a one-thread
        // pool, although upload then takes the single path.
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.getThreadNum()));
    }

    @Override
    public Puff.Response upload(
        Puff.Server config,
        @Nullable PuffConfig puffConfig,
        final PuffBean bean,
        final UploadRecord record,
        Puff.UploadToken callback,
        HttpUploader.CancelChecker canceller,
        HttpUploader.ProgressListener listener,
        Puff.Callback callbackOnChunk)

        throws Exception {

        PuffLog.info("Config:ThreadNumber=" + config.getThreadNum());
        PuffLog.info("Config:blockSize=4194304");
        PuffLog.info("Config:ChunkSize=" + config.chunkSize);
        PuffLog.info("Config:ConnectTimeOut=" + config.connectTimeout);
        PuffLog.info("Config:ReadWriteTimeOut=" + config.socketTimeout);

        Puff.Response result;
        Context privateContext = ContextHolder.context;

        // A puffConfig.forceSingleUpload setting or config.getThreadNum() below 1 hands the whole file to BlockUploader.
        if ((puffConfig != null && puffConfig.forceSingleUpload) || config.getThreadNum() < 1) {
///////////////////////Step1 上传模式确定
            // single upload forced by puffConfig, or threadCount less than 1

            if (record != null) {
                // Mode 1 marks the single path. cdnType records the configured thread count in
                // both modes.
                record.mode = 1;
                record.cdnType = config.getThreadNum();
            }
            PuffLog.info(">>>> Single Upload Mode <<<<");

            if (null != record) {
                record.addStartListener(new ErrorInfo( "DynamicUploader.startUpload()"));
            }

            // The BlockUploader result is returned as is, so the parallel cleanup and the 614
            // check below do not apply on this path.
            return new BlockUploader(this.uploader).upload(
                    config,
                    puffConfig,
                    bean,
                    record,
                    callback,
                    canceller,
                    listener,
                    callbackOnChunk
            );
        }


///////////////////////Step2 文件检验

        if (null != record) {
            record.addStartListener(new ErrorInfo("ParallelUploader.startUpload()"));
        }

        PuffLog.info(">>>> Multiple Upload Mode ! <<<< ");
        if (null != record) {
            record.mode = 2;
            record.cdnType = config.getThreadNum();
            //计算path
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // This job runs on the same pool as the block workers, only fills path when it
                    // is empty, and upload never waits for it.
                    if (TextUtils.isEmpty(record.path))
                        record.path = Md5Utils.computeFileMd5(bean.filePath);
                }
            });
        }

///////////////////////Step3  Context， recordKey
        ChunkUploadState context = new ChunkUploadState(bean, record, callback, this, canceller, listener);

        // With closed set, ResumeTask.nextTask takes its first branch: a chain either ends or
        // resumes the same block, and it never moves to another block or to MakeFileStep.
        // MakeFileStep is issued once, from checkUploadResult.
        context.closed = true;

        // This key selects the Block rows used for loading, state updates, counting and deletion
        // throughout this upload.
        String identifier = context.resolveKey();

        try {
///////////////////////Step4  分片任务启动
            synchronized (this) {
                // clear the states of last upload.
                finishedCount.set(0);
                // finishedCount is compared against context.retries, so a count left over from an
                // earlier upload would end the wait too early.
                pendingResults.clear();
            }


            //  通过identifier 查询该文件上传的分片是否存在,存在，则直接继续
            blockRecords = BlockRecordDao.loadBlocks(privateContext, config, identifier, bean);
            // A non-empty list means an earlier upload of the same key left rows, and upload
            // resumes from them.
            PuffLog.warn("history records "+ blockRecords.size());

            Exception case1Exception = null;
            boolean recordHasDamaged = false;

            if (!blockRecords.isEmpty()) {
                /** 检测是否有分段文件上传而我们这里没上传的清空   start */
                String path = bean.filePath;

                // 有分段大小是0，说明记录已损坏，清空记录
                for (BlockItem blockItem : blockRecords) {
                    // The loop stops at the first problem. If the first row has size 0, the rows
                    // are wiped without the file checks, and the fresh-split branch then checks
                    // the file size. The file checks are the same on every pass, so they only
                    // matter on the first row.
                    if (blockItem.blockSize == 0) {
                        recordHasDamaged = true;
                        break;
                    }

                    // 检测：待上传的文件是否存在并且有效
                    if (TextUtils.isEmpty(path)) {
                        case1Exception = new FileNotFoundException( "FileNotFoundException ! path is empty string !");
                        break;
                    }

                    File file = new File(path);

                    if (!file.exists()) {
                        case1Exception = new FileNotFoundException( "FileNotFoundException ! path is " + path);
                        break;
                    }

                    if (file.length() == 0) {
                        case1Exception = new FileSizeException( "FileSizeException ! path is " + path);
                        break;
                    }
                }




                // Emptying the list sends control to the fresh-split branch below, which recreates
                // every row.
                if (recordHasDamaged) {
                    blockRecords.clear();
                    BlockRecordDao.deleteAllRecords(privateContext, identifier);
                }


                // The thrown exception is caught by the Throwable handler and returned as a -999
                // response, not propagated to the caller.
                if (case1Exception != null) {
                    PuffLog.log(6, null, "will throw exception:", case1Exception);
                    throw case1Exception;
                }
                /** 检测是否有分段文件上传而我们这里没上传的清空   end */
            }


             // 没有上传记录，文件是第一次上传，或者 需要上传的分段文件没有上传到服务器
            PuffLog.error("Need upload blocks size = " + blockRecords.size());
            if (!blockRecords.isEmpty()) {
                for (BlockItem record1 : blockRecords) {
                    // Restoring each row's offset and pending size lets BlockWorker and ResumeTask
                    // read the block's extent from the shared state.
                    context.setChunkOffset(record1.blockIndex, record1.offset);
                    context.setChunkPending(record1.blockIndex, record1.blockSize);

                    if (record1.uploadState != 1) {
                        // The restored block restarts as a MakeBlockStep at its stored offset with
                        // its stored size.
                        UploadTask next = new MakeBlockStep(
                            uploader,
                            record1.blockSize,
                            record1.blockIndex,
                            record1.offset
                        );

                        executor.execute(new BlockWorker(
                            this,
                            context,
                            next,
                            record1
                        ));

                        PuffLog.debug("尚未上传 " + " 块index = " + record1.blockIndex);
                    } else {
                        PuffLog.debug("已经上传 " + " 块index = " + record1.blockIndex);

                        // 已上传的分块直接计入完成数
                        finishedCount.addAndGet(1);
                    }

                }
                long blockSize = blockRecords.get(0).blockSize;
                // lastBlockSize is taken from the last row only when there are several rows. A
                // single row leaves it at 0.
                if (blockRecords.size() > 1) {
                    int lastIndex = blockRecords.size() -1;
                    lastBlockSize = blockRecords.get(lastIndex).blockSize;
                } else {
                    lastBlockSize = 0;
                }
                // retries holds the total block count here. Both finishedCount and the database
                // success count must reach it for MakeFileStep to run.
                context.retries = blockRecords.size();




            } else {
                // 第一次上传，上传整个文件
                long fileSize = context.bean.fileSize;
                if (fileSize <= 0) {
                    // A file size of zero or less ends the upload through the Throwable handler as
                    // a -999 response.
                    throw new FileSizeException("FileSizeException ! The upload file size is " +  fileSize);
                }

                int blockCount;
                // Example: 10485760 bytes gives 10485760 / 4194304 = 2 with 2097152 left over, so
                // 3 blocks with a last block of 2097152. 8388608 bytes divides evenly into 2 full
                // blocks.
                if (fileSize % 4194304L == 0) {
                    blockCount = (int) (fileSize / 4194304L);
                    // 能整除时最后一块也是完整的分块
                    lastBlockSize = 4194304L;
                } else {
                    blockCount = (int) (fileSize / 4194304L) + 1;
                    lastBlockSize = fileSize % 4194304L;
                }

                PuffLog.debug("Create New Task , blockCount:" + blockCount + ",remainsSize:" + lastBlockSize + ",fileSize:" + fileSize);

                context.retries = blockCount;

                // 文件一开始切割成分块的大小
                splitBlocks(context);
            }

/////////////////////Step5  分片任务状态检查
            // 所有任务开始了就检测返回结果
            result = checkUploadResult(context);

////////////////////Step6 清除操作
        } catch (Throwable e) {
            // Any failure in the steps above, including the file checks, becomes a single -999
            // response whose message is the stack trace.
            String message = Log.getStackTraceString(e);

            Puff.Error extra = new Puff.Error("upload", message, -999);
            result = new Puff.Response(extra);

            PuffLog.log(6, null, "parallel upload error.", e);
        } finally {
            if (blockRecords != null) {
                blockRecords.clear();
            }


            // After a cancel, the Block rows are kept, so a later upload with the same key can
            // resume from them. Any other outcome, success or failure, deletes them. The cancel
            // response also replaces whatever result was computed.
            if (cancelled) {
                if (record != null) {
                    record.result = -3;
                }

                Puff.Error extra = new Puff.Error(
                    "userCancel",
                    "User Canceled",
                    -2
                );

                result = new Puff.Response(extra);
            } else {
                BlockRecordDao.deleteAllRecords(privateContext, identifier);
                context.deleteRecord();
            }

            // Clearing the flag lets the same instance run another upload.
            cancelled = false;

            context.closeFile();
        }

        // Status 614 is turned into FileExistsException, but only after the cleanup above has run.
        if (result != null && result.statusCode == 614) {
            throw new FileExistsException();
        }

        return result;
    }

    /**
     * Polls every 500 ms until all workers finish. An interrupt restores the flag and stops waiting.
     * Success is judged by the count of state-1 rows in the database.
     */
    @Nullable
    public final Puff.Response checkUploadResult(ChunkUploadState context) {

        // 等待所有的任务结束了，进行任务的检测
        while (finishedCount.get() != context.retries) {
            // Each BlockWorker adds to finishedCount in its finally block, and rows already
            // uploaded on resume were counted in upload, so the sum reaches retries once every
            // worker has exited.
            try {
                Thread.sleep(500);
            }catch (InterruptedException ie){
                ie.printStackTrace();
                // Restoring the flag lets the caller see the interrupt. After the break, the
                // database check runs even though workers may still be active.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // 任务取消了
        Puff.Response result = null;
        // This cancel response can be replaced below, either by the MakeFileStep result when every
        // row is done or by a popped failure.
        if (cancelled) {
            Puff.Error extra = new Puff.Error(
                    "userCancel",
                    "Upload canceled",
                    -2
            );

            result = new Puff.Response(extra);
        }

        Context privateContext = ContextHolder.context;
        String identifier = context.resolveKey();
        int successCount = 0;

        {
            // Locking on BlockRecordDao.class serializes this read with the ctx reads and writes
            // in ResumeTask, which take the same lock.
            synchronized (BlockRecordDao.class) {
                SQLiteDatabase db = PuffDbHelper.getInstance(privateContext, null).getReadableDatabase();
                Cursor query = null;

                try {
                    // Counts rows in state 1 for this key, the state that BlockWorker writes when
                    // a block's uploaded bytes reach its pending size.
                    query = db.rawQuery("select count(*) as c from Block where recordKey = ? and uploadState = 1 ",
                            new String[] {identifier});
                    if (query.moveToFirst()) {
                        successCount = query.getInt(0);
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                    db.close();
                }

            }
        }


        int contextTotalBlocks = context.retries;
        PuffLog.debug("checkUploadResult successCount="+successCount + ",contextTotalBlocks=" + contextTotalBlocks );

        // Example: with 3 blocks, 3 rows in state 1 trigger MakeFileStep. If one block failed, 2
        // does not equal 3 and a stored failure is returned.
        if (successCount == contextTotalBlocks) {

            // 分块任务完成后，触发构建文件的任务
            PuffLog.error("Call MakeFile Command .");

            MakeFileStep task = new MakeFileStep(uploader);
            // Only the response is kept; any next task MakeFileStep returns is not run.
            result = task.execute(context).first;

            // 告知服务器已经发送合并分块的命令,删除制作文件的所有分块记录
            BlockRecordDao.removeRecordBlocks(ContextHolder.context, context.resolveKey());
        }else {

            // 读取备份缓冲区中的结果，取出一个进行处理
            // 因此取出一个已经失败的结果，作为错误信息
            if (!pendingResults.isEmpty()) {
                // LIFO order returns the failure pushed most recently. With an empty stack, the
                // result stays null or stays the cancel response.
                result = pendingResults.pop();
            }
        }

        return result;
    }

    /**
     * Creates one row and one worker per block. Workers start uploading while later rows are still
     * being inserted, and each block's offset is its index times 4194304, e.g. block 2 starts at
     * 8388608.
     */
    public final void splitBlocks(ChunkUploadState context) {
        int contextTotalBlocks = context.retries;
        for (int i = 0; i < contextTotalBlocks; i++) {
            // 计算出最后文件分块的大小
            // 默认情况下，是修正为BLOCK_SIZE
            long blockSize = i == contextTotalBlocks - 1 ? lastBlockSize : 4194304L;

            // Declaring the variable as ResumeTask requires MakeBlockStep to be a subtype of
            // ResumeTask, which gives access to its offset and blockSize fields below.
            ResumeTask task = new MakeBlockStep(
                    this.uploader,
                    blockSize,
                    i,
                    i * 4194304L
            );

            // 存储起来,添加到数据库中
            BlockItem bean = new BlockItem();
            bean.filePath = context.bean.filePath;
            bean.blockIndex = i;
            // ResumeTask's constructor takes (offset, blockIndex, blockSize) while MakeBlockStep's
            // takes (blockSize, blockIndex, offset), so task.blockSize holds the block's offset.
            bean.offset = task.blockSize;
            bean.blockSize = task.offset;
            bean.recordKey = context.resolveKey();
            bean.createdTime = BlockItem.currentTimeSeconds();

            // The row is inserted before its worker is submitted, so the worker's state update and
            // ctx write find a row to change.
            BlockRecordDao.insertBlock(ContextHolder.context, bean);

            // 分片时，分块的初始状态
            context.setChunkOffset(bean.blockIndex, bean.offset);
            // The pending size must be set before the worker runs, because BlockWorker compares
            // the uploaded count against it to choose the block's state.
            context.setChunkPending(bean.blockIndex, bean.blockSize);
            blockRecords.add(bean);

            // 上传任务执行
            executor.execute(new BlockWorker(
                    this,
                    context,
                    task,
                    bean
            ));
        }
    }
}
