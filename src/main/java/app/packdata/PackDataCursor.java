/*
 * Exposes one string as a single-row cursor with a single pack_data column, so it can be returned
 * wherever a Cursor is expected.
 */
package app.packdata;

import android.database.AbstractCursor;

public class PackDataCursor extends AbstractCursor {

    public final String packData;

    public PackDataCursor(String packData) {
        this.packData = packData;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"pack_data"};
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }

    /**
     * Any column index yields packData. The numeric getters all return 0, and isNull reports false
     * even when packData is null.
     */
    @Override
    public String getString(int column) {
        return packData;
    }
}
