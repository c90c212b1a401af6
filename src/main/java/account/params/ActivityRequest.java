/*
 * Parameter type built from an Activity; it declares no fields, so an instance conveys only its
 * class.
 */
package account.params;

import android.app.Activity;

/**
 * Activity 参数的封装
 */
public class ActivityRequest {
    public ActivityRequest(Activity activity) {

    }
}
