package app.contract;

/**
 * Declares no methods. TeemoContext only passes it on from the builder.
 */
public interface SessionSource {
}
