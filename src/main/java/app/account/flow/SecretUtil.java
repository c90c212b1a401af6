/*
 * Encodes a string with the secret library's encoder; it returns null for null or empty input, and
 * also returns null after logging if the encoder throws.
 */
package app.account.flow;

import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.secret.MtSecret;

public class SecretUtil {

    public static String encrypt(String str, boolean isCompress) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return MtSecret.ToolMtEncode(str, isCompress);
            } catch (Throwable e) {
                AccountSdkLog.error(e.toString());
            }
        }
        return null;
    }
}
