/*
 * Holds one user's profile as read from JSON through the Gson key names, and works out display
 * values from it: age and birthday parts from a timestamp in seconds, a one-line location, a
 * gender label and icon, and whether this user is the signed-in one. Every birthday helper treats
 * 0 as "not set" and returns an empty string. getAgeByBirthday builds on getBirthdayYearString and
 * turns that empty case into -1.
 */
package com.renvozo.manhattan.kt.model.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.R
import com.renvozo.manhattan.repository.model.base.BaseModel
import common.app.core.user.session.UserManager
import app.utils.ResUtils as ResourceUtils
import java.text.SimpleDateFormat

class UserModel : BaseModel() {

    @SerializedName("uid")
    var uid = 0L

    @SerializedName("nickname")
    var nickname: kotlin.String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("gender")
    var gender = 0L

    @SerializedName("country")
    var country: String? = null

    @SerializedName("province")
    var province: String? = null

    @SerializedName("city")
    var city: String? = null


    @SerializedName("des")
    var des: kotlin.String? = null

    /**
     * Seconds since the epoch, because every formatter multiplies by 1000 before formatting; 0
     * means no birthday.
     */
    @SerializedName("birthday")
    var birthday = 0L

    @SerializedName("feedCount")
    var feedCount = 0

    @SerializedName("likeCount")
    var likeCount = 0

    @SerializedName("followCount") // 关注
    var followCount = 0

    @SerializedName("fanCount") // 被关注
    var fanCount = 0

    @SerializedName("rewriteCount") // 被改创
    var rewriteCount = 0

    /**
     * The JSON key likedCount fills bePraisedNum, which is a separate field from likeCount.
     */
    @SerializedName("likedCount") // 被点赞
    var bePraisedNum = 0

    @SerializedName("friendshipStatus")
    var friendshipStatus: String? = null

    var isLocalGenerate: Boolean = false


    /**
     * Only the calendar years are compared and month and day are ignored, so before this year's
     * birthday the result is one more than the exact age.
     */
    fun getAgeByBirthday(): Int {
        var sdfYear = SimpleDateFormat("yyyy")
        val currentYear: String = sdfYear.format(System.currentTimeMillis())
        val currentYearInt = currentYear.toInt()
        val birthdayYearString = getBirthdayYearString()

        // An empty year string means birthday is 0, so -1 is returned as "unknown" instead of
        // letting toInt() throw.
        if (TextUtils.isEmpty(birthdayYearString)) {
            return -1
        }
        val age = currentYearInt - birthdayYearString.toInt()

        return age
    }

    fun getBirthdayDayString(): String {
        if (birthday == 0L) {
            return ""
        }
        val sdfDay = SimpleDateFormat("dd")
        // SimpleDateFormat uses the device's default time zone, so the day, month or year shown
        // can differ between devices near midnight.
        return sdfDay.format(birthday * 1000)
    }

    fun getBirthdayMonthString(): String {
        if (birthday == 0L) {
            return ""
        }
        val sdfMonth = SimpleDateFormat("MM")
        return sdfMonth.format(birthday * 1000)
    }

    fun getBirthdayYMDString(): String {
        if (birthday == 0L) {
            return ""
        }
        val sdfYamd = SimpleDateFormat("yyyy-MM-dd")
        return sdfYamd.format(birthday * 1000)
    }

    fun getBirthdayYearString(): String {
        if (birthday == 0L) {
            return ""
        }

        val sdfYear = SimpleDateFormat("yyyy")
        return sdfYear.format(birthday * 1000)
    }


    /**
     *  获取地区描述内容
     */
    fun getLocationString(): String {
        // For "中国" the country is written only when city is empty, so a full address shows just
        // province and city. A foreign country always leads, so "Japan", null, "Tokyo" gives
        // "Japan Tokyo".
        val buffer = StringBuilder()
        if (!ResourceUtils.isEmpty(country)) {
            if (country == "中国") {
                if (TextUtils.isEmpty(city)) {
                    buffer.append(country).append(" ")
                }
            } else {
                buffer.append(country).append(" ")
            }
        }
        if (!ResourceUtils.isEmpty(province)) {
            buffer.append(province).append(" ")
        }
        if (!ResourceUtils.isEmpty(city)) {
            buffer.append(city).append(" ")
        }
        // The trim drops the space after the last part, and when every part is empty the result is
        // "".
        return buffer.toString().trim { it <= ' ' }
    }


    fun getUserGender(): String {
        // The gender code is cut down to Int. 0 gives an empty label, 1 female, 2 male, and any
        // other code the "不显示" label.
        return when (gender.toInt()) {
            0 -> ""
            1 -> "女"
            2 -> "男"
            else -> "不显示"
        }
    }

    /**
     * -1 means "no icon" and is not a valid resource, so callers must check for it before using
     * the result.
     */
    fun getUserGenderResourceId(): Int =
        when (gender.toInt()) {
            0 -> -1
            1 -> R.drawable.ic_profile_gender_female
            2 -> R.drawable.ic_profile_gender_male
            else -> -1
        }


    // true 表示是自己
    fun isSelf(): Boolean = uid == UserManager.getCurrentUserID()


    /**
     * Values that friendshipStatus is compared against; they are strings, not numbers.
     */
    object FollowAndUnFollowerResult {
        const val FRIENDSHIP_STATUS_NO = "0"// 不互相关注
        const val FRIENDSHIP_STATUS_FOLLOW = "1" // 已关注
        const val FRIENDSHIP_STATUS_MUTUAL = "2" // 互相关注
        const val FRIENDSHIP_STATUS_FAN = "3" // 粉丝
    }

}
