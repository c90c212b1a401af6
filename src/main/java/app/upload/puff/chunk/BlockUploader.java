/*
 * Uploads a file in blocks and can resume. It loads the block rows saved under the state's record
 * key or, if there are none, splits the file into 4 MiB blocks and saves a row for each. It then
 * runs a chain of steps starting at InitialStep: each step returns a response and the next step,
 * and the loop ends on a null next step, keeping the last response. Block rows and the record are
 * deleted only after a successful final response, and the state's file is closed in every case.
 */
package app.upload.puff.chunk;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.puff.impl.ContextHolder;
import app.block.BlockItem;
import app.mivalio.BlockRecordDao;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import app.upload.puff.BaseUploader;
import app.net.upload.HttpUploader;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.uploader.library.dynamic.UploadException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will make http connection between SDK and remote server. This class will take charge
 * of uploading file.
 */
public class BlockUploader extends BaseUploader {
    public HttpUploader client;

    public BlockUploader(HttpUploader client) {
        this.client = client;
    }

    @Override
    public Puff.Response upload(Puff.Server config, @Nullable PuffConfig puffConfig, PuffBean bean, UploadRecord record, Puff.UploadToken task, HttpUploader.CancelChecker checker, HttpUploader.ProgressListener listener, Puff.Callback uploader) {

        // One state object is shared by every step in the chain. It carries the bean, record,
        // token, cancel checker and listener, and it holds the file that is closed in finally.
        ChunkUploadState uploadState = new ChunkUploadState(bean, record, task, this, checker, listener);

        Puff.Response response = null;
        try {
            long fileSize = bean.fileSize;
            //find unfinished File

            List<BlockItem> blockRecoreds = BlockRecordDao.loadBlocks(ContextHolder.context, config, uploadState.resolveKey(), bean);

            int firstBlockIndex;
            List<BlockItem> blocks = new ArrayList<>();
            if (!blockRecoreds.isEmpty()) {
                uploadState.retries = blockRecoreds.size();
                boolean foundPending = false;
                firstBlockIndex = 0;
                for (BlockItem record1 : blockRecoreds) {
                    uploadState.setChunkOffset(record1.blockIndex, record1.offset);
                    uploadState.setChunkPending(record1.blockIndex, record1.blockSize);

                    // A state of 1 marks a finished block, and its size counts toward the bean's
                    // uploaded total so progress resumes from there. The first unfinished block in
                    // list order becomes the starting index; if every block is finished, the start
                    // stays at 0.
                    if (record1.uploadState == 1) {
                        uploadState.bean.addUploadedSize(record1.blockSize);
                    } else if (!foundPending) {
                        firstBlockIndex = record1.blockIndex;
                        foundPending = true;
                    }
                    blocks.add(record1);

                }
            } else {
                //first split file, 4 MB per block
                long chunkSize = 4194304L;
                long lastBlockSize = chunkSize;
                int blockCount;
                // Worked example: a 10485760-byte file gives 2 full blocks plus a remainder, so 3
                // blocks with the last one 2097152 bytes. An 8388608-byte file gives exactly 2
                // blocks of 4194304 bytes.
                if (fileSize % chunkSize == 0) {
                    blockCount  = (int) (fileSize / chunkSize);
                } else {
                    blockCount  = (int) (fileSize / chunkSize) + 1;
                    lastBlockSize = fileSize % chunkSize;
                }
                uploadState.retries = blockCount;

                for (int i = 0; i < blockCount; i++) {

                    long blockSize = (i == blockCount - 1) ? lastBlockSize : chunkSize;
                    // i is widened to long before the multiply, so offsets past 2 GiB do not
                    // overflow; block 2 starts at 8388608.
                    long offset = i * chunkSize;
                    ResumeTask item = new MakeBlockStep(client, blockSize, i, offset);
                    BlockItem blockItem = new BlockItem();
                    blockItem.filePath = uploadState.bean.filePath;
                    blockItem.blockIndex = i;
                    // ResumeTask's fields are named crosswise to MakeBlockStep's arguments:
                    // item.blockSize holds the offset and item.offset the block size.
                    blockItem.offset = item.blockSize;
                    blockItem.blockSize = item.offset;
                    blockItem.recordKey = uploadState.resolveKey();
                    // Rows are saved before any bytes are sent, so an interrupted run leaves them
                    // to be loaded again under the same key.
                    BlockRecordDao.insertBlock(ContextHolder.context, blockItem);
                    uploadState.setChunkOffset(blockItem.blockIndex, blockItem.offset);
                    uploadState.setChunkPending(blockItem.blockIndex, blockItem.blockSize);
                    blocks.add(blockItem);

                }

                firstBlockIndex = 0;
            }
            // With a file of size 0 no blocks exist, so this get throws and the catch returns the
            // -999 error response. The loop below looks up the size of the starting block and
            // falls back to block 0's size.
            long firstBlockSize = blocks.get(0).blockSize;
            for (BlockItem b : blocks) {
                if (b.blockIndex == firstBlockIndex) {
                    firstBlockSize = b.blockSize;
                    break;
                }
            }
            PuffLog.debug("firstBlockSize " + firstBlockSize);
            UploadTask nextTask = new InitialStep(client, firstBlockSize, firstBlockIndex, 0);
            while (nextTask != null) {
                Pair<Puff.Response, UploadTask> ret = nextTask.start(uploadState);

                response = ret.first;
                nextTask = ret.second;
            }
            //delete blocks when upload records finished
            if (response != null && response.isSuccess()) {
                BlockRecordDao.removeRecordBlocks(ContextHolder.context, uploadState.resolveKey());
                uploadState.deleteRecord();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // An UploadException carries the server response and the underlying cause. Otherwise
            // response may still hold the last step's response, and only when there is none is a
            // -999 error built from the stack trace.
            if (e instanceof UploadException) {
                response = ((UploadException) e).getResponse();
                e = ((UploadException) e).getThrowable();
            }
            if (response == null) {
                Puff.Error error = new Puff.Error("upload", Log.getStackTraceString(e), -999);
                response = new Puff.Response(error);
            }

        } finally {
            uploadState.closeFile();

        }

        return response;
    }


    /**
     * Sends no request; it is the entry point of the chain, built with the starting block's size
     * and index.
     */
    public static class InitialStep extends ResumeTask {
        public InitialStep(HttpUploader client, long blockSize, int blockIndex, int offset) {
            super(client, blockSize, blockIndex, offset);
        }

        @Override
        public Pair<Puff.Response, UploadTask> execute(ChunkUploadState state) throws Exception {


            UploadTask next;
            // When bean.isUploadComplete() holds, go straight to mkfile. Otherwise start mkblk at the chosen
            // block.
            if (state.bean.isUploadComplete()) {
                next = new MakeFileStep(uploader);
            } else {
                // Crosswise fields, as above: offset holds the block size this step was given.
                next = new MakeBlockStep(uploader, offset, blockIndex, 0L);
            }
            // The null response is overwritten by later steps in the upload loop.
            return new Pair<>(null, next);
        }
    }
}
