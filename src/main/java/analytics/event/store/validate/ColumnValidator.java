/*
 * Checks that every key in a ContentValues row is a known column, using the key set of a
 * projection map as the allowed list.
 */
package analytics.event.store.validate;

import android.content.ContentValues;

import app.util.StringHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * database's column validator
 */
public final class ColumnValidator {

    private ColumnValidator() {
    }

    /**
     * Throws IllegalArgumentException at the first unknown key, for example "Column 'foo'. Is
     * invalid.". An empty row passes.
     */
    public static void validateColumns( final HashMap<String,String> defaultCloumnProjMap,ContentValues values) {
        final Set<String> defaultColumns = defaultCloumnProjMap.keySet();
        for (String column : values.keySet()) {
            if (!defaultColumns.contains(column)) {
                throw new IllegalArgumentException(StringHelper.concatFour("Column '", column, "'. ", "Is invalid."));
            }
        }
    }
}
