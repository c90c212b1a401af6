/*
 * Reads the whole reader into one string, in 1024-char chunks, before JSONTokener is built on it;
 * the reader is not closed here.
 */
package app.channel;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONTokener;

/**
 * Reads the whole of an appconfig.json for a JSONObject.
 */
final class ConfigJsonReader extends JSONTokener {

    ConfigJsonReader(Reader reader) throws IOException {
        super(readAll(reader));
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        int count;
        // read returns -1 only at the end, and appending just count chars keeps a short read from
        // adding stale buffer contents.
        while ((count = reader.read(buffer)) != -1) {
            text.append(buffer, 0, count);
        }
        return text.toString();
    }
}
