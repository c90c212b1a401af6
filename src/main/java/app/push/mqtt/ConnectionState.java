package app.push.mqtt;

/**
 * closed is set by an explicit disconnect and read when the connection is lost; connecting is set while a
 * connect attempt is in flight.
 */
public abstract class ConnectionState {
    // 连接状态
    public boolean connected = false;

    // 主动关闭标
    public boolean closed;

    // 正在连接
    public boolean connecting;
}
