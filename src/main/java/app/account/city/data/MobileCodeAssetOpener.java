/*
 * Opens the mobile country code asset that matches the current language tag, and stores that tag
 * in a static field as a side effect.
 */
package app.account.city.data;

import com.renvozo.library.account.util.AccountLanauageUtil;

import app.tracking.TrackingApplication;

import java.io.IOException;
import java.io.InputStream;

public class MobileCodeAssetOpener {
    public static String language;

    public static InputStream openMobileCodeStream() throws IOException {
        language = AccountLanauageUtil.getCurrentLanguageTag();
        // Tags are compared ignoring case. Both traditional tags, Hong Kong included, share the TW
        // file, and any other tag, such as "en", gets the EN file.
        if ("zh-Hans".equalsIgnoreCase(language)) {
            return TrackingApplication.currentApplication.getAssets().open("AccountSdk_MobileCode_CN.json");
        } else if ("zh-Hant".equalsIgnoreCase(language)) {
            return TrackingApplication.currentApplication.getAssets().open("AccountSdk_MobileCode_TW.json");
        } else if ("zh-Hant-HK".equalsIgnoreCase(language)) {
            return TrackingApplication.currentApplication.getAssets().open("AccountSdk_MobileCode_TW.json");
        } else {
            return TrackingApplication.currentApplication.getAssets().open("AccountSdk_MobileCode_EN.json");
        }
    }
}
