/*
 * Holds one user's profile as read from JSON through Gson's SerializedName keys, with Lombok's
 * @Data generating the accessors. The helper methods turn raw fields into display values: birthday
 * strings and an age from the epoch-millisecond birthday, a space-joined location, and a gender
 * label or drawable from the numeric gender code. isSelf compares uid with the uid that
 * UserDeviceInfo reports for the current device.
 */
package com.renvozo.manhattan.repository.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.repository.model.base.BaseModel;
import com.renvozo.manhattan.util.UserDeviceInfo;

import d.j.a.a.y;

import java.text.SimpleDateFormat;

import lombok.Data;

@Data
public class UserModel extends BaseModel {

    @SerializedName("uid")
    public long uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("des")
    public String des;
    @SerializedName("gender")
    public long gender;
    @SerializedName("birthday")
    public long birthday;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("country")
    public String country;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    /**
     * This field is filled from the JSON key "likedCount", while likeCount below comes from
     * "likeCount", so the two counts are easy to mix up.
     */
    @SerializedName("likedCount")
    public int bePraisedNum;
    @SerializedName("fanCount")
    public int fanCount;
    @SerializedName("followCount")
    public int followCount;
    @SerializedName("feedCount")
    public int feedCount;
    @SerializedName("likeCount")
    public int likeCount;
    @SerializedName("rewriteCount")
    public int rewriteCount;
    @SerializedName("friendshipStatus")
    public String friendshipStatus;

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name; nothing in this
     * class sets it.
     */
    public boolean isLocalGenerate;

    /**
     * SimpleDateFormat.format treats the Long as epoch milliseconds in the device's default time
     * zone; 0 is treated as unset and gives "", not 1970-01-01.
     */
    public String getBirthdayYMDString() {
        if (birthday == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(birthday);
    }

    /**
     * getAgeByBirthday parses this string, so its "" result for an unset birthday becomes an age
     * of -1 there.
     */
    public String getBirthdayYearString() {
        if (birthday == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return simpleDateFormat.format(birthday);
    }

    public String getBirthdayMonthString() {
        if (birthday == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        return simpleDateFormat.format(birthday);
    }

    public String getBirthdayDayString() {
        if (birthday == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return simpleDateFormat.format(birthday);
    }

    /**
     * Each part that passes the y.a check is added with a trailing space, and trim drops the last
     * one. For "中国" the country is written only when city is empty, so "中国", "广东", "深圳" gives "广东
     * 深圳", while a foreign country is always written first.
     */
    public String getLocationString() {
        StringBuilder sb = new StringBuilder();
        if (!y.a(country)) {
            if (country.equals("中国")) {
                if (TextUtils.isEmpty(city)) {
                    sb.append(country).append(" ");
                }
            } else {
                sb.append(country).append(" ");
            }
        }
        if (!y.a(province)) {
            sb.append(province).append(" ");
        }
        if (!y.a(city)) {
            sb.append(city).append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Subtracts years only and ignores month and day: a birthday in December of year N checked in
     * January of year N+1 gives 1.
     */
    public int getAgeByBirthday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        int currentYear = Integer.parseInt(simpleDateFormat.format(System.currentTimeMillis()));
        String birthdayByYearStr = getBirthdayYearString();
        if (TextUtils.isEmpty(birthdayByYearStr)) {
            return -1;
        } else {
            int birthdayYear = Integer.parseInt(birthdayByYearStr);
            return currentYear - birthdayYear;
        }
    }

    /**
     * Returns -1 for code 0 and for any code other than 1 or 2, so callers must check for -1
     * before using it as a drawable id.
     */
    public int getUserGenderResourceId() {
        int resourceId = -1;
        switch ((int) gender) {
            case 0:

                break;
            case 1:
                resourceId = R.drawable.ic_profile_gender_female;
                break;
            case 2:
                resourceId = R.drawable.ic_profile_gender_male;
                break;
            default:

        }
        return resourceId;
    }

    /**
     * Code 0 gives "", 1 and 2 give their labels, and any other value gives "不显示".
     */
    public String getUserGender() {
        String genderString = "";
        switch ((int) gender) {
            case 0:
                genderString = "";
                break;
            case 1:
                genderString = "女";
                break;
            case 2:
                genderString = "男";
                break;
            default:
                genderString = "不显示";
        }
        return genderString;
    }

    /**
     * 0:未关注
     * 1:已关注
     * 2:互相关注
     * 3:被关注
     */
    public static class FollowAndUnFollowerResult {
        /**
         * These are Strings because they are compared against the String field friendshipStatus.
         */
        public static final String FRIENDSHIP_STATUS_NO = "0";
        public static final String FRIENDSHIP_STATUS_FOLLOW = "1";
        public static final String FRIENDSHIP_STATUS_MUTUAL = "2";
        public static final String FRIENDSHIP_STATUS_FAN = "3";
    }

    public boolean isSelf() {
        return uid == UserDeviceInfo.getCurrentUid();
    }

}
