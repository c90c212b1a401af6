/*
 * Holds no state; constructing one only evaluates TextUtils.isEmpty on the message.
 */
package app.puff.impl;

import android.text.TextUtils;

public class ErrorInfo {

    public ErrorInfo(String msg) {
        TextUtils.isEmpty(msg);
    }

}
