/*
 * Wraps a nullable Activity; the one-argument constructor sets it, while the position, scene and
 * extra constructor leaves it null, so any reader must check for null.
 */
package account.params;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;

/**
 * 包含 Activity 引用
 */
public class ActivityPhoneHolder {

    @Nullable
    public Activity activity;

    public ActivityPhoneHolder(@Nullable Activity activity) {
        this.activity = activity;
    }

    public ActivityPhoneHolder(int position, SceneType sceneType, AccountSdkPhoneExtra extra) {
    }
}
