/*
 * Retrofit service that posts form fields to the device login password list check, sends the token
 * in the Access-Token header and returns the raw body.
 */
package account.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface DevicePwdListApi {

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/common/check_device_login_pwd_list")
    fun checkDevicePwdList(
            @Header("Access-Token") accessToken: String?,
            @FieldMap fieldMap: HashMap<String, String>
    ): Call<ResponseBody>
}
