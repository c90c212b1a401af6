package com.renvozo.library.account.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * meiyan、xiuxiu 的 VIP 用户信息
 */
@Keep
class AccountVipBean {
    /**
     * xiuxiu的VIP用户身份
     */
    @SerializedName("xiuxiu_vip")
    var xiuxiuVip: Int = 3

    /**
     * meiyan的VIP用户身份
     */
    @SerializedName("meiyan_vip")
    var meiyanVip: Int = 3

    /**
     * @return 判断用户是否是meiyan vip用户
     */
    fun isMeiyanVip(): Boolean {
        // Only 1 counts as VIP. The default 3, and any other value, reads as not VIP.
        return (1 == meiyanVip)
    }

    /**
     * @return 判断用户是否是xiuxiu vip 用户
     */
    fun isXiuxiuVip(): Boolean {
        // Same rule as isMeiyanVip: only 1 is VIP.
        return (1 == xiuxiuVip)
    }
}
