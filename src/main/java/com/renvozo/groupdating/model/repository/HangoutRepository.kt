/*
 * Fetches hangout template categories and templates from the API service on the IO dispatcher and
 * keeps them in in-memory caches, and passes hangout create, update and delete requests straight
 * through. Every request goes through safeApiCall wrapping executeResponse. The read methods turn
 * any non-Success result into an empty list, while the write methods hand back the CommonResult
 * itself. The caches stay filled until clear() resets them.
 */
package com.renvozo.groupdating.model.repository

import app.api.ApiClient
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.HangoutTemplateBean
import com.renvozo.groupdating.model.bean.HangoutTemplateCategoryBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HangoutRepository : BaseRepository() {

    private var categories = listOf<HangoutTemplateCategoryBean>()
    private var templates = listOf<HangoutTemplateBean>()
    private var templatesGrouped = mapOf<Int, List<HangoutTemplateBean>>()

    // Loads the categories once and caches them until clear() is called
    suspend fun getCategories() :List<HangoutTemplateCategoryBean> = withContext(Dispatchers.IO) {
        // An empty cache triggers a fetch, so a failed or empty response leaves it empty and the
        // next call tries again.
        if (categories.isEmpty()) {
            categories = when (val response = safeApiCall(
                call = { executeResponse(ApiClient.getService().getTemplateCategories()) },
                errorMessage = ""
            )) {
                is CommonResult.Success -> response.data
                else -> emptyList()
            }
        }
        return@withContext categories
    }

    // Type 0 returns all templates, any other type returns the templates of that type
    suspend fun getTemplates(type: Int = 0) :List<HangoutTemplateBean> = withContext(Dispatchers.IO) {
        // The refetch test uses the grouped map, so an empty template list from the server is
        // fetched again on every call.
        if (templatesGrouped.isEmpty()) {
            templates = when (val result = safeApiCall(
                call = { executeResponse(ApiClient.getService().getTemplates(null, null, null)) },
                errorMessage = ""
            )) {
                is CommonResult.Success -> result.data.items
                else -> emptyList()
            }
            // A null type is grouped under key 0; for example types [1, null, 1] give {1: [a, c],
            // 0: [b]}, and getTemplates(1) returns [a, c].
            templatesGrouped = templates.groupBy { it.type ?: 0 }
        }

        return@withContext when (type) {
            0 -> templates
            else -> templatesGrouped[type] ?: emptyList()
        }
    }

    /**
     * The CommonResult is returned unchanged, so the caller handles success and failure.
     */
    suspend fun createHangout(dto: HangoutDTO) = withContext(Dispatchers.IO) {
        return@withContext safeApiCall(
            call = { executeResponse(ApiClient.getService().createActivity(dto)) },
            errorMessage = ""
        )
    }

    suspend fun updateHangout(dto: HangoutDTO) = withContext(Dispatchers.IO) {
        return@withContext safeApiCall(
            call = { executeResponse(ApiClient.getService().updateActivity(dto)) },
            errorMessage = ""
        )
    }

    suspend fun deleteHangout(aid: Long, uid: Long) = withContext(Dispatchers.IO) {
        return@withContext safeApiCall(
            call = { executeResponse(ApiClient.getService().deleteActivity(aid, uid)) },
            errorMessage = ""
        )
    }

    /**
     * After this, the next getCategories or getTemplates call fetches from the server again.
     */
    fun clear() {
        categories = listOf()
        templates = listOf()
        templatesGrouped = mapOf()
    }
}
