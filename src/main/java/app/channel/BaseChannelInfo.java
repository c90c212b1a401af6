/*
 * Empty abstract base that lets channel info types implement Channel.
 */
package app.channel;

public abstract class BaseChannelInfo implements Channel {

}
