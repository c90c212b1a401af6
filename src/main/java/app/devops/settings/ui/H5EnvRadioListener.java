/*
 * Records the chosen H5 environment. The release or test radio button writes its matching string
 * to the default SPUtils store under a single shared key. Any other id writes nothing, so the last
 * stored choice stays in place for later readers of that key.
 */
package app.devops.settings.ui;

import android.widget.RadioGroup;

import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

import app.transfer.config.ServerEnv;

import kotlin.jvm.internal.Intrinsics;

public final class H5EnvRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The listener holds no state, so this one instance can serve the whole radio group.
     */
    public static final H5EnvRadioListener INSTANCE = new H5EnvRadioListener();

    //覆盖监听方法
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        switch (checkedId) {
            case R.id.rb_env_h5_release:
                ServerEnv serverEnv = ServerEnv.INSTANCE;
                Objects.requireNonNull(serverEnv);
                String releaseEnv = "server_env_h5_param_release";
                Intrinsics.checkNotNullParameter(releaseEnv, "env");
                SPUtils prefs = SPUtils.getInstance();
                // Commits synchronously. The release and test branches differ only in the string
                // they write, and each one returns right after writing.
                prefs.put("server_env_h5_type_key", releaseEnv, true);
                return;
            case R.id.rb_env_h5_test:
                ServerEnv testServerEnv = ServerEnv.INSTANCE;
                Objects.requireNonNull(testServerEnv);
                String testEnv = "server_env_h5_param_test";
                Intrinsics.checkNotNullParameter(testEnv, "env");
                SPUtils testPrefs = SPUtils.getInstance();
                String key = "server_env_h5_type_key";
                testPrefs.put(key, testEnv, true);
                return;
            default:
                return;
        }
    }
}
