/*
 * Locates the zip end-of-central-directory record and takes the central directory's offset from
 * it. It then checks the 24 bytes just before that offset for the signing block's size and magic,
 * and walks the block's length-prefixed pairs until one carries the wanted id. Fields are read
 * little-endian. A missing block or an out-of-range size gives null, while I/O errors propagate.
 */
package app.apk.signing.payload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads one id-value pair from the APK Signing Block (the block between the zip entries and the
 * central directory of a v2-signed APK). An APK without that block has no payload: null.
 */
public final class PayloadReader {

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private PayloadReader() {
    }

    public static byte[] readBlock(File apkFile, int id) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "r")) {
            FileChannel channel = file.getChannel();
            long centralDirOffset = findCentralDirOffset(channel);
            // The block needs its 8-byte leading size plus the 24-byte footer, so an offset under
            // 32 leaves no room; the -1 returned for a missing end record also stops here.
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The footer's size counts every byte after the leading size field, footer included: a
            // directory at 4096 with size 1000 puts the block at 3088 and the pairs at 3096, 976
            // bytes long.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0) {
                return null;
            }
            ByteBuffer pairs = read(channel, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // A pair's length covers its 4-byte id plus its value, so it can neither be under
                // 4 nor run past the pairs.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                if (pairId == id) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        }
    }

    private static long findCentralDirOffset(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_MIN_SIZE) {
            return -1;
        }
        // The end record is 22 bytes plus a comment of at most 65535 bytes, so it lies in this
        // tail; scanning backwards finds the last signature first.
        int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buffer = read(channel, size - tail, tail);
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(buffer, position);
        buffer.flip();
        return buffer;
    }
}
