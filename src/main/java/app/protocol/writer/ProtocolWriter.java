package app.protocol.writer;

import java.io.Flushable;
import java.io.IOException;

/**
 * Writes the fields of an event frame in order, without names: ints and longs as zig-zag
 * varints, strings as their length and UTF-8 bytes, lists and maps as a count, the items and a
 * closing 0, an optional value as its branch index.
 */
public interface ProtocolWriter extends Flushable {

    void writeInt(int value) throws IOException;

    void writeLong(long value) throws IOException;

    void writeDouble(double value) throws IOException;

    void writeString(String value) throws IOException;

    /** The number of items of a list or map that follow. */
    void writeLength(long count) throws IOException;

    /** Closes a list. */
    void writeEnd() throws IOException;

    /** The branch of an optional value: 0 absent, 1 present. */
    void writeType(int index) throws IOException;

    void writeMapStart() throws IOException;

    void writeEntryStart() throws IOException;

    void writeMapEnd() throws IOException;

    /* The spellings of the legacy report encoder (ReportEncoder). */

    default void writeFlag(int index) throws IOException {
        writeType(index);
    }

    default void writeCharSequence(CharSequence value) throws IOException {
        writeString(value.toString());
    }

    default void beginArray() throws IOException {
    }

    default void beginElement() throws IOException {
    }

    default void endArray() throws IOException {
        writeEnd();
    }

    default void beginMap() throws IOException {
        writeMapStart();
    }

    default void endMap() throws IOException {
        writeMapEnd();
    }
}
