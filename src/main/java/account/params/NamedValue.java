/*
 * Immutable wrapper around one name string, fixed when the object is built.
 */
package account.params;

/**
 * 具象的值
 */
public class NamedValue {

    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
