/*
 * Contract for a named statistic that serializes itself to a JSONObject.
 */
package app.network.metric;

import org.json.JSONObject;

public interface StatItem {
     String getName();
     JSONObject toJson();
}
