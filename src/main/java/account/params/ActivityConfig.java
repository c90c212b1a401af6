/*
 * Parameter type built from an Activity; it declares no fields, so an instance conveys only its
 * class.
 */
package account.params;

import android.app.Activity;

/**
 * 携带 Activity 的参数
 */
public class ActivityConfig {
    public ActivityConfig(Activity activity) {

    }
}
