/*
 * Maps a language and country pair to the language tag string the account code uses, either from
 * the device default locale or from explicit arguments, and lists the supported language and
 * country pairs as enum constants.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import java.util.Locale;

public class AccountLanauageUtil {
    
    public static String getCurrentLanguageTag() {
        return resolveLanguageTag(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }
    
    /**
     * Only "zh" is rewritten: an empty country, "CN" or "CHN" (in any case) gives "zh-Hans", "HK"
     * gives "zh-Hant-HK", and any other country, such as "TW", gives "zh-Hant". Other languages
     * come back unchanged, e.g. ("ja", "JP") gives "ja", and a null or empty language gives "".
     */
    public static String resolveLanguageTag(String language, String country) {
        String currentLanguage = "";
        if (!TextUtils.isEmpty(language)) {
            currentLanguage = language;
            if ("zh".equals(currentLanguage)) {
                if (TextUtils.isEmpty(country)
                        || country.equalsIgnoreCase("CN")
                        || country.equalsIgnoreCase("CHN")) {
                    currentLanguage = "zh-Hans";
                } else if (country.equalsIgnoreCase("HK")) {
                    currentLanguage = "zh-Hant-HK";
                } else {
                    currentLanguage = "zh-Hant";
                }
            }
        }
        return currentLanguage;
    }
    
    public enum AccountLanuage {
        ENG("en", ""),
        ZHCN("zh", "CN"),
        ZHHK("zh", "HK"),
        ZHTW("zh", "TW"),
        JA("ja", ""),
        KO("ko", ""),
        ID("id", ""),
        TH("th", ""),
        ES("es", ""),
        PT("pt", ""),
        FR("fr", ""),
        VI("vi", ""),
        IT("it", ""),
        DE("de", "");
        
        public String lanCode;
        public String countryCode;
        
        AccountLanuage(String lanCode, String countryCode) {
            this.lanCode = lanCode;
            this.countryCode = countryCode;
        }
    }
}
