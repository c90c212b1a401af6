/*
 * Wraps the remote emoticon endpoints and two usage lists that are kept on disk. Each suspend
 * method runs an ApiClient service call through executeResponse inside safeApiCall. The local
 * methods read and write serialized ArrayLists in the "module_emoji" CacheDiskUtils instance,
 * under separate keys for the recent list and the one-day list. Both lists are deduplicated by id
 * and keep the newest entry first, but only the recent list is capped. getRecentEmoji returns the
 * recent list with an "add" placeholder in front.
 */
package com.renvozo.groupdating.model.repository

import app.api.ApiClient
import com.renvozo.groupdating.R
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.EmojiBean
import com.blankj.utilcode.util.CacheDiskUtils

class EmojiRepository : BaseRepository() {

    suspend fun getEmojiCategory(): CommonResult<List<String>> =
        safeApiCall({ requestEmojiCategory() }, "")

    suspend fun searchEmojiByCategory(category: String, count: Long, cursor: String? = null) =
        safeApiCall({ requestSearchEmojiByCategory(category, count, cursor) }, "")

    suspend fun searchEmojiByKeyword(keyword: String, count: Long, cursor: String? = null) =
        safeApiCall({ requestSearchEmojiByKeyword(keyword, count, cursor) }, "")

    suspend fun useEmoji(id: Long) =
        safeApiCall({ requestUseEmoji(id) }, "")

    suspend fun insertEmoji(emojiBean: EmojiBean) =
        safeApiCall({ requestInsertEmoji(emojiBean) }, "")


    /**
     * This method is not suspend, so the disk read runs on the caller's thread.
     */
    fun getRecentEmoji(): CommonResult<CommonListBean<EmojiBean>> {
        return requestRecentEmoji()
    }

    fun saveEmojiRecord(emojiBean: EmojiBean) {
        requestSaveEmojiRecord(emojiBean)
    }

    fun getEmojiUseByOneDay():  ArrayList<EmojiBean> {
        return requestEmojiUseByOneDay()
    }

    fun saveEmojiUseByOneDay(emojiBean: EmojiBean) {
        requestSaveEmojiUseByOneDay(emojiBean)
    }


    private suspend fun requestEmojiCategory() =
        executeResponse(ApiClient.getService().getEmoticonCategories())

    private suspend fun requestInsertEmoji(bean: EmojiBean) =
        executeResponse(ApiClient.getService().insertEmoticon(bean))

    private suspend fun requestUseEmoji(id: Long) =
        executeResponse(ApiClient.getService().incrementEmoticonUse(id))

    private suspend fun requestSearchEmojiByCategory(
        category: String,
        count: Long,
        cursor: String? = null
    ) = executeResponse(ApiClient.getService().searchEmoticonCategory(category, count, cursor))

    private suspend fun requestSearchEmojiByKeyword(
        keyword: String,
        count: Long,
        cursor: String? = null
    ) = executeResponse(ApiClient.getService().searchLikedEmoticons(keyword, count, cursor))

    /**
     * The placeholder (id -1) is added only to the returned list and is never written back, so
     * each call carries exactly one placeholder.
     */
    private fun requestRecentEmoji(): CommonResult<CommonListBean<EmojiBean>> {
        val list = requestEmojiRecord()
        // leading placeholder item that shows the "add" icon
        val addEmoji=EmojiBean(-1,"add","",0).apply {
            addIconResId=R.drawable.icon_emoji_add
        }
        list.add(0,addEmoji)
        return CommonResult.Success(CommonListBean(list, null, null))
    }

    private fun requestEmojiRecord(): ArrayList<EmojiBean> {
        // If the key is missing, the nullable cast yields null and the method falls back to a new
        // empty list.
        return CacheDiskUtils.getInstance("module_emoji").getSerializable("key_emoji_use_record") as ArrayList<EmojiBean>? ?: arrayListOf()
    }

    private fun requestEmojiUseByOneDay(): ArrayList<EmojiBean> {
        return CacheDiskUtils.getInstance("module_emoji").getSerializable("key_emoji_use_record_limit_by_one_day") as ArrayList<EmojiBean>? ?: arrayListOf()
    }

    /**
     * Example: the stored list is [A(id 5), B(id 7)] and id 7 is saved; the result is [B(useTime
     * now), A]. This list has no size cap.
     */
    private fun requestSaveEmojiUseByOneDay(emojiBean: EmojiBean) {
        val list = requestEmojiUseByOneDay()
        list.find {
            it.id == emojiBean.id
        }?.let {
            list.remove(it)
        }

        // This stamps useTime on the caller's own object as well.
        emojiBean.useTime = System.currentTimeMillis()
        list.add(0,emojiBean)
        CacheDiskUtils.getInstance("module_emoji").put("key_emoji_use_record_limit_by_one_day", list)
    }

    /**
     * Example: 100 stored entries plus a new id gives 101, and removeLast trims it back to 100. A
     * repeated id is removed first, so the size stays the same.
     */
    private fun requestSaveEmojiRecord(emojiBean: EmojiBean) {
        val list = requestEmojiRecord()
        list.find {
            it.id == emojiBean.id
        }?.let {
            list.remove(it)
        }

        list.add(0,emojiBean)

        // keep at most 100 records, dropping the oldest
        if(list.size>100){
            // A single removal is enough because each save adds at most one entry.
            list.removeLast()
        }

        CacheDiskUtils.getInstance("module_emoji").put("key_emoji_use_record", list)
    }
}
