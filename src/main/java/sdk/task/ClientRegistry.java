/*
 * Holds clients by string key in a plain HashMap without synchronization.
 */
package sdk.task;

import java.util.HashMap;
import java.util.Map;

public class ClientRegistry {
    public final Map<String, ClientInfo> clients = new HashMap<>();
}
