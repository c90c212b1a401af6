/*
 * Holds the file path, total size and lazily opened file for chunked uploads, and normalizes the
 * requested chunk size. A size of zero or less becomes 1 MiB. Other sizes are rounded down to a
 * multiple of 256 KiB with a 256 KiB minimum, so 614400 bytes becomes 524288 and 100 KiB becomes
 * 262144.
 */
package app.upload.uploader.resumable;

import app.log.PuffLog;

import java.io.RandomAccessFile;

public class BlockInfo {
    public String path;
    public final long blockSize;
    public RandomAccessFile file;
    public long totalSize;

    public BlockInfo(String path, long blockSize, long totalSize) {
        this.path = path;
        this.totalSize = totalSize;

        if (blockSize <= 0) {
            this.blockSize = 1024 * 1024;
        } else {
            final long unitSize = 256 * 1024;
            long remain = blockSize % unitSize;
            if (remain == 0) {
                this.blockSize = blockSize;
            } else if (blockSize / unitSize > 0) {
                this.blockSize = blockSize - remain;
            } else {
                this.blockSize = unitSize;
            }
        }

        PuffLog.debugFormat("GCS=> blockSize = %d", this.blockSize);
    }
}
