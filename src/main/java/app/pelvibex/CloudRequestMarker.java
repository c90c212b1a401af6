package app.pelvibex;

/**
 * Empty marker interface.
 */
public interface CloudRequestMarker {
}
