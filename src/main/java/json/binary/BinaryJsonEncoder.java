/*
 * Serializes a JSONObject recursively into a byte array. writeValue picks a one-byte tag from the
 * value's runtime type and writes the payload through DataOutputStream, nesting objects and arrays
 * between their bracket bytes. Any unmatched type, including JSONObject.NULL, is written as its
 * string form.
 */
package json.binary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Writes a JSONObject in the tagged form that BinaryJsonDecoder reads: '{' names (tag 11) and
 * values '}', '[' values ']', strings (tag 1, 4-byte length), int 4, long 5, double 7, boolean 9,
 * all high byte first.
 */
public class BinaryJsonEncoder {

    public static byte[] encode(JSONObject object) throws JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // DataOutputStream declares IOException, and it is rethrown as JSONException so
            // callers handle one exception type.
            writeValue(new DataOutputStream(bytes), object);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
        return bytes.toByteArray();
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException, JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            out.write('{');
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                byte[] name = key.getBytes(BinaryJsonDecoder.charset);
                // The name length is written with write(int), which keeps only the low 8 bits, so
                // it counts 0 to 255 bytes. For example, key "id" writes 11, 2, then the bytes i
                // and d.
                out.write(11);
                out.write(name.length);
                out.write(name);
                writeValue(out, object.get(key));
            }
            out.write('}');
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            out.write('[');
            // Elements carry no count prefix; only the closing ']' byte marks where the array
            // ends.
            for (int i = 0; i < array.length(); i++) {
                writeValue(out, array.get(i));
            }
            out.write(']');
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(4);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(5);
            out.writeLong((Long) value);
        } else if (value instanceof Number) {
            out.write(7);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            out.write(9);
            out.writeBoolean((Boolean) value);
        } else {
            // Strings carry a 4-byte length, unlike names' single byte. For example, "ab" writes
            // 1, then 0 0 0 2, then a and b.
            byte[] text = String.valueOf(value).getBytes(BinaryJsonDecoder.charset);
            out.write(1);
            out.writeInt(text.length);
            out.write(text);
        }
    }
}
