/*
 * Maps TokenItem objects to and from rows of the PuffToken table. writeValues fills ContentValues
 * for a write, and readValue rebuilds a TokenItem from the cursor's current row. Both act only for
 * the table name "PuffToken": writeValues does nothing and readValue returns null for any other.
 * The tokens array is stored as a JSON string through the shared Gson instance, and the test flag
 * as the text "1" or "0".
 */
package puff.tokencache;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.puff.Puff;

import puff.tokencache.PuffTokenManager.TokenItem;
import app.puff.upload.Md5Utils;

public class PuffTokenConverter implements PuffDbHelper.RowConverter {

    public <T> void writeValues(String tableName, T value, ContentValues values) {
        switch (tableName) {
            case "PuffToken":
                // A value of any other type leaves values unchanged.
                if (value instanceof TokenItem) {
                    TokenItem item = (TokenItem) value;
                    values.put("tag", item.tag);
                    values.put("suffix", item.suffix);
                    values.put("isTest", item.testFlag ? "1" : "0");
                    values.put("expireTimemillis", item.expireTime);
                    values.put("tokens", Md5Utils.gson.toJson(item.tokens));
                }
                break;
        }
    }

    public Object readValue(String tableName, Cursor cursor) {
        switch (tableName) {
            case "PuffToken":
                String tokensStr = cursor.getString(cursor.getColumnIndex("tokens"));
                Puff.UploadToken[] tokens = Md5Utils.gson.fromJson(tokensStr, Puff.UploadToken[].class);
                int tokenRowId = cursor.getInt(cursor.getColumnIndex("_id"));
                // The constructor derives suffix and expireTime from the first token; the stored
                // columns then overwrite both.
                TokenItem item = new TokenItem(tokens);
                item.rowId = tokenRowId;
                item.tag = cursor.getString(cursor.getColumnIndex("tag"));
                item.suffix = cursor.getString(cursor.getColumnIndex("suffix"));
                // Only the text "1" maps to true; any other text is false.
                item.testFlag = cursor.getString(cursor.getColumnIndex("isTest")).equals("1");
                item.expireTime = cursor.getLong(cursor.getColumnIndex("expireTimemillis"));
                return item;

        }
        return null;
    }
}
