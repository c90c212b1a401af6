/*
 * Gson wrappers for the account code. Both parse methods report bad input through
 * AccountLogReport, including the raw text, and return null instead of throwing. One static Gson
 * instance serves every call.
 */
package app.account.flow;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.renvozo.library.account.open.AccountLogReport;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public final class JsonUtils {
    /**
     * Gson instances are thread-safe, so one shared instance is reused by every call.
     */
    public static Gson gson = new Gson();

    private JsonUtils() {

    }

    @Nullable
    public static <T> T fromJson(String value, Class<T> clazz) {
        try {
            // Gson returns null for null or empty input, the same as the failure path below.
            return gson.fromJson(value, clazz);
        } catch (Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.INVALID_DATA,
                    AccountLogReport.Field.ERROR_INFO, "fromJson", e.getMessage() + ", RawData:" + value);
        }
        return null;
    }

    public static <T> ArrayList<T> fromJsonToList(String value, Class<T> clazz) {
        // Builds the runtime type ArrayList<clazz> so Gson creates clazz elements rather than
        // generic maps; clazz AccountSdkLoginSuccessBean gives
        // ArrayList<AccountSdkLoginSuccessBean>.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz);
        try {
            return gson.fromJson(value, type);
        } catch (Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.INVALID_DATA,
                    AccountLogReport.Field.ERROR_INFO, "fromJsonToList", e.getMessage() + ", RawData:" + value);
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
