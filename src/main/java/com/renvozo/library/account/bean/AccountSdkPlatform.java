/*
 * Lists the supported login platforms, each with a numeric code, a short lowercase value and a
 * Size weight, and maps them to display names, icons, analytics labels and web platform names.
 * Lookups come in two forms: by enum constant, compared with ==, and by the code as a String,
 * compared against getCodeStr or String.valueOf(code). Every mapper is an if-else chain, so a
 * platform with no branch quietly gets the default result: its raw value for names, no change for
 * icons and maps, and nothing appended for web names.
 */
package com.renvozo.library.account.bean;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.renvozo.library.account.R;

import app.account.huawei.HuaweiSupport;
import app.account.model.Size;

import java.util.HashMap;
import java.util.List;

public enum AccountSdkPlatform {
    /**
     * Codes run from 101 to 111 with none repeated, but weights are not unique: SMS and
     * PHONE_PASSWORD both use Size(3, 3), and YY_LIVE and APPLE both use Size(8, 8).
     */
    SINA(102, "weibo", new Size(4, 4)),
    FACEBOOK(104, "facebook", new Size(5, 1)),
    WECHAT(103, "weixin", new Size(1, 5)),
    QQ(101, "qq", new Size(2, 6)),
    GOOGLE(105, "google", new Size(6, 2)),
    EMAIL(106, "email", new Size(7, 7)),
    SMS(107, "sms", new Size(3, 3)),
    PHONE_PASSWORD(108, "phone", new Size(3, 3)),
    YY_LIVE(109, "yy", new Size(8, 8)),
    APPLE(110,"apple",new Size(8,8)),
    HUAWEI(111,"huawei",new Size(5,5)),
    ;


    /**
     * This private field is separate from Enum.name(): WECHAT.getValue() gives "weixin" while
     * WECHAT.name() gives "WECHAT".
     */
    private final String name;
    private final int code;
    private final Size weight;

    AccountSdkPlatform(int code, String name, Size weight) {
        this.name = name;
        this.code = code;
        this.weight = weight;
    }

    /**
     * @return the display name of the given AccountPlatform.
     */
    public static String getPlatformName(Context context, AccountSdkPlatform platform) {
        // Starts from the raw value, so any platform without a branch (APPLE here) comes back as
        // its lowercase value, "apple".
        String name = platform.getValue();
        if (AccountSdkPlatform.PHONE_PASSWORD == platform) {
            name = context.getResources().getString(R.string.accountsdk_platform_phone);
        } else if (AccountSdkPlatform.GOOGLE == platform) {
            // Google, Facebook and QQ use fixed strings that are the same in every locale; the
            // other branches read localized string resources through the given Context.
            name = "Google";
        } else if (AccountSdkPlatform.FACEBOOK == platform) {
            name = "Facebook";
        } else if (AccountSdkPlatform.WECHAT == platform) {
            name = context.getResources().getString(R.string.accountsdk_login_weixin);
        } else if (AccountSdkPlatform.QQ == platform) {
            name = "QQ";
        } else if (AccountSdkPlatform.SINA == platform) {
            name = context.getResources().getString(R.string.accountsdk_login_sina);
        } else if (AccountSdkPlatform.YY_LIVE == platform) {
            name = context.getResources().getString(R.string.accountsdk_platform_yy_live);
        } else if (AccountSdkPlatform.SMS == platform) {
            name = context.getResources().getString(R.string.accountsdk_platform_sms);
        } else if (AccountSdkPlatform.HUAWEI == platform) {
            name = context.getResources().getString(R.string.accountsdk_platform_huawei);
        } else if (AccountSdkPlatform.EMAIL == platform) {
            name = context.getResources().getString(R.string.accountsdk_platform_email);
        }
        return name;
    }

    /**
     * 将平台代码对应的网页平台名加入数组，已在 purposePlatformList 中的平台除外。
     */
    public static void getThirdForWeb(String code, List<AccountSdkPlatform> purposePlatformList, JsonArray array) {
        // code must be non-null, since each early branch calls code.equals. A null
        // purposePlatformList excludes nothing. The codes of SMS, EMAIL, PHONE_PASSWORD and APPLE,
        // or an unknown code, append nothing.
        if (code.equals(QQ.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(QQ)) {
                array.add(QQ.getValue());
            }
        } else if (code.equals(SINA.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(SINA)) {
                array.add(SINA.getValue());
            }
        } else if (code.equals(WECHAT.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(WECHAT)) {
                // WeChat is the one platform whose web name differs from its value: code "103"
                // appends "wechat", not "weixin".
                array.add("wechat");
            }
        } else if (code.equals(FACEBOOK.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(FACEBOOK)) {
                array.add(FACEBOOK.getValue());
            }
        } else if (code.equals(GOOGLE.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(GOOGLE)) {
                array.add(GOOGLE.getValue());
            }
        } else if (code.equals(YY_LIVE.getCodeStr())) {
            if (purposePlatformList == null || !purposePlatformList.contains(YY_LIVE)) {
                array.add(YY_LIVE.getValue());
            }
        } else if (String.valueOf(HUAWEI.getCode()).equals(code)) {
            // Huawei is appended only when HuaweiSupport reports support, on top of the same
            // exclusion check the other branches use.
            if (HuaweiSupport.isHuaweiSupported() && (purposePlatformList == null || !purposePlatformList.contains(HUAWEI))) {
                array.add(HUAWEI.getValue());
            }
        }
    }


