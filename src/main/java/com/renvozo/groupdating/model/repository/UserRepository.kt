/*
 * Fetches and updates user records, either from the remote service through ApiClient or in the
 * local database through the user DAO. Each network call is split in two: a public suspend
 * function passes a lambda calling a private request function to safeApiCall, and that private
 * function hands the service response to executeResponse to produce the CommonResult. The database
 * functions call the DAO directly and are not wrapped in safeApiCall.
 */
package com.renvozo.groupdating.model.repository

import app.api.ApiClient
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.model.database.MRoomDatabase

class UserRepository : BaseRepository() {


  /**
   * The uid goes unchanged to the service's getUser; like every public network call here, this
   * passes an empty string as safeApiCall's second argument.
   */
  suspend fun getUserById(uid: Long): CommonResult<UserBean> {
    return safeApiCall({ requestUserById(uid) }, "")
  }

  private suspend fun requestUserById(uid: Long): CommonResult<UserBean> {
    val response = ApiClient.getService().getUser(uid)
    return executeResponse(response)
  }

  /**
   * userParams may be null and is forwarded as is to setIdentityPic; the result carries a
   * CommonValueBean, not a UserBean.
   */
  suspend fun uploadVerifyPic(userParams: UserParamsBean?): CommonResult<CommonValueBean> {
    return safeApiCall({ requestUploadVerifyPic(userParams) }, "")
  }

  private suspend fun requestUploadVerifyPic(bean: UserParamsBean?)
      : CommonResult<CommonValueBean> {
    val response = ApiClient.getService().setIdentityPic(bean)
    return executeResponse(response)
  }

  suspend fun updateUserInfo(userParams: UserParamsBean?): CommonResult<UserBean> {
    return safeApiCall({ requestUpdateUserInfo(userParams) }, "")
  }

  private suspend fun requestUpdateUserInfo(bean: UserParamsBean?)
      : CommonResult<UserBean> {
    val response = ApiClient.getService().updateUserInfo(bean)
    return executeResponse(response)
  }

  /**
   * The params are sent to the service's setBackground call.
   */
  suspend fun updateUserPic(userParams: UserParamsBean?): CommonResult<CommonValueBean> {
    return safeApiCall({ requestUpdateUserPic(userParams) }, "")
  }

  private suspend fun requestUpdateUserPic(bean: UserParamsBean?)
      : CommonResult<CommonValueBean> {
    val response = ApiClient.getService().setBackground(bean)
    return executeResponse(response)
  }

  /**
   * The result is nullable, so callers must handle null as well as an empty list for an unknown
   * uid.
   */
  suspend fun getUserInDatabase(uid: Long): List<UserBean>? {
    return MRoomDatabase.getDatabase().userDao().loadUserByUid(uid)
  }

  suspend fun insertUserInDatabase(user: UserBean) {
    MRoomDatabase.getDatabase().userDao().insert(user)
  }

  suspend fun deleteUserInDatabase(user: UserBean) {
    MRoomDatabase.getDatabase().userDao().delete(user)
  }

  /**
   * Clears every stored user, not just those of one uid.
   */
  suspend fun deleteAllUserInDatabase() {
    MRoomDatabase.getDatabase().userDao().deleteAll()
  }

  suspend fun updateUserInDatabase(user: UserBean) {
    MRoomDatabase.getDatabase().userDao().update(user)
  }

  private suspend fun requestUserSelf(): CommonResult<UserBean> {
    val response = ApiClient.getService().getSelfUser()
    return executeResponse(response)
  }

  /**
   * Unlike getUserById, no uid is sent; getSelfUser picks the user itself.
   */
  suspend fun getUserSelf(): CommonResult<UserBean> {
    return safeApiCall({ requestUserSelf() }, "")
  }
}
