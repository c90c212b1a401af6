/* Stand-in for the build-info SDK that the app imports as n.a.a.f (class names kept as the app imports them).
   Written from SettingActivity's call: a key names a resource by its type and name. */
package n.a.a.f;

import java.util.Objects;

public final class BuildInfoKeys {
    public final String type;
    public final String name;

    private BuildInfoKeys(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static BuildInfoKeys of(String type, String name) {
        return new BuildInfoKeys(type, name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BuildInfoKeys && type.equals(((BuildInfoKeys) o).type) && name.equals(((BuildInfoKeys) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
