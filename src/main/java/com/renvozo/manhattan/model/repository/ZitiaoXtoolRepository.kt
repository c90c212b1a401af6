/*
 * Turns each remote endpoint into a suspend function that returns a CommonResult, and the Block
 * wrappers call into it. Each method gets the billboard API from RetrofitClient again, calls the
 * matching endpoint with its arguments unchanged, and passes the outcome to executeResponse, which
 * it inherits from BaseRepository. The class declares no state of its own, so one instance can
 * serve every block.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.ScreenshotBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.model.bean.VirtualSpeakerBean

/**
 * No fields are declared here.
 */
class ZitiaoXtoolRepository: BaseRepository() {

    /**
     * The endpoint call is evaluated as an argument, so it completes before executeResponse runs
     * on its result.
     */
    suspend fun createConversation(conversationModel: ConversationBean, createUid: Long, id: Long): CommonResult<GeneralValueBean> = executeResponse(RetrofitClient.getBillboardApi().createConversation(conversationModel, createUid, id))

    suspend fun createScreenshot(scscreenshots: List<ScreenshotBean>): CommonResult<List<ScreenshotBean>> = executeResponse(RetrofitClient.getBillboardApi().createScreenshot(scscreenshots))

    suspend fun deleteAllScreenShot(id_conversation: Long): CommonResult<GeneralValueBean> = executeResponse(RetrofitClient.getBillboardApi().deleteAllScreenShot(id_conversation))

    suspend fun ocr(urls: List<String>): CommonResult<ConversationBean> = executeResponse(RetrofitClient.getBillboardApi().ocr(urls))

    suspend fun ocrNonChat(pics: List<String>, uid: Long): CommonResult<ConversationBean> = executeResponse(RetrofitClient.getBillboardApi().ocrNonChat(pics, uid))

    suspend fun getRandomSpeaker(leftCount: Int): CommonResult<List<SpeakerBean>> = executeResponse(RetrofitClient.getBillboardApi().getRandomSpeaker(leftCount))

    suspend fun updateConversation(conversationModel: ConversationBean): CommonResult<GeneralValueBean> = executeResponse(RetrofitClient.getBillboardApi().updateConversation(conversationModel))

    /**
     * This is the only call that takes no arguments, so its block needs no fields.
     */
    suspend fun getVirtualSpeakerList(): CommonResult<List<VirtualSpeakerBean>> = executeResponse(RetrofitClient.getBillboardApi().getVirtualSpeakerList())

}
