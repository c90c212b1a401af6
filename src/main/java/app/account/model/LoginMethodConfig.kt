/*
 * Gson-mapped entry pairing a login method name with an icon value.
 */
package app.account.model

import com.google.gson.annotations.SerializedName

class LoginMethodConfig {
    @SerializedName("method")
    var method: String? = ""

    @SerializedName("icon")
    var icon: String = ""
}
