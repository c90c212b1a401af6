/*
 * Caches upload tokens in the SQLite token table and hands them back one group at a time.
 * saveTokens writes every bean after the first as its own group, with one row per cloud provider
 * and a sequence giving the provider's place in the bean's order, all stamped with the same save
 * time. getTokenFromDb reads the rows for one upload key, file type and suffix in group and
 * sequence order, skips expired rows and rebuilds the first usable group into an MtTokenBean. It
 * then deletes every group it touched, including the one returned, so each cached token is handed
 * out only once.
 */
package sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.mtuploader.bean.MtBusinessBean;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;

import java.util.ArrayList;
import java.util.List;

import sdk.util.Logger;

public class TokenDbCacher {

    /**
     * Identifies a cached group for deletion; the sequence is accepted but not kept, because rows
     * are deleted by group id only.
     */
    public class GroupKey {
        public int groupId;

        public GroupKey(int id, int sequence) {
            groupId = id;
        }
    }

    /**
     * Returns null when no row matches, when the last matching row has expired (then all rows for
     * this key are deleted), or when the loop ends without returning a bean.
     */
    public MtTokenBean getTokenFromDb(Context context, String tableName, MtUploadBean sendBean) {

        final MtTokenBean returnToken = null;
        List<GroupKey> markDeletedGroup = new ArrayList<>();

        String selection = "uploadkey=? AND filetype=? AND suffix=?";
        // Null fields become empty strings because Android rejects null selection arguments.
        String[] args = {
                sendBean.getUploadKey() == null ? "" : sendBean.getUploadKey(),
                sendBean.getFileType() == null ? "" : sendBean.getFileType(),
                sendBean.getSuffix() == null ? "" : sendBean.getSuffix()
        };
        // Ordering by group then sequence lets the loop treat consecutive rows with equal groupid
        // as one bean, with the sequence 0 provider first.
        Cursor cursor = UploadDbUtil.query(context, tableName, null, selection, args, "groupid ASC, sequence ASC", null);
        Logger.logDebug("MTUploadTokenDBCacher", "token amount before get:" + cursor.getCount());

        if (cursor.moveToFirst()) {
            // currentGroupId tracks the group being assembled; rows of any other group go to the
            // else branch below.
            int currentGroupId = cursor.getInt(cursor.getColumnIndex("groupid"));
            MtTokenBean singleToken = new MtTokenBean();
            List<String> orders = singleToken.getOrder();
            // The rebuilt bean's order list must exist before provider names are appended to it
            // below.
            if (orders == null) {
                singleToken.setOrder(new ArrayList<String>());
            }
            // i counts cursor rows: the branches that move the cursor rely on the loop's
            // increment, and the branch that does not move it undoes the increment with i--.
            for (int i = 0; i < cursor.getCount(); i++) {
                int groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
                if (groupId == currentGroupId) {
                    int ttl = cursor.getInt(cursor.getColumnIndex("ttl"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("starttime"));
                    MtTokenItem tokenItem = new MtTokenItem();
                    tokenItem.setBackupUrl(cursor.getString(cursor.getColumnIndex("backup_url")));
                    tokenItem.setKey(cursor.getString(cursor.getColumnIndex("key")));
                    tokenItem.setToken(cursor.getString(cursor.getColumnIndex("token")));
                    tokenItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    tokenItem.setChunkSize(cursor.getInt(cursor.getColumnIndex("chunk_size")));
                    tokenItem.setConnectTimeout(cursor.getInt(cursor.getColumnIndex("connect_timeout")));
                    tokenItem.setSocketTimeout(cursor.getInt(cursor.getColumnIndex("socket_timeout")));
                    tokenItem.setTtl(ttl);

                    // A row expires once ttl seconds have passed since starttime, the save time in
                    // milliseconds; for example ttl 3600 saved at time T is expired from T +
                    // 3600000 on.
                    boolean expire = (System.currentTimeMillis() - startTime) >= (ttl * 1000);
                    if (expire) {
                        //token expired,get next
                        Logger.logDebug("MTUploadTokenDBCacher", "token expire:" + tokenItem.toString());
                        // Marks the expired row's group for deletion; the cursor moves before the
                        // bean is cleared, so readGroup must run first.
                        markDeletedGroup.add(readGroup(cursor));
                        if (!cursor.moveToNext()) {
                            //no token left delete all for this key
                            SQLiteDatabase database = UploadDbUtil.getDatabase(context, true);
                            // With nothing left to read, every row for this key is removed, not
                            // only the marked groups.
                            database.delete(tableName, selection, args);
                            closeAndDeleteGroups(context, cursor, markDeletedGroup);
                            return null;
                        }
                        // Drops what was collected so the next row starts a fresh bean; the cursor
                        // already points at that row.
                        singleToken.clearBean();
                        continue;
                    }
                    // The orders column names the provider; any value other than mtyun is treated
                    // as qiniu.
                    String cloud = cursor.getString(cursor.getColumnIndex("orders"));
                    if ("mtyun".equals(cloud)) {
                        singleToken.setMtyun(tokenItem);
                        singleToken.getOrder().add("mtyun");
                    } else {
                        singleToken.setQiniu(tokenItem);
                        singleToken.getOrder().add("qiniu");
                    }
                    // A used row's group is marked as well, so the token returned is removed from
                    // the cache.
                    markDeletedGroup.add(readGroup(cursor));
                    // On the last row the bean is returned at once, since no further row can add
                    // to it.
                    if (!cursor.moveToNext()) {
                        if (isComplete(singleToken)) {
                            closeAndDeleteGroups(context, cursor, markDeletedGroup);
                            Logger.logDebug("MTUploadTokenDBCacher", "get token from db:" + singleToken.toString());
                            return singleToken;
                        }
                    }
                } else {
                    // Reaching a row of another group ends the current one: a complete bean is
                    // returned and the new group's rows stay cached.
                    if (isComplete(singleToken)) {
                        closeAndDeleteGroups(context, cursor, markDeletedGroup);
                        Logger.logDebug("MTUploadTokenDBCacher", "get token from db:" + singleToken.toString());
                        return singleToken;
                    }
                    // Without a complete bean the same row is read again with currentGroupId
                    // raised by one until it matches; with currentGroupId 3 and a row in group 5,
                    // two passes raise it to 5 and the row is then assembled.
                    i--;
                    currentGroupId++;
                }
            }
        }
        // Reached when no row matched or the loop ran out; groups marked so far are still deleted.
        closeAndDeleteGroups(context, cursor, markDeletedGroup);
        return returnToken;
    }

    /**
     * Reads the current row, so it must be called before the cursor moves.
     */
    public final GroupKey readGroup(Cursor cursor) {
        int groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        return new GroupKey(groupId, sequence);
    }

    /**
     * Closes the cursor before deleting, then deletes by group id from the token table; a group
     * marked more than once is deleted again with no further effect.
     */
    public final void closeAndDeleteGroups(Context context, Cursor cursor, List<GroupKey> markDeletedGroup) {
        if (!cursor.isClosed()) {
            cursor.close();
        }
        SQLiteDatabase database;
        if (!markDeletedGroup.isEmpty()) {
            for (GroupKey key : markDeletedGroup) {
                database = UploadDbUtil.getDatabase(context, true);
                String where = "groupid=?";
                String[] args = {String.valueOf(key.groupId)};
                database.delete("token", where, args);
            }
        }
    }

    /**
     * A bean counts as usable when its order list is non-empty and at least one provider item is
     * set.
     */
    public boolean isComplete(MtTokenBean parsedToken) {
        return parsedToken.getOrder() != null && !parsedToken.getOrder().isEmpty() &&
                (parsedToken.getMtyun() != null || parsedToken.getQiniu() != null);
    }

    /**
     * Only beans from index 1 on are stored, so a list of zero or one bean writes nothing.
     */
    public void saveTokens(Context context, List<MtTokenBean> tokenBeanList, MtBusinessBean businessBean) {
        if (tokenBeanList.size() > 1) {
            long cacheBeginTime = System.currentTimeMillis();
            String query = "groupid DESC";
            // Reads the largest groupid across all keys, so new groups never reuse an id still in
            // the table; an empty table starts numbering at 1.
            Cursor cursor = UploadDbUtil.query(context, "token",
                    new String[]{"groupid"}, null, null, query, "1");
            int nextGroupId = 0;
            if (cursor.moveToFirst()) {
                int groupId = cursor.getInt(0);
                Logger.logDebug("MTUploadTokenDBCacher", "groupid:" + groupId);
                nextGroupId = groupId;
            }
            cursor.close();
            // With a highest groupid of 7 and three beans, beans 1 and 2 get groups 8 and 9.
            nextGroupId += 1;
            ArrayList<ContentValues> itemList = new ArrayList<>();
            for (int i = 1; i < tokenBeanList.size(); i++) {
                MtTokenBean bean = tokenBeanList.get(i);
                List<String> order = bean.getOrder();
                // The provider named first in the bean's order gets sequence 0 and the other gets
                // 1; if the first entry names neither, both get 1.
                int qiniuSequence = "qiniu".equals(order.get(0)) ? 0 : 1;
                int mtyunSequence = "mtyun".equals(order.get(0)) ? 0 : 1;

                MtTokenItem mtyun = bean.getMtyun();
                if (mtyun != null) {
                    ContentValues values = toContentValues(mtyun, "mtyun", cacheBeginTime, nextGroupId, mtyunSequence, businessBean);
                    itemList.add(values);
                }

                MtTokenItem qiniu = bean.getQiniu();
                if (qiniu != null) {
                    ContentValues values = toContentValues(qiniu, "qiniu", cacheBeginTime, nextGroupId, qiniuSequence, businessBean);
                    itemList.add(values);
                }
                nextGroupId += 1;
            }
            // Rows are inserted one by one without a transaction; an insert that breaks a not null
            // column returns -1 and only that row is lost.
            SQLiteDatabase database = UploadDbUtil.getDatabase(context, true);
            if (database != null && !itemList.isEmpty()) {
                for (ContentValues values : itemList) {
                    database.insert("token", null, values);
                }
            }
        }
    }

    /**
     * Maps one provider item to a row; the key columns come from the business bean, and
     * getTokenFromDb later matches them against an upload bean.
     */
    public final ContentValues toContentValues(MtTokenItem item, String order, long cacheBeginTime, int groupId, int sequence, MtBusinessBean businessBean) {
        String backupUrl = item.getBackupUrl();
        String key = item.getKey();
        String token = item.getToken();
        String url = item.getUrl();
        int chunkSize = item.getChunkSize();
        int connectTimeout = item.getConnectTimeout();
        int socketTimeout = item.getSocketTimeout();
        int ttl = item.getTtl();
        String uploadKey = businessBean.getUploadKey();
        String fileType = businessBean.getFileType();
        String suffix = businessBean.getSuffix();
        ContentValues values = new ContentValues();
        values.put("orders", order);
        values.put("groupid", groupId);
        values.put("sequence", sequence);
        values.put("starttime", cacheBeginTime);
        values.put("backup_url", backupUrl);
        values.put("key", key);
        values.put("token", token);
        values.put("url", url);
        values.put("chunk_size", chunkSize);
        values.put("connect_timeout", connectTimeout);
        values.put("socket_timeout", socketTimeout);
        values.put("ttl", ttl);
        values.put("uploadkey", uploadKey);
        values.put("filetype", fileType);
        values.put("suffix", suffix);
        return values;
    }
}
