/*
 * Stores per-block upload progress in the local Block table, keyed by recordKey plus blockIndex.
 * Every method is static and synchronized on this class, so block reads and writes from this class
 * never interleave. loadBlocks reads a key's rows in index order, drops them all once any row is
 * older than 518400 seconds, and, when the key has no rows at all, moves rows saved under an older
 * key for the same file into the new key. The remaining methods insert rows, change upload states
 * and delete rows by key.
 */
package app.mivalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;

import app.block.BlockItem;
import app.log.PuffLog;
import puff.tokencache.PuffDbHelper;
import app.net.cache.CacheKeyBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlockRecordDao {

    // 删除该 recordKey 下的全部分块记录
    public synchronized static void deleteAllRecords(Context context, String recordKey) {
        // Deletes every row for the key, whatever its state; the expiry paths in both loaders call
        // it.
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        db.execSQL("delete from Block where recordKey = ? ",new String[]{recordKey});
        PuffLog.debug("deleteAllRecords with "+recordKey);
    }

    /**
     * 只删除分块缓存。
     */
    public synchronized static void removeRecordBlocks(Context context, String recordKey) {
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        try {
            // Same rows removed as deleteAllRecords, but this one closes the database afterwards.
            db.delete("Block", "recordKey = ?", new String[]{recordKey});
        } finally {
            db.close();
        }
    }

    /**
     * 获取所有分块的数据。
     */
    public synchronized static List<BlockItem> loadBlocks(Context context, Puff.Server configRecordKey, String recordKey , PuffBean puffBean) {
        List<BlockItem> list = new ArrayList<>();
        Cursor cursor = null;
        boolean deleteAll = false;
        // Set by any row, including an expired one, so an expired key never falls back to the
        // old-key migration.
        boolean isCacheExist = false;
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getReadableDatabase();
        // Seconds from the same clock that stamps created_time, so the two can be subtracted
        // directly.
        int currentTime = BlockItem.currentTimeSeconds();
        try {
            cursor = db.rawQuery("select * from Block where recordKey = ? order by blockIndex asc ",
                    new String[]{recordKey});
            while (cursor.moveToNext()) {
                int createdTime = cursor.getInt(cursor.getColumnIndex("created_time"));
                isCacheExist = true;
                // 缓存有效期 6 天
                if (createdTime > 0 &&
                        currentTime - createdTime > 518400) {
                    deleteAll = true;
                    PuffLog.error("Cache is expired." + "record key:" + recordKey);
                    // Stops at the first expired row in index order; rows read before it are
                    // discarded by the deleteAll step below.
                    break;
                }

                BlockItem block = new BlockItem();

                int blockIndex = cursor.getInt(cursor.getColumnIndex("blockIndex"));
                long offset = cursor.getLong(cursor.getColumnIndex("offset"));
                long blockSize = cursor.getLong(cursor.getColumnIndex("blockSize"));
                int uploadState = cursor.getInt(cursor.getColumnIndex("uploadState"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String contexts = cursor.getString(cursor.getColumnIndex("contexts"));

                block.blockIndex = blockIndex;
                block.offset = offset;
                block.blockSize = blockSize;
                block.uploadState = uploadState;
                // The query's key is stored on each item, so later state updates hit the same
                // rows.
                block.recordKey = recordKey;
                block.filePath = filePath;
                block.contexts = contexts;
                list.add(block);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // 删除过期数据
        if (deleteAll) {
            deleteAllRecords(context, recordKey);
            list.clear();
        }
        try {
            // Migration runs only when no row exists under recordKey; its exceptions are printed
            // and the empty list is returned.
            if(list.isEmpty() && !isCacheExist) {
                list = loadOldHistoryBlocks(context, configRecordKey, recordKey , puffBean.filePath);
                PuffLog.debug("After getOldHistoryRecord() call,  list.size :" + list.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按文件路径查找旧 key 下的分块缓存，迁移到新的 recordKey 下，并删除旧记录
     * */
    public synchronized static List<BlockItem> loadOldHistoryBlocks(Context context, Puff.Server configRecordKey, String newRecordKey , String filePath) {
        // Moves rows from the key built by CacheKeyBuilder.buildOldKey to newRecordKey. The first
        // query only checks that some row exists for filePath; the rows actually copied are those
        // under oldKey. Copies keep index, offset, size, state, contexts and created_time.
        boolean deleteAll = false;
        List<BlockItem> list = new ArrayList<>();
        Cursor cursor = null;
        String oldKey = null;
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getReadableDatabase();
        int currentTime = BlockItem.currentTimeSeconds();
        try {
            // Any row with this file path counts, whatever its key; with none, nothing is deleted
            // and an empty list is returned.
            cursor = db.rawQuery("select * from Block where filePath = ?  order by blockIndex asc ",
                    new String[]{filePath});
            PuffLog.debug("getOldHistoryRecord cursor.count :"+cursor.getCount());
            if(cursor.getCount() <=  0){
                return list;
            }
            try {
                // Needs the server's keyBuilder already set, as prepareCacheFiles does; a failure
                // here is caught below and leaves oldKey null, so no old rows are deleted.
                oldKey = CacheKeyBuilder.buildOldKey(new File(filePath),configRecordKey.keyBuilder.keyPrefix);
                cursor.close();
                cursor = db.rawQuery("select * from Block where recordKey = ? order by blockIndex asc ",
                        new String[]{oldKey});
                while (cursor.moveToNext()) {
                    int createdTime = cursor.getInt(cursor.getColumnIndex("created_time"));
                    if (createdTime > 0 &&
                            currentTime - createdTime > 518400) {
                        // Rows copied before the expired one are removed from the new key below,
                        // and the returned list is cleared.
                        deleteAll = true;
                        PuffLog.error("getOldHistoryRecord Cache is expired.oldRecordKey key:" + oldKey);
                        break;
                    }

                    BlockItem block = new BlockItem();

                    int blockIndex = cursor.getInt(cursor.getColumnIndex("blockIndex"));
                    long offset = cursor.getLong(cursor.getColumnIndex("offset"));
                    long blockSize = cursor.getLong(cursor.getColumnIndex("blockSize"));
                    int uploadState = cursor.getInt(cursor.getColumnIndex("uploadState"));
                    String filePath1 = cursor.getString(cursor.getColumnIndex("filePath"));
                    String contexts = cursor.getString(cursor.getColumnIndex("contexts"));

                    block.blockIndex = blockIndex;
                    block.offset = offset;
                    block.blockSize = blockSize;
                    block.uploadState = uploadState;
                    // Each copy carries the new key so it is inserted and later updated under
                    // newRecordKey.
                    block.recordKey = newRecordKey;
                    block.filePath = filePath1;
                    block.contexts = contexts;
                    block.createdTime = createdTime;
                    list.add(block);

                    // 插入新数据
                    insertNewKeyBlock(context, block);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // Old rows are removed whenever the old key was built, including when they turned out to
        // be expired.
        if(!TextUtils.isEmpty(oldKey)){
            PuffLog.debug("After getOldHistoryRecord , deleteAllOldRecords()");
            deleteAllRecords(context, oldKey);
        }
        // 过期则清空结果
        if (deleteAll) {
            deleteAllRecords(context, newRecordKey);
            list.clear();
        }
        return list;
    }


    /**
     * Writes index, size, path, state, offset, key and created time; unlike insertNewKeyBlock it
     * does not set contexts.
     */
    public synchronized static void insertBlock(Context context, BlockItem block) {
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("blockIndex", block.blockIndex);
            values.put("blockSize", block.blockSize);
            values.put("filePath", block.filePath);
            values.put("uploadState", block.uploadState);
            values.put("offset", block.offset);
            values.put("recordKey", block.recordKey);
            values.put("created_time", block.createdTime);
            db.insert("Block", null, values);
            PuffLog.debug("insert2DB: " + "recordKey= " + block.recordKey);
        } finally {
            db.close();
        }
    }

    /**
     * Like insertBlock plus contexts, and insert errors are printed instead of thrown, so a failed
     * copy does not stop migration.
     */
    public synchronized static void insertNewKeyBlock(Context context, BlockItem block) {
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("blockIndex", block.blockIndex);
            values.put("blockSize", block.blockSize);
            values.put("filePath", block.filePath);
            values.put("uploadState", block.uploadState);
            values.put("offset", block.offset);
            values.put("recordKey", block.recordKey);
            values.put("contexts", block.contexts);
            values.put("created_time", block.createdTime);
            db.insert("Block", null, values);
            PuffLog.debug("insertNewKey2DB: " + "recordKey= " + block.recordKey);
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    public synchronized static void updateUploadState(Context context, BlockItem block) {
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("uploadState", block.uploadState);
            // recordKey + blockIndex 一起指向数据库中的唯一一条数据
            values.put("blockIndex", block.blockIndex);
            db.update("Block", values, "recordKey = ? " +
                            "and blockIndex = ?",
                    new String[]{block.recordKey, String.valueOf(block.blockIndex)});
        } finally {
            db.close();
        }
    }

    /**
     * Sets one state on every row of the key, e.g. marking all blocks of a record at once.
     */
    public synchronized static void updateUploadStateByKey(Context context, String recordKey , int uploadState ) {
        SQLiteDatabase db = PuffDbHelper.getInstance(context,null).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("uploadState", uploadState );
            db.update("Block", values, "recordKey = ? ",
                    new String[]{recordKey});

        } finally {
            db.close();
        }
    }


}
