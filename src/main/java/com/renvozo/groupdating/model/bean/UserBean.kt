/*
 * Maps a user profile row in the Room table user_table, with the hangout's fields embedded as
 * extra columns, and derives display values from stored codes. The gender and identityStatus
 * integer codes are turned into label text or drawable ids by the getters. birthday is epoch
 * milliseconds, turned into a year-based age. isSelf compares uid with the signed-in id from
 * UserInfo.
 */
package com.renvozo.groupdating.model.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import app.download.permission.UserInfo

import com.renvozo.groupdating.R
import com.renvozo.manhattan.libcore.base.data.BaseBean

import java.text.SimpleDateFormat

@Entity(tableName = "user_table")
data class UserBean(
    var uid: Long = 0,
    var teamId: Long? = null,
    var des: String? = null,
    var code: String? = null,
    var nickname: String? = null,
    var gender: Int = 0,
    var birthday: Long? = null,
    var company: String? = null,
    var post: String? = null,
    var job: String? = null,
    var school: String? = null,
    var place: String? = null,
    var latitudes: String? = null,
    var longitude: String? = null,
    var cityCode: String? = null,
    var virCityCode: String? = null,
    var virLatitudes: String? = null,
    var virLongitude: String? = null,
    var virPlace: String? = null,
    var score: Int? = null,
    var perfectStatus: Int = 0,
    var reviewStatus: Int = 0,
    var identityStatus: Int = 0,
    var canHi: Boolean? = null,
    var pic: MutableList<String>? = null,
    var createTime: Long? = null,
    var memberCount: Int? = null,
    @PrimaryKey(autoGenerate = true)
    val pid: Long = 0,
    @Embedded
    val activityVO: HangoutBean? = null,
) : BaseBean() {
    /**
     * Room neither stores nor restores this field, so it is 0 on each load from the table.
     */
    @Ignore
    var imageShowIndex: Int = 0

    /**
     * Widens clone to public; the copy returned is whatever BaseBean's clone produces.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    // Age as the difference between the current year and the birth year
    fun getAge(): Int {
        // A null birthday gives an age of 0.
        return if (birthday == null) {
            0
        } else {
            // Both timestamps are read as years in the default time zone. For example, birthday
            // December 2000 and now January 2024 give 2024 - 2000 = 24, whether or not the
            // birthday has passed.
            val simpleDateFormat = SimpleDateFormat("yyyy")
            val nowYear: String = simpleDateFormat.format(System.currentTimeMillis())
            val year: String = simpleDateFormat.format(birthday)
            Integer.parseInt(nowYear) - Integer.parseInt(year)
        }
    }

    fun getUserGender(): String {
        return when (gender) {
            0 -> ""
            1 -> "女"
            2 -> "男"
            else -> "不显示"
        }
    }

    /**
     * Codes outside 0 to 2 return -1 rather than a drawable id.
     */
    fun getUserGenderResourceId(): Int {
        return when (gender) {
            0 -> R.drawable.icon_profile_gender_other
            1 -> R.drawable.icon_profile_gender_female
            2 -> R.drawable.icon_profile_gender_male
            else -> -1
        }
    }

    /**
     * Any status other than 1 or 2, including 0, shows the unverified icon.
     */
    fun getUserVerifyStateIcon(): Int {
        return when (identityStatus) {
            1 -> R.drawable.icon_profile_verifying
            2 -> R.drawable.icon_profile_verified_success
            else -> R.drawable.icon_profile_unverified
        }
    }

    fun isSelf(): Boolean {
        return uid == UserInfo.getUserId()
    }
}
