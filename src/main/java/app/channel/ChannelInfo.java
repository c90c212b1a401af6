/*
 * Wraps a channel options map and reads its "channel" entry once, at construction.
 */
package app.channel;

import androidx.annotation.NonNull;

import java.util.Map;

public class ChannelInfo extends BaseChannelInfo {

    public final Map<String, Object> options;

    public final String channel;

    public ChannelInfo(@NonNull Map<String, Object> options) {
        this.options = options;
        // Null when the map has no "channel" key; a non-String value throws ClassCastException
        // here.
        this.channel = (String) this.options.get("channel");
    }
}
