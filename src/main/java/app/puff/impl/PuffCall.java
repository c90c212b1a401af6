/*
 * One upload of a PuffBean: its record of timings and results, its block list with a cursor, a
 * cancel flag, and a wrapping callback. enqueue gives the call to the shared CallManager under the
 * client's hash-code tag, so all calls of one client share one Dispatcher. Pool threads read the
 * volatile fields, and the block list and cursor are changed only inside synchronized methods.
 * WrapCallback forwards events to the caller's callback and, on completion, attaches the buffered
 * Cronet log lines and a marker entry to the record.
 */
package app.puff.impl;

import androidx.annotation.Nullable;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.interceptor.PuffCommand;

import app.puff.upload.UploadRecord;
import app.upload.uploader.Uploader;
import app.util.StringHelper;
import net.fenbevio.CronetManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class PuffCall implements Puff.Call {


    public final PuffBean bean;
    /**
     * Cleared whenever the cursor moves to another block.
     */
    public Uploader uploadBlock; // 正在上传的block
    public volatile boolean canceled = false;
    public volatile Puff.UploadToken[] blocks; // 文件的分块列表，indexPos从0开始
    public volatile int blockIndex = 0;  // 正在执行上传的BlockIndex，默认为0
    /**
     * 重试次数计数器
     */
    public int retryCount = 0;
    /**
     * Starts at 0.
     */
    public final AtomicInteger sequence = new AtomicInteger(0);
    public final PuffClient client;
    public volatile UploadRecord info = new UploadRecord();
    public volatile WrapCallback callback;


    /**
     * The record is filled from the bean first, so a null client config fails only after that.
     */
    public PuffCall(PuffClient puffClient, PuffBean bean) {
        this.client = puffClient;
        this.bean = bean;
        this.callback = new WrapCallback(null);

        info.uploadMode = bean.filePath;
        info.fileSize = bean.fileSize;
        info.fileType = bean.fileType.type;
        info.module = bean.module;
        Objects.requireNonNull(puffClient.config);
    }

    /**
     * responseCallback may be null, as in token preloading; then WrapCallback forwards nothing and
     * onComplete returns without touching the record.
     */
    public void enqueue(Puff.Callback responseCallback) {
        this.info.uploadStartTimeMillis = System.currentTimeMillis();
        this.callback.delegate = responseCallback;
        this.info.puffTask = this.callback;
        PuffClient puffClient = this.client;
        synchronized (puffClient) {
            // Locking the client serializes enqueue among calls of the same client.
            puffClient.callManager.enqueue(this, String.valueOf(puffClient.hashCode()));
        }
    }

    /**
     * Returns null when there are no blocks or the cursor is past the end. For example, with 3
     * blocks an index of 3 gives null.
     */
    public synchronized Puff.UploadToken getCurrentBlock() {
        if (this.blocks != null && this.blocks.length > this.blockIndex) {
            return this.blocks[this.blockIndex];
        }
        return null;
    }

    @Nullable
    public PuffConfig getConfig() {
        PuffClient puffClient = this.client;
        return puffClient != null ? puffClient.config : null;
    }

    public synchronized Puff.UploadToken[] getBlocks() {
        return this.blocks;
    }

    /**
     * Moves the cursor forward by one and returns the new block, or null once past the last one.
     */
    public synchronized Puff.UploadToken nextBlock() {
        this.uploadBlock = null;
        this.blockIndex++;
        return this.getCurrentBlock();
    }

    /**
     * Stores a copy of the array, or null, with the cursor reset to 0.
     */
    public synchronized void setBlocks(Puff.UploadToken[] fragments) {
        synchronized (this) {
            this.blocks = new Puff.UploadToken[0];
            this.blockIndex = 0;
        }

        this.blocks = fragments == null ? null : Arrays.copyOf(fragments, fragments.length);
    }

    /**
     * A PuffCommand is tagged "module-fileType-command"; any other bean is tagged by its file
     * path.
     */
    public String getTag() {
        PuffBean priority = this.bean;
        String name = priority.filePath;
        if (this.bean instanceof PuffCommand) {
            name = priority.module + "-" + this.bean.fileType + "-command";
        }
        return name;
    }

    /**
     * The argument given to the constructor is not stored; the delegate is attached later by
     * PuffCall.enqueue.
     */
    public class WrapCallback implements Puff.Callback {
        public Puff.Callback delegate = null;

        public WrapCallback(Puff.Callback callback) {
        }

        @Override
        public void onProgress(int errorCode) {
            Puff.Callback puffListener = this.delegate;
            if (puffListener != null) {
                puffListener.onProgress(errorCode);
            }
        }


        @Override
        public void onProgress(String file, long offset, double speed) {
            // Records the reported offset as the uploaded size even when no delegate is attached.
            PuffCall.this.info.uploadedSize = offset; // 已上传的数据长度
            Puff.Callback puffListener = this.delegate;
            if (puffListener != null) {
                puffListener.onProgress(file, offset, speed);
            }
        }

        @Override
        public void onComplete(Puff.Response respond, UploadRecord info) {
            // With no delegate, neither the logs nor the marker are touched.
            if (this.delegate != null) {
                // 取出并清空已收集的日志
                if (CronetManager.logHandler != null && info != null) {
                    CronetManager.CronetLogHandler logBuffer = CronetManager.logHandler;
                    String[] logs;
                    // Copies and removes each buffered message under the handler's lock, so the
                    // same lines are not handed to the next completed call.
                    synchronized (logBuffer.lock) {
                        logs = new String[logBuffer.messages.size()];
                        Iterator<String> iterator = logBuffer.messages.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            logs[index] = iterator.next();
                            iterator.remove();
                            index++;
                        }
                    }
                    info.quicLog = logs;
                }
                if (info != null) {
                    if (respond != null) {
                        StringBuilder append = StringHelper.newBuilderFromString("WrapCallback.onComplete(isSuccess:");
                        boolean isSuccess = respond.isSuccess();
                        long startListenerMsg = System.currentTimeMillis();
                        info.addStartListener(new ErrorInfo(append.append(isSuccess).append("," + startListenerMsg).append(")").toString()));
                    } else {
                        info.addStartListener(new ErrorInfo("WrapCallback.onComplete(respond is null)"));
                    }
                }
                // Receives the same record that now carries the logs and the completion marker.
                this.delegate.onComplete(respond, info);
            }
        }

        @Override
        public void onFailover(UploadRecord info) {
            Puff.Callback puffListener = this.delegate;
            if (puffListener != null) {
                puffListener.onFailover(info);
            }
        }


        @Override
        public void onStarted(PuffBean request) {
            Puff.Callback puffListener = this.delegate;
            if (puffListener != null) {
                puffListener.onStarted(request);
            }
        }
    }

}
