/*
 * Caches upload tokens in the PuffToken table, keyed by a tag built from bucket and file type,
 * plus the suffix and test flag. Construction initializes PuffDbHelper with a PuffTokenConverter,
 * so getInstance must run before queryToken, getValidToken or deleteToken touch
 * PuffDbHelper.instance. getValidToken reads the matching row with the latest expiry and, if any
 * token in it has expired, deletes every row under that tag. Otherwise it deletes that row and
 * returns it.
 */
package puff.tokencache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffFileType;

import app.log.PuffLog;
import app.puff.impl.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Token 管理类.
 */
public class PuffTokenManager {

    /**
     * volatile so the unlocked check in getInstance sees a fully built instance.
     */
    public volatile static PuffTokenManager instance;

    private PuffTokenManager() {
        // Because getInstance swaps in any non-null converter, this one becomes current even if
        // the helper already existed.
        PuffDbHelper.getInstance(ContextHolder.context, new PuffTokenConverter());
    }

    public static PuffTokenManager getInstance() {
        if (instance == null) {
            synchronized (PuffTokenManager.class) {
                if (instance == null) {
                    instance = new PuffTokenManager();
                }
            }
        }
        return instance;
    }

    public void deleteToken(String bucketName, PuffFileType fileType, String fileSuffix) {
        // Matches tag and suffix only, so both test and non-test rows are removed.
        String whereCluster = "tag=? AND suffix=?";
        String tag = buildTag(bucketName, fileType);
        PuffDbHelper.deleteRows("PuffToken", whereCluster, new String[]{tag, fileSuffix});
    }

    /**
     * For example, bucket "b1" with type.type "x" gives "b1-x". Rows are matched by this exact
     * string.
     */
    public final String buildTag(String bucketName, PuffFileType type) {
        return String.format("%s-%s", bucketName, type.type);
    }

    public TokenItem getValidToken(String bucketName, PuffFileType fileType, String fileSuffix, boolean isTest) {
        TokenItem item = queryToken(bucketName, fileType, fileSuffix, isTest);
        // A null result tells the caller no usable cached token exists.
        if (item == null || item.tokens == null || item.tokens.length <= 0) {
            return null;
        }
        String tag = buildTag(bucketName, fileType);
        boolean isExpired = false;
        for (Puff.UploadToken t : item.tokens) {
            // One expired token is enough: tokens expiring at 1000 and 5000, checked at time 3000,
            // mark the item expired at the first.
            if (t.expireTime < System.currentTimeMillis()) {
                isExpired = true;
                PuffLog.debugFormat("发现 token[%s] 已过期!", t);
                break;
            }
        }
        if (isExpired) {
            PuffLog.debugFormat("[%s] 的 Token 存在过期情况，我们删除该类别的所有 token 并重新请求.", tag);
            // Deletes by tag alone, across every suffix and test flag.
            PuffDbHelper.deleteRows("PuffToken", "tag=?", new String[]{String.valueOf(tag)});
            return null;
        }
        // 删除绑定行id的当前token
        PuffDbHelper.deleteRows("PuffToken", "_id=?", new String[]{String.valueOf(item.rowId)});
        // The returned row is gone from the table, so the next call gets the next-latest row or
        // null.
        return item;
    }

    public TokenItem queryToken(String bucketName, PuffFileType fileType, String fileSuffix, boolean isTest) {
        // With LIMIT 1 and ORDER BY expireTimemillis DESC, at most one row comes back: the one
        // expiring last.
        final int expectCount = 1;
        ArrayList<TokenItem> tokenItemList;
        String tag = buildTag(bucketName, fileType);
        String selectSql = "SELECT *" +
                " FROM " + "PuffToken" +
                " WHERE " + "tag" + " == ? " +
                " AND " + "suffix" + " == ? " +
                " AND " + "isTest" + " == ? " +
                "ORDER BY " + "expireTimemillis" + " DESC " +
                "LIMIT " + expectCount + " ";
        // The converter stores isTest as "1" or "0" text, so the boolean is turned into the same
        // text to match.
        String[] rawQueryParam = new String[]{tag, fileSuffix, isTest ? "1" : "0"};
        // Same monitor as PuffDbHelper's static synchronized methods, so this read and deleteRows
        // never overlap, including their close calls.
        synchronized (PuffDbHelper.class) {
            SQLiteDatabase db = PuffDbHelper.instance.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectSql, rawQueryParam);
            try {
                tokenItemList = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        // The cast requires the converter currently set on the helper to be a
                        // PuffTokenConverter.
                        Object value = ((PuffTokenConverter) PuffDbHelper.instance.converter).readValue("PuffToken", cursor);
                        if (value != null) {
                            tokenItemList.add((TokenItem) value);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
                // The database is closed after every query and reopened by the next call.
                db.close();
            }
        }
        return tokenItemList.size() > 0 ? tokenItemList.get(0) : null;
    }

    public static class TokenItem {
        public int rowId;
        public String tag;
        public String suffix;
        public long expireTime;
        public boolean testFlag = false;
        public Puff.UploadToken[] tokens;

        /**
         * suffix is the first token's key after its last dot: "a/b.jpg" gives "jpg", while "b" or
         * ".jpg" (dot at index 0) give "". With null or empty tokens, suffix stays null and
         * expireTime stays 0.
         */
        public TokenItem(Puff.UploadToken[] tokens) {
            this.tokens = tokens;
            //get suffix from fileName

            if (tokens != null && tokens.length != 0) {
                expireTime = tokens[0].expireTime;
                Puff.UploadToken token= tokens[0];
                String suffix = "";
                if (token != null && !TextUtils.isEmpty(token.key)) {
                    int index = token.key.lastIndexOf(".");
                    if (index > 0) {
                        suffix = token.key.substring(index + 1);
                    }
                }
                this.suffix = suffix;
            } else {
                PuffLog.warn("tokens is:" + tokens);
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TokenItem{");
            sb.append("_id=").append(rowId);
            sb.append(", tag='").append(tag).append('\'');
            sb.append(", suffix='").append(suffix).append('\'');
            sb.append(", expireTimemillis=").append(expireTime);
            sb.append(", isTest=").append(testFlag);
            sb.append(", tokens=").append(Arrays.toString(tokens));
            sb.append('}');
            return sb.toString();
        }
    }
}
