/* Stand-in for the build-info SDK that the app imports as n.a.a.f. The build writes its values as string resources
   named eva_*; this reads the one the app asks for (eva_build_number) when the app holds it. */
package n.a.a.f;

import android.content.Context;

public final class Eva {
    private static final String[] STRING_KEYS = {"eva_build_number"};

    private Eva() {
    }

    public static Object getBuildInfo(Context context) {
        MapBuildInfo info = new MapBuildInfo();
        for (String name : STRING_KEYS) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) {
                info.values.put(BuildInfoKeys.of("string", name), context.getString(id));
            }
        }
        return info;
    }
}
