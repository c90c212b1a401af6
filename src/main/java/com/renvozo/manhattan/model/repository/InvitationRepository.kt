/*
 * Makes the invitation network calls through RetrofitClient.instance.service and passes each raw
 * response to the inherited executeResponse, which returns it as a CommonResult. Every method
 * follows these two steps and this class declares no fields, so its calls need no particular
 * order.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.InviteUserInfoBean

class InvitationRepository: BaseRepository() {

    suspend fun requestAddInviteUser(inviteUid: String): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.instance.service.addInviteUser(inviteUid)
        return executeResponse(response)
    }

    suspend fun requestInvite(): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.instance.service.invite()
        return executeResponse(response)
    }

    /**
     * Unlike the other three methods, this one returns InviteUserInfoBean inside the CommonResult
     * instead of GeneralValueBean.
     */
    suspend fun requestUserInviteInfo(uid: String): CommonResult<InviteUserInfoBean> {
        val response = RetrofitClient.instance.service.getUserInviteInfo(uid)
        return executeResponse(response)
    }

    suspend fun requestValidate(code: String): CommonResult<GeneralValueBean> {
        val response = RetrofitClient.instance.service.validate(code)
        return executeResponse(response)
    }

}
