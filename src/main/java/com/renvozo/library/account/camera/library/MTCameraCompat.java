/*
 * Builds a permission-guide URL for a security program. It joins a fixed host prefix, the app
 * alias, "/setting/", the program's label, a short code and, when it is nonzero, the version code
 * after "#". The code comes from the program's identifier when that is non-empty, and otherwise
 * from a fixed table of package names.
 */
package com.renvozo.library.account.camera.library;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.StringHelper;

@Keep
public class MTCameraCompat {
    @SuppressWarnings("SpellCheckingInspection")
    public static String getPermissionGuideUrl(String appAlias, MTCamera.SecurityProgram program) {
        StringBuilder url = StringHelper.concatThreeToBuilder("https://api.guide-host.example/", appAlias, "/setting/");
        // The label is appended as it is, and a null label becomes the text "null".
        url.append(program.label).append("/");
        String identifier = null;
        // TextUtils.isEmpty is true for both null and "". A non-empty identifier that is not
        // recognized does not fall back to packageName, because of the else-if.
        if (!TextUtils.isEmpty(program.identifier)) {
            // Lowercasing makes the match case-insensitive. Known values are kept as they are and
            // any other value becomes null.
            identifier = program.identifier.toLowerCase();
            switch (identifier) {
                case "huawei":
                    identifier = "huawei";
                    break;
                case "xiaomi":
                    identifier = "xiaomi";
                    break;
                case "htc":
                    identifier = "htc";
                    break;
                case "meizu":
                    identifier = "meizu";
                    break;
                case "meitu":
                    identifier = "meitu";
                    break;
                case "samsung":
                    identifier = "samsung";
                    break;
                default:
                    identifier = null;
                    break;
            }
        } else if (!TextUtils.isEmpty(program.packageName)) {
            // A String switch matches with equals, so the package name has to match exactly, case
            // included.
            switch (program.packageName) {
                case "com.lbe.security":
                    identifier = "lbe";
                    break;
                case "com.qihoo360.mobilesafe":
                case "com.qihoo.antivirus":
                    identifier = "qihoo";
                    break;
                case "com.lenovo.safecenter":
                    identifier = "laq";
                    break;
                case "com.tencent.qqpimsecure":
                    identifier = "sjgj";
                    break;
                case "com.zte.heartyservice":
                    identifier = "zxgj";
                    break;
                case "com.kingroot.master":
                    identifier = "jhds";
                    break;
                case "com.coloros.safecenter":
                    identifier = "oppo";
                    break;
                case "com.iqoo.secure":
                    identifier = "igj";
                    break;
                case "com.yulong.android.security":
                case "com.yulong.android.seccenter":
                    identifier = "kgj";
                    break;
                default:
                    break;
            }
        }
        // A null identifier is appended as "null", so the path ends in ".../label/null".
        url.append(identifier);
        // A versionCode of 0 adds no suffix, while 37 adds "#37".
        if (program.versionCode != 0) {
            url.append("#").append(program.versionCode);
        }
        return url.toString();
    }
}
