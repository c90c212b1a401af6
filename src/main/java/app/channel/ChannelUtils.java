/*
 * Loads channel configuration into a caller-supplied map, preferring a JSON payload stored in a
 * block of the APK file and falling back to JSON or XML assets under the channel asset folder.
 * loadChannelConfig reads the payload and can verify it against a signature block using an RSA
 * public key from the assets. It then passes the parsed object to readJsonKeys, which sends each
 * key to putConfigValue. Only the "channel" key and keys with a type prefix such as bool/ are
 * stored, each converted to the matching Java type. Failures are logged or swallowed, leaving the
 * map unchanged or partly filled.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import app.apk.signing.payload.PayloadReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelUtils {

    private static final String EVA_APP_CONFIG_NAME = "appconfig.json";

    private static final String EVA_APP_CONFIG_XML_NAME = "appconfig.xml";

    private static final String EVA_DIR = "eva";

    private static final String KEY_PUBLIC_FILE = EVA_DIR + "/public.key";

    private static final String CHANNEL_ROOT = "channel";

    private ChannelUtils() {
        throw new AssertionError();
    }

    /**
     * Returns true at the first element equal to target; a null or empty array gives false.
     * Elements must be non-null, since equals is called on each one.
     */
    public static boolean containsString(String[] array, String target) {
        if (array == null || array.length == 0) {
            return false;
        }
        boolean contains = false;
        for (String str : array) {
            if (str.equals(target)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Fills configMap from the APK payload when that payload is non-empty, otherwise from assets.
     * When checkSign is true, a payload that fails verification leaves the map untouched, and the
     * assets are not consulted either.
     */
    @NonNull
    public static void loadChannelConfig(Context context, File apkFile,
            @NonNull Map<String, Object> configMap, boolean checkSign) {
        String channelJson = null;
        // A missing or unreadable file leaves channelJson null, which routes to the asset fallback
        // below.
        if (apkFile.exists() && apkFile.canRead()) {
            try {
                byte[] data = PayloadReader.readBlock(apkFile, 1905336632);
                // An absent block becomes an empty string, which TextUtils.isEmpty treats like
                // null, so both cases select the asset fallback.
                channelJson = data == null ? "" : new String(data, "UTF-8");
            } catch (Exception e) {
                Log.e("Eva", "PayloadReader failed.", e);
                channelJson = null;
            }
        }

        if (!TextUtils.isEmpty(channelJson)) {
            boolean isValid = true;
            // With checkSign false, isValid stays true and the payload is parsed without
            // verification.
            if (checkSign) {
                // Verify the payload signature with the bundled public key
                byte[] sign = null;
                try {
                    // A failed read of the signature block leaves sign null, which rejects the
                    // payload below.
                    sign = PayloadReader.readBlock(apkFile, 1905336633);
                } catch (Exception e) {
                    Log.e("Eva", "PayloadReader Sign failed.", e);
                }

                InputStream in = null;
                PublicKey publicKey = null;
                try {
                    in = context.getAssets().open(KEY_PUBLIC_FILE);
                    // The key asset holds Base64 text that is decoded and parsed as an
                    // X.509-encoded RSA public key; any failure here marks the payload invalid.
                    byte[] keyData = new byte[in.available()];
                    in.read(keyData);
                    publicKey = KeyFactory.getInstance("RSA")
                            .generatePublic(new X509EncodedKeySpec(Base64.decode(keyData, 0)));
                } catch (Exception e) {
                    isValid = false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }

                // validate
                if (isValid) {
                    // Verification needs a non-empty signature and a loaded key; without either,
                    // the payload is rejected.
                    if (TextUtils.isEmpty(channelJson) || sign == null || sign.length <= 0
                            || publicKey == null) {
                        isValid = false;
                    } else {
                        try {
                            byte[] content = channelJson.getBytes("UTF-8");
                            // The signature must cover the payload's UTF-8 bytes exactly as
                            // stored. A mismatch or any exception from verification rejects the
                            // payload.
                            Signature signature = Signature.getInstance("MD5withRSA");
                            signature.initVerify(publicKey);
                            signature.update(content);
                            isValid = signature.verify(sign);
                        } catch (Exception e) {
                            isValid = false;
                        }
                    }
                }
            }

            // Malformed JSON is ignored, so configMap keeps whatever it held before.
            if (isValid && channelJson != null) {
                try {
                    JSONObject json = new JSONObject(channelJson);
                    readJsonKeys(configMap, json);
                } catch (JSONException e) {
                    // ignored
                }
            }
        } else {
            try {
                // list may return null, which containsString treats as no match. When both files
                // are listed, the JSON file wins over the XML one.
                String[] files = context.getAssets().list(CHANNEL_ROOT);
                if (containsString(files, EVA_APP_CONFIG_NAME)) {
                    readAssetJson(context, configMap);
                } else if (containsString(files, EVA_APP_CONFIG_XML_NAME)) {
                    readAssetXml(context, configMap);
                }
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Feeds each top-level key of config to putConfigValue; a value that fails to convert is
     * skipped there without stopping the loop.
     */
    public static void readJsonKeys(@NonNull Map<String, Object> configuration,
            @NonNull JSONObject config) {
        try {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String childKey = keys.next().toString();
                putConfigValue(configuration, childKey, config);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Reads channel/appconfig.json through ConfigJsonReader and stores its keys via readJsonKeys.
     * A failure to open or parse the file leaves the map unchanged.
     */
    public static void readAssetJson(@NonNull Context context, @NonNull Map<String, Object> configuration) {
        InputStreamReader reader = null;
        try {
            InputStream is = context.getAssets()
                    .open(CHANNEL_ROOT + File.separator + EVA_APP_CONFIG_NAME);
            reader = new InputStreamReader(is, "UTF-8");
            ConfigJsonReader config = new ConfigJsonReader(reader);
            JSONObject json = new JSONObject(config);
            readJsonKeys(configuration, json);
        } catch (Exception e) {
            // ignored
        } finally {
            // Closing the reader also closes the asset stream it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    // ignored
                }
            }
        }
    }

    /**
     * Stores one entry from config under the same key, typed by the prefix before the first slash.
     * For example, "bool/debug" is read with getBoolean and stored as a Boolean, while "debug"
     * with no slash is dropped. A value that cannot be converted is skipped silently.
     */
    public static void putConfigValue(Map<String, Object> configuration,
            String key, JSONObject config) {
        try {
            // "channel" is the only unprefixed key kept, and it is always stored as a string.
            if ("channel".equals(key)) {
                configuration.put(key, config.getString(key));
                return;
            }

            int index = key.indexOf('/');
            if (index == -1) {
                return;
            }

            String valueKey = key.substring(0, index);
            // Unlisted prefixes match no case and store nothing.
            switch (valueKey) {
                case "bool":
                    configuration.put(key, config.getBoolean(key));
                    break;
                case "string":
                    configuration.put(key, config.getString(key));
                    break;
                case "integer":
                case "dimen":
                case "color":
                case "fraction":
                    // dimen, color and fraction values go through getInt, so a JSON number such as
                    // 0.75 is stored as 0.
                    configuration.put(key, config.getInt(key));
                    break;
                case "string-array":
                case "array":
                    JSONArray strArray = config.getJSONArray(key);
                    // getJSONArray throws when the value is not an array, which skips the key; an
                    // empty array stores nothing.
                    if (strArray != null && strArray.length() > 0) {
                        String[] strings = new String[strArray.length()];
                        for (int i = 0; i < strArray.length(); i++) {
                            strings[i] = strArray.getString(i);
                        }
                        // String arrays are stored as String[] and integer arrays below as int[],
                        // so readers must cast to the matching array type.
                        configuration.put(key, strings);
                    }
                    break;
                case "integer-array":
                    JSONArray intArray = config.getJSONArray(key);
                    if (intArray != null && intArray.length() > 0) {
                        int[] intValues = new int[intArray.length()];
                        for (int i = 0; i < intArray.length(); i++) {
                            intValues[i] = intArray.getInt(i);
                        }
                        configuration.put(key, intValues);
                    }
                    break;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Parses channel/appconfig.xml through LightPushHandler into the map. Failures are swallowed,
     * and the stream is closed whenever it was opened.
     */
    @NonNull
    public static void readAssetXml(Context context, @NonNull Map<String, Object> configuration) {
        InputStream xml = null;
        try {
            xml = context.getAssets()
                    .open(CHANNEL_ROOT + File.separator + EVA_APP_CONFIG_XML_NAME);
            LightPushHandler.parse(xml, configuration);
        } catch (Exception e) {
            // ignored
        } finally {
            if (xml != null) {
                try {
                    xml.close();
                } catch (IOException e2) {
                    // ignored
                }
            }
        }
    }
}
