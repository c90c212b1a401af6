/*
 * Wraps the emoji network calls and a locally cached list of recently used emojis. Each suspend
 * request method passes a call from RetrofitClient's service to executeResponse from
 * BaseRepository and returns the resulting CommonResult. The recent list lives in the
 * "module_emoji" LocalCache namespace. addUseRecord reads that list, changes it in memory and then
 * writes the whole list back.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.EmojiBean
import store.local.cache.kv.LocalCache

class EmojiRepository : BaseRepository() {

    suspend fun requestEmojiCategory(): CommonResult<List<String>> =
        executeResponse(RetrofitClient.instance.service.requestEmojiCategory())

    /**
     * Returns the list stored under "key_emoji_use_record", or a new empty list when nothing is
     * stored. The cast is unchecked, so a stored value that is not an ArrayList fails here.
     */
    fun getUseRecord(): ArrayList<EmojiBean> =
        LocalCache.getInstance("module_emoji").get("key_emoji_use_record") as ArrayList<EmojiBean>?
            ?: ArrayList()

    /**
     * Reads the same way as getUseRecord but from a different key, and also falls back to an empty
     * list.
     */
    fun getUseRecordLimitByOneDay(): ArrayList<EmojiBean> =
        LocalCache.getInstance("module_emoji").get("key_emoji_use_record_limit_by_one_day") as ArrayList<EmojiBean>?
            ?: ArrayList()

    suspend fun requestInsertEmoji(emojiBean: EmojiBean): CommonResult<EmojiBean> =
        executeResponse(RetrofitClient.instance.service.insertEmoji(emojiBean))

    /**
     * Here the cursor may be null. The lambda wrappers that call this method take a non-null
     * cursor.
     */
    suspend fun requestSearchEmojiByCategory(
        category: String,
        count: Long,
        cursor: String?
    ): CommonResult<GeneralListBean<EmojiBean>> =
        executeResponse(
            RetrofitClient.instance.service.searchEmojiByCategory(
                category = category, count = count, cursor = cursor
            )
        )

    suspend fun requestSearchEmojiByKeyword(
        keyword: String,
        count: Long,
        cursor: String?
    ): CommonResult<GeneralListBean<EmojiBean>> =
        executeResponse(
            RetrofitClient.instance.service.searchEmojiByKeyword(
                keyword = keyword, count = count, cursor = cursor
            )
        )

    suspend fun requestUseEmoji(id: Long): CommonResult<GeneralValueBean> =
        executeResponse(RetrofitClient.instance.service.useEmoji(id))

    // Moves the emoji to the front of the recently used list, keeping at most 100 entries
    fun addUseRecord(emojiBean: EmojiBean) {
        // Starts from the stored list or an empty one, so the first call creates the record.
        val records = getUseRecord()
        // Drops at most one earlier entry with the same id. The loop breaks right after remove
        // because continuing to iterate the changed list would throw
        // ConcurrentModificationException.
        for (record in records) {
            if (record.id == emojiBean.id) {
                records.remove(record)
                break
            }
        }
        records.add(0, emojiBean)
        // Example: with 100 stored entries and a new id, the list grows to 101 and the oldest
        // entry is dropped. One removal is enough because each call adds only one entry.
        if (records.size > 100){
            records.removeLast()
        }
        LocalCache.getInstance("module_emoji").put("key_emoji_use_record", records)
    }

}
