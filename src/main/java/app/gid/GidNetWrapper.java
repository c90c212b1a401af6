package app.gid;

import android.util.Base64;

import com.renvozo.library.analytics.gid.GidInfo;

import org.json.JSONObject;

import analytics.device.info.DeviceInfoCollector;
import app.context.TeemoContext;
import app.storage.PrefsKey;

import java.security.SecureRandom;

/**
 * What one gid request needs besides the two GidInfo: a fresh AES session key, the server's RSA
 * key, the app key and et version of the header, the device info and the Android id retry count.
 * The answer is the gid JSON.
 */
public class GidNetWrapper {
    public final byte[] aesKey = new byte[16];
    public final String rsaPublicKey;
    public final String appKey;
    public final short version;
    public final JSONObject deviceInfo;
    public final String androidUpdateCount;

    public GidNetWrapper(TeemoContext context, GidInfo currentInfo, GidInfo localInfo) {
        new SecureRandom().nextBytes(aesKey);
        rsaPublicKey = context.config.rsaKey;
        appKey = context.config.appKey;
        version = context.config.etVersion;
        JSONObject info;
        try {
            info = new JSONObject(DeviceInfoCollector.collectDeviceInfo(context.appContext));
        } catch (Exception e) {
            info = new JSONObject();
        }
        deviceInfo = info;
        androidUpdateCount = context.storage.getValue(PrefsKey.androidUpdateCount);
    }

    public GidInfo parseResponse(byte[] data) {
        return new GidInfo(Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
