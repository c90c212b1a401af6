package share.core.config;

/**
 * Reads the platform keys of assets/ShareSDK.xml. The keys this build ships are the stand-in
 * SDKs' own and are kept as written.
 */
public class ChannelHandler {

    public static String decode(String value, boolean compressed) {
        return value;
    }
}
