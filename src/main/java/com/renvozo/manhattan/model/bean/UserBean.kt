/*
 * Holds a user's profile data and derives display values from it. The birthday, stored as epoch
 * seconds, is formatted into date parts that the age calculation reuses. Location, gender text and
 * the gender icon come from the raw fields, and the friendship status code decides whether this
 * user is followed.
 */
package com.renvozo.manhattan.model.bean

import android.text.TextUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.data.BaseBean
import java.text.SimpleDateFormat
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.StringUtils

data class UserBean(
    var uid: Long = 0L,
    var des: String? = null,
    var gender: Long = 0L,
    var birthday: Long = 0L,
    var avatar: String? = null,
    var country: String? = null,
    var province: String? = null,
    var city: String? = null,
    var fanCount: Long = 0L,
    var followCount: Long = 0L,
    var feedCount: Long = 0L,
    var likeCount: Long = 0L,

    // 被点赞数
    var likedCount: Long = 0L,
    // 被获奖数
    var winnerCount: Int = 0,
    var friendshipStatus: String? = null, // 是否关注
    var identities: List<UserIdentityBean>? = null, // 身份列表
    var backgrounds: MutableList<String>? = null // 背景图

) : BaseBean() {

    /**
     * Declared outside the constructor, so this flag and nickname are left out of the generated
     * equals, hashCode, toString and copy.
     */
    var isLocalGenerate = false

    var nickname: String? = null

    /**
     * Birthday is in epoch seconds, so it is scaled by 1000 and formatted in the default time
     * zone; zero means unset and gives an empty string, as in the getters below.
     */
    fun getBirthdayYMDString(): String {
        return if (birthday == 0L) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd").format(birthday.toLong() * 1000)
    }

    fun getBirthdayYearString(): String {
        return if (birthday == 0L) {
            ""
        } else SimpleDateFormat("yyyy").format(birthday.toLong() * 1000)
    }

    fun getBirthdayMonthString(): String {
        return if (birthday == 0L) {
            ""
        } else SimpleDateFormat("MM").format(birthday.toLong() * 1000)
    }

    fun getBirthdayDayString(): String {
        return if (birthday == 0L) {
            ""
        } else SimpleDateFormat("dd").format(birthday.toLong() * 1000)
    }

    /**
     * Subtracts the birth year from the current year, ignoring month and day, so it can exceed the
     * true age by one; gives -1 with no birthday.
     */
    fun getAgeByBirthday(): Int {
        val nowYear = Integer.parseInt(SimpleDateFormat("yyyy").format(System.currentTimeMillis()))
        val userEgeString = getBirthdayYearString()
        return if (TextUtils.isEmpty(userEgeString)) {
            -1
        } else nowYear - Integer.parseInt(userEgeString)
    }

    /**
     * Country is dropped only when it is 中国 and a city is present, so 中国, 广东, 深圳 gives "广东 深圳";
     * the trim removes the trailing space.
     */
    fun getLocationString(): String {
        val location = StringBuilder()
        if (!StringUtils.isEmpty(country)) {
            if (country != "中国") {
                location.append(country).append(" ")
            } else {
                if (TextUtils.isEmpty(city)) {
                    location.append(country).append(" ")
                }
            }
        }
        if (!StringUtils.isEmpty(province)) {
            location.append(province).append(" ")
        }
        if (!StringUtils.isEmpty(city)) {
            location.append(city).append(" ")
        }

        return location.toString().trim { it <= ' ' }
    }

    /**
     * Any code other than 0, 1 or 2 yields the hidden label.
     */
    fun getUserGender(): String {
        return when (gender.toInt()) {
            1 -> "女"
            2 -> "男"
            0 -> ""
            else -> "不显示"
        }
    }

    fun isSelf(): Boolean {
        return uid == UserManager.uid
    }

    /**
     * Any code but 1 or 2 gives -1, which callers must check before using it as a drawable.
     */
    fun getUserGenderResourceId(): Int{
        return when (gender.toInt()) {
            1 -> R.drawable.ic_profile_gender_female
            2 -> R.drawable.ic_profile_gender_male
            else -> -1
        }
    }

    /**
     * String codes for friendshipStatus; isFollowed counts only 1 and 2, so a fan (3) is not
     * followed.
     */
    object FollowAndUnFollowerResult {
        const val FRIENDSHIP_STATUS_NO = "0"
        const val FRIENDSHIP_STATUS_FOLLOW = "1"
        const val FRIENDSHIP_STATUS_BOTHWAY = "2"
        const val FRIENDSHIP_STATUS_FAN = "3"
    }

    /** Following the user one way ("1") or both ways ("2"). */
    val isFollowed: Boolean
        get() = friendshipStatus == FollowAndUnFollowerResult.FRIENDSHIP_STATUS_FOLLOW ||
                friendshipStatus == FollowAndUnFollowerResult.FRIENDSHIP_STATUS_BOTHWAY
}
