/*
 * Declares an empty interface that adds no methods, constants or behavior.
 */
package analytics.event.upload;

public interface EventDataMarker {

}
