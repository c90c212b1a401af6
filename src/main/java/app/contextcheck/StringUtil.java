/*
 * Compares strings while treating null and empty as equal, so null and "" match; any other pair
 * needs plain equality.
 */
package app.contextcheck;

import android.text.TextUtils;

public final class StringUtil
{


    public static boolean isEqualOrBothEmpty(String value1, String value2)
    {
        final boolean isBothEmpty = TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2);
        return isBothEmpty || TextUtils.equals(value1, value2);
    }

}
