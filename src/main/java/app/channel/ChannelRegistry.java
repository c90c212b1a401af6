/*
 * Static holder for a shared channel, a lock object and a volatile channel map; the constructor
 * throws, so it is never instantiated.
 */
package app.channel;

import java.util.Map;

public final class ChannelRegistry {

    public static Channel channelBase;

    public static final Object lock = new Object();

    public static volatile Map<String, Object> channelMap;

    private ChannelRegistry() {
        throw new AssertionError();
    }
}
