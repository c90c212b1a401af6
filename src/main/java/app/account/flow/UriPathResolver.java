/*
 * Turns a content or file Uri into a file-system path string. Uris from com.android.providers are
 * resolved by taking a media id from the encoded Uri text and looking it up in external images.
 * File Uris have their scheme prefix stripped, and other content Uris are queried for their _data
 * column. A null Uri, a missing scheme or a failed lookup gives null.
 */
package app.account.flow;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriPathResolver {

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        // Checked before the scheme, so provider Uris take this branch even though their scheme is
        // content.
        if (uri.toString().startsWith("content://com.android.providers")) {
            Cursor cursor = null;
            try {
                // 从编码后的 id（如 image%3A123）中取出媒体 id
                String uriString = uri.toString();
                // Takes the text after the last '%', then the text after the last 'A':
                // ".../image%3A123" gives "3A123" and then "123".
                String encodedId = uriString.substring(uriString.lastIndexOf("%") + 1, uriString.length());
                String mediaId = encodedId.substring(encodedId.lastIndexOf("A") + 1, encodedId.length());
                String[] selectionArgs = new String[1];
                selectionArgs[0] = mediaId;

                // Only the external images table is searched, whatever media type the Uri names.
                cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        "_id = ?",
                        selectionArgs,
                        null
                );

                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    // If several rows match, the path from the last one is kept; no rows leaves
                    // path null.
                    while (cursor.moveToNext()) {
                        path = cursor.getString(columnIndex);
                    }
                } else {
                    // A null cursor gives an empty string here rather than null.
                    path = "";
                }
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                return path;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equals(scheme)) {
            String uriString = uri.toString();
            if (uriString.length() > 8) {
                return uriString.substring(7);
            }
        }
        else if (uri.toString().startsWith("content://")) {
            // Any exception in this branch is absorbed, and path keeps its last assigned value,
            // null unless a row was already read.
            try {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        // The result of moveToFirst is not used; the getCount check prevents
                        // reading from an empty result, leaving path null.
                        cursor.moveToFirst();
                        if (cursor.getCount() != 0) {
                            path = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                } else {
                    // A null cursor falls back to the Uri's own path component.
                    path = uri.getPath();
                }
            } catch (Exception e) {
            }
        }

        return path;
    }

}
