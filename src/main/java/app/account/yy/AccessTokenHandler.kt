/*
 * Handles the download result that carries the open access token. The body is parsed as JSON, and
 * the token under response.open_access_token is stored in AccountSdkFacade when non-empty. The
 * token is then passed to the ResultCallback. Transport failures and parse failures both reach the
 * callback's onError.
 */
package app.account.yy

import app.account.event.AccountSdkFacade
import app.account.event.ResultCallback
import app.download.file.StringDownloadCallback
import app.net.RequestSpec
import org.json.JSONObject

/**
 * 解析服务器返回的openAccessToken，保存并回调结果
 * */
class AccessTokenHandler(val resultCallback: ResultCallback) : StringDownloadCallback() {

    override fun onError(httpRequest: RequestSpec?, e: Exception?) {
        resultCallback.onError(e)
    }

    override fun onSuccess3(statusCode: Int, headers: Map<String, List<String>>?, text: String?) {
        try {
            // Any exception, including one thrown by the callback, is printed and then passed
            // to onError.
            val root = JSONObject(text)

            if (!root.has("response")) {
                resultCallback.onError(Exception("no response"))

                return
            }

            val json = root.optJSONObject("response")

            // A missing key or a null response object yields null; an empty string is not stored
            // but is still handed to onResult, where the callback decides.
            val openAccessToken = json?.optString("open_access_token", null)

            if (!openAccessToken.isNullOrEmpty()) {
                AccountSdkFacade.setOpenAccessToken(openAccessToken)
            }

            resultCallback.onResult(openAccessToken)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Throwables that are not Exceptions are wrapped, so onError receives an Exception
            // here.
            resultCallback.onError(e as? Exception ?: Exception(e))
        }
    }
}
