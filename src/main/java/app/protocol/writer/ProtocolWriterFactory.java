package app.protocol.writer;

import java.io.OutputStream;

/**
 * Makes a ProtocolStreamWriter over out, or points the one given for reuse at out.
 */
public class ProtocolWriterFactory {

    public static ProtocolStreamWriter create(OutputStream out, ProtocolStreamWriter reuse) {
        if (reuse == null) {
            return new ProtocolStreamWriter(out);
        }
        reuse.out = out;
        return reuse;
    }
}
