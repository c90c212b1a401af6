/* Stand-in for the build-info SDK that the app imports as n.a.a.f: the build's values by key. */
package n.a.a.f;

import java.util.HashMap;
import java.util.Map;

public class MapBuildInfo {
    public final Map<BuildInfoKeys, Object> values = new HashMap<>();
}
