/*
 * Empty marker type; PuffLog only checks its logger field of this type for null.
 */
package app.log;

public interface LogSink {
}
