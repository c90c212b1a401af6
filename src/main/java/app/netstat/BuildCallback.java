package app.netstat;

/**
 * PreconnectTask casts any non-null callback to BuildConnectionListener, so implementations must
 * also be one.
 */
public interface BuildCallback {

}