    /**
     * 是否为第三方登录入口。
     */
    public static boolean isThirdPartAccount(String source) {
        // Matches only WECHAT, SINA, QQ, FACEBOOK, GOOGLE and HUAWEI by value; a null source,
        // "yy", "apple" or "sms" returns false.
        return WECHAT.getValue().equals(source) || SINA.getValue().equals(source) || QQ.getValue().equals(source)
                || FACEBOOK.getValue().equals(source) || GOOGLE.getValue().equals(source)||HUAWEI.getValue().equals(source);
    }


    public static void onEventStatistics(AccountSdkPlatform platform, HashMap<String, String> map) {
        // Writes only the "label" key, replacing any earlier label; platforms without a branch
        // leave the map untouched.
        if (platform == AccountSdkPlatform.WECHAT) {
            map.put("label", "C2A2L1");
        } else if (platform == AccountSdkPlatform.QQ) {
            map.put("label", "C2A2L2");
        } else if (platform == AccountSdkPlatform.SINA) {
            map.put("label", "C2A2L3");
        } else if (platform == AccountSdkPlatform.FACEBOOK) {
            map.put("label", "C2A2L4");
        } else if (platform == AccountSdkPlatform.GOOGLE) {
            map.put("label", "C2A2L5");
        }else if (platform == AccountSdkPlatform.HUAWEI){
            map.put("label", "C2A2L15");
        }
    }

    /**
     * getCode and getCodeStr expose the same number, so a code string such as "105" matches
     * GOOGLE.getCodeStr().
     */
    public int getCode() {
        return code;
    }

    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getValue() {
        return name;
    }


    /**
     * Returns the single Size instance built for this constant, not a fresh object on each call.
     */
    public Size getWeight() {
        return weight;
    }

    /**
     * APPLE has no branch here, so its ImageView keeps whatever image it already had.
     */
    public static void setImageResource(AccountSdkPlatform platform, ImageView imageView) {
        if (WECHAT == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (QQ == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (SINA == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (FACEBOOK == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (GOOGLE == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (SMS == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_sms_ic);
        } else if (PHONE_PASSWORD == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (YY_LIVE == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == platform) {
            imageView.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (EMAIL == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_email_ic);
        }
    }

    /**
     * Makes the same icon choice keyed by the code String; unlike the enum overload it also
     * handles APPLE ("110") with a small variant icon, and a null or unknown code leaves the view
     * unchanged.
     */
    public static void setImageResource(String platformCode, ImageView imageView) {
        if (String.valueOf(WECHAT.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (String.valueOf(QQ.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (String.valueOf(SINA.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (String.valueOf(FACEBOOK.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (String.valueOf(GOOGLE.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (String.valueOf(SMS.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (String.valueOf(PHONE_PASSWORD.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_phone_ic);
        } else if (String.valueOf(YY_LIVE.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (String.valueOf(HUAWEI.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (String.valueOf(EMAIL.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_email_ic);
        } else if (String.valueOf(APPLE.code).equals(platformCode)) {
            imageView.setImageResource(R.drawable.accountsdk_login_apple_ic_small);
        }
    }

    /**
     * Picks the black icon variants; as in the enum overload above, APPLE and any other unlisted
     * platform leave the view unchanged.
     */
    public static void setImageResourceBlack(AccountSdkPlatform platform, ImageView imageView) {
        if (WECHAT == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_wechat_ic_black);
        } else if (QQ == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_qq_ic_black);
        } else if (SINA == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_sina_ic_black);
        } else if (FACEBOOK == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_facebook_ic_black);
        } else if (GOOGLE == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_google_ic_black);
        } else if (SMS == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_sms_ic_black);
        } else if (PHONE_PASSWORD == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_phone_ic_black);
        } else if (YY_LIVE == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_yy_live_ic_black);
        } else if (HUAWEI == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_huawei_ic_black);
        } else if (EMAIL == platform) {
            imageView.setImageResource(R.drawable.accountsdk_login_email_ic_black);
        }
    }
}
