package app.abtest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AB testing configuration.
 */
public class AbTestConfig extends ABTestingStateBase {

    /**
     * Returns the JSON pair built from the codes, rebuilding it when it is dirty.
     * The state is reset first when it has expired.
     */
    public synchronized String[] getCodes() {
        // Expiry is checked before the dirty flag, so an expired state is reset before any cached
        // pair is handed out.
        if (isExpired()) {
            reset();
        }

        // The pair is rebuilt only after updateCodes has set dirty; otherwise the same cached
        // array is returned to every caller.
        if (dirty) {
            dirty = false;
            cachedJsonPair = buildJsonPair(this,null);
        }
        return cachedJsonPair;
    }

    /**
     * Update the ab testing codes in memory.
     * Known codes keep their entry and take the new status.
     * @param rawData ab testing data
     * @param currentTimeMills stored as the last access time
     */
    public synchronized void updateCodes(JSONObject rawData, long currentTimeMills) {
        try {
            JSONArray arr = rawData.getJSONArray("ab_codes");
            int len = arr.length();
            List<AbTestCode> cache = new ArrayList<AbTestCode>(len);
            for (int i = 0; i < len; ++i) {
                AbTestCode code = AbTestCode.fromJson(arr.getJSONObject(i), false);
                if (code != null) {
                    // With no known codes, every parsed code is kept as a new entry.
                    if (this.codes == null || this.codes.length == 0) {
                        cache.add(code);
                    } else {
                        boolean found = false;
                        // A known code keeps its own object, with its hit count and last refresh,
                        // and only takes the new status.
                        for (int j = 0; j < this.codes.length; j++) {
                            if (this.codes[j].code == code.code) {
                                this.codes[j].status = code.status;
                                cache.add(this.codes[j]);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            cache.add(code);
                        }
                    }
                }
            }
            // Codes that are missing from rawData are dropped here.
            this.codes = cache.toArray(new AbTestCode[cache.size()]);
            // "session" is in seconds, so 30 gives 30000 ms and a missing key gives 0; the long
            // multiplier keeps large values from overflowing int.
            this.timeoutMillis = rawData.optInt("session", 0) * 1000L;
            this.lastAccessTime = currentTimeMills;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when parsing throws; if the throw comes before the codes are replaced, the old
        // codes are rebuilt unchanged.
        dirty = true;
    }

    /**
     * returns the content of ab test codes with json format.
     * @return the ABTestingState content string
     */
    @Override
    public synchronized String toString() {
        if (isExpired()) {
            reset();
        }

        if (dirty) {
            dirty = false;
            cachedJsonPair = buildJsonPair(this,null);
        }
        // Only the first element of the pair is returned.
        return cachedJsonPair[0];
    }
}
