/*
 * Decodes a tagged binary encoding of JSON into org.json objects: each value starts with a type
 * byte, and containers recurse until a ']' or '}' tag. decode runs one pass with a fresh decoder
 * and optionally closes the stream. It then drops the caches and requires the top value to be an
 * object. Inside an object, a tag 12 entry may define a string dictionary once; tags 13 and 14
 * then refer to its strings by one-byte index. Decoded strings are cached by their raw bytes, so
 * repeated strings return the same instance.
 */
package json.binary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decoder for a binary format of JSON objects.
 */
public class BinaryJsonDecoder {

  public static class Config {
    /**
     * Upper bound on a single string's byte length; longer strings raise JSONException before any
     * allocation.
     */
    public int maxStringBytes = 65535;
    public boolean closeStream = true;
  }

  public static JSONObject decode(InputStream in, Config config)
      throws JSONException {
    BinaryJsonDecoder decoder = new BinaryJsonDecoder(config);
    Object result = decoder.readValue(in, null);
    if (decoder.config.closeStream) {
      try {
        in.close();
      } catch (IOException ignore) {
      }
    }
    decoder.dictEntries.clear();
    decoder.stringDict = null;
    decoder.config = null;
    // A stream whose first tag is a closing tag, a dictionary or an unknown tag gives null here
    // and fails this check.
    if (!(result instanceof JSONObject)) {
      throw new JSONException(result + " is not a JSONObject");
    }
    return (JSONObject) result;
  }

  public Config config;
  public byte[] scratchBytes;
  /**
   * Eight bytes hold the largest fixed-size value; the wrapping buffer reads big-endian by
   * default.
   */
  public ByteBuffer scratchBuffer = ByteBuffer.wrap(scratchBytes = new byte[8]);
  public String[] stringDict = null;
  public ArrayList<DictEntry> dictEntries = new ArrayList<DictEntry>();
  /**
   * Strings are decoded with the platform default charset, so results depend on the device
   * setting.
   */
  public static final Charset charset = Charset.defaultCharset();

  public BinaryJsonDecoder(Config config) {
    this.config = config == null ? new Config() : config;
  }

