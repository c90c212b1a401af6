/*
 * Encodes frame fields straight onto out, with no buffering of its own. Every integer, string
 * length, item count and closing 0 goes through writeLong. Map and entry starts write nothing, so
 * on the wire a map looks like a list.
 */
package app.protocol.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A ProtocolWriter over an output stream.
 */
public class ProtocolStreamWriter implements ProtocolWriter {

    public OutputStream out;

    public ProtocolStreamWriter(OutputStream out) {
        this.out = out;
    }

    @Override
    public void writeInt(int value) throws IOException {
        writeLong(value);
    }

    @Override
    public void writeLong(long value) throws IOException {
        // Zig-zag maps 0, -1, 1, -2 to 0, 1, 2, 3; for example, -3 becomes 5.
        long n = (value << 1) ^ (value >> 63);
        // Seven bits per byte, low group first, with the top bit set while more follow: 300
        // zig-zags to 600 and is written as 0xD8 0x04.
        while ((n & ~0x7FL) != 0) {
            out.write((int) ((n & 0x7F) | 0x80));
            n >>>= 7;
        }
        out.write((int) n);
    }

    @Override
    public void writeDouble(double value) throws IOException {
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            out.write((int) (bits >>> (8 * i)));
        }
    }

    @Override
    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeLong(bytes.length);
        out.write(bytes);
    }

    @Override
    public void writeLength(long count) throws IOException {
        // A count of 0 writes nothing, so the closing 0 follows alone.
        if (count > 0) {
            writeLong(count);
        }
    }

    @Override
    public void writeEnd() throws IOException {
        writeLong(0);
    }

    @Override
    public void writeType(int index) throws IOException {
        writeInt(index);
    }

    @Override
    public void writeMapStart() {
    }

    @Override
    public void writeEntryStart() {
    }

    @Override
    public void writeMapEnd() throws IOException {
        writeLong(0);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }
}
