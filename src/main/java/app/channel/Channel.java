package app.channel;

/**
 * The channel configuration read once per process (see ChannelRegistry.channelBase).
 */
public interface Channel {
}