  /**
   * Reads one value; the tag is written to type[0] so callers can see closing tags, which
   * themselves return null. End of input throws.
   */
  public Object readValue(InputStream in, int[] type) throws JSONException {
    int t = -1;
    try {
      // An IOException is printed and t stays -1, so it is reported as end of input.
      t = in.read();
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (type != null) {
      type[0] = t;
    }
    if (t == -1) {
      throw error("End of input");
    }
    List<Object> list = null;
    Map<String, Object> map = null;
    String key = null;

    switch (t) {
      case '[':
      case '{':
        if (t == '[') {
          list = new ArrayList<Object>();
        } else {
          map = new HashMap<String, Object>();
        }
        int[] innerType = new int[1];
        for (; ; ) {
          Object value = readValue(in, innerType);
          if (t == '[') {
            if (innerType[0] == ']') {
              return new JSONArray(list);
            }
            list.add(value);
          } else { // map
            if (innerType[0] == '}') {
              return new JSONObject(map);
            }
            // A dictionary entry yields no pair, so the loop reads the next name.
            if (innerType[0] == 12) {
              continue;
            }
            // Only names reported as tag 11 are accepted, which means tag 11 strings or tag 13
            // dictionary keys; tag 1 strings and tag 14 keys are rejected.
            if (innerType[0] != 11) {
              if (value == null) {
                throw error("Names cannot be null");
              } else {
                throw error("Names must be strings, but " + value + " is of type "
                    + value.getClass().getName());
              }
            }
            key = (String) value;
            map.put(key, readValue(in, innerType));
          }
        }
      case 1: // string with a 4-byte length
        return readString(in, readInt(in), true);
      case 2: // single byte, returned as int
        try {
          // Returns 0 to 255, or -1 at end of stream.
          return in.read();
        } catch (IOException e) {
          throw new JSONException(e.getMessage());
        }
      case 3: // short
        try {
          // Two bytes combined big-endian into a signed short.
          return (short) ((short) in.read() << 8 | (short) in.read());
        } catch (IOException e) {
          throw new JSONException(e.getMessage());
        }
      case 4: // int
        return readInt(in);
      case 5:
        return readBoxed(in, Long.class, 8);
      case 6:
        return readBoxed(in, Float.class, 4);
      case 7:
        return readBoxed(in, Double.class, 8);
      case 8:
        return readBoxed(in, Character.class, 2);
      case 9:
        return readBoxed(in, Boolean.class, 1);
      case 11: // string with a 1-byte length
        try {
          return readString(in, in.read(), true);
        } catch (IOException e) {
          throw new JSONException(e.getMessage());
        }
      case 12: // string dictionary
        if (stringDict != null) {
          throw new JSONException("duplicated string dict");
        }
        try {
          // The count is 0 to 255; end of stream leaves the dictionary null.
          int cnt = in.read();
          if (cnt > -1) {
            stringDict = new String[cnt];
          }
          for (int i = 0; i < cnt; i++) {
            int byteLen = readInt(in);
            // Read without a cache lookup, though each string is still appended to the cache.
            stringDict[i] = readString(in, byteLen, false);
          }
        } catch (IOException e) {
          throw new JSONException(e.getMessage());
        }
        return null;
      case 13:
      case 14: // keys taken from the string dictionary
        if (stringDict == null) {
          throw new JSONException("misplaced key, no dict available");
        }
        if (type != null) {
          // report keys to the caller as string types
          type[0] = t == 13 ? 11 : 1;
        }
        try {
          int i = in.read();
          if (i < 0 || i >= stringDict.length) {
            throw error("string dict index " + i + " out of range");
          }
          return stringDict[i];
        } catch (IOException e) {
          throw new JSONException(e.getMessage());
        }
    }
    return null;
  }

  public final int readInt(InputStream in) throws JSONException {
    try {
      // Four bytes combined big-endian; for example 00 00 01 02 gives 258.
      int highBytes = in.read() << 8 | in.read();
      return (highBytes << 8 | in.read()) << 8 | in.read();
    } catch (IOException e) {
      throw new JSONException(e.getMessage());
    }
  }

  public final String readString(InputStream in, int byteLen, boolean cacheable)
      throws JSONException {
    if (byteLen < 0) {
      throw error("invalid string bytes length " + byteLen);
    }
    if (byteLen > config.maxStringBytes) {
      throw new JSONException(
          "string bytes length " + byteLen + " exceeded configured value "
              + config.maxStringBytes);
    }
    try {
      byte[] bytes = new byte[byteLen];
      // read all the data
      int offset = 0;
      // read may return fewer bytes than asked, so it loops; at end of stream it stops early and
      // the rest of the array stays zero.
      while (offset < byteLen) {
        int read = in.read(bytes, offset, byteLen - offset);
        if (read <= 0) {
          break;
        }
        offset += read;
      }
      String value = null;
      // Linear scan comparing raw bytes, so lookup cost grows with every distinct string decoded.
      if (cacheable) {
        int size = dictEntries.size();
        for (int i = 0; i < size; i++) {
          DictEntry entry = dictEntries.get(i);
          boolean same = entry.bytes.length == byteLen;
          if (same) {
            for (int j = 0; j < entry.bytes.length; j++) {
              if (entry.bytes[j] != bytes[j]) {
                same = false;
                break;
              }
            }
          }
          if (same) {
            value = dictEntries.get(i).value;
            break;
          }
        }
      }
      if (value == null) {
        value = new String(bytes, 0, byteLen, charset);
        dictEntries.add(new DictEntry(bytes, value));
      }
      return value;
    } catch (Exception e) {
      e.printStackTrace();
      throw error(e.getMessage());
    }
  }

  public final Object readBoxed(InputStream in, Class<?> typeClass, int bytes)
      throws JSONException {
    try {
      // Fills the first `bytes` scratch bytes, then rewinds so the typed read starts at position
      // 0; booleans are true for any nonzero byte.
      in.read(scratchBytes, 0, bytes);
      ((Buffer) scratchBuffer).rewind();

      if (typeClass == Byte.class) {
        return scratchBuffer.get();
      } else if (typeClass == Short.class) {
        return scratchBuffer.getShort();
      } else if (typeClass == Integer.class) {
        return scratchBuffer.getInt();
      } else if (typeClass == Long.class) {
        return scratchBuffer.getLong();
      } else if (typeClass == Float.class) {
        return scratchBuffer.getFloat();
      } else if (typeClass == Double.class) {
        return scratchBuffer.getDouble();
      } else if (typeClass == Character.class) {
        return scratchBuffer.getChar();
      } else if (typeClass == Boolean.class) {
        return scratchBuffer.get() != 0;
      }
      return null;
    } catch (Exception e) {
      throw error(e.getMessage());
    }
  }

  public JSONException error(String message) {
    // The decoder's toString is appended to every message built here.
    return new JSONException(message + this);
  }

  public static class DictEntry {
    public byte[] bytes;
    public String value;

    public DictEntry(byte[] bytes, String value) {
      this.bytes = bytes;
      this.value = value;
    }
  }

}
