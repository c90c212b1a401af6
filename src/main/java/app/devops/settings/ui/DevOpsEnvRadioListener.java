/*
 * Turns the checked environment radio button into an environment string and stores it through
 * ServerEnv. It then copies ServerEnv's current value into the dialog's serverEnvTag. The apply
 * listener compares that tag with serverEnvParam to decide whether to clean up before restarting.
 */
package app.devops.settings.ui;

import android.widget.RadioGroup;

import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.manhattan.R;

import app.transfer.config.ServerEnv;

import kotlin.jvm.internal.Intrinsics;

public final class DevOpsEnvRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * This is the dialog whose serverEnvTag is rewritten on every checked change.
     */
    public final DevOpsDialogFragment dialog;

    public DevOpsEnvRadioListener(DevOpsDialogFragment devOpsDialogFragment) {
        this.dialog = devOpsDialogFragment;
    }

    //覆盖监听方法
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        final DevOpsDialogFragment devOpsDialogFragment = this.dialog;
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        Intrinsics.checkNotNullParameter(devOpsDialogFragment, "this$0");
        // Any other id leaves ServerEnv untouched, yet the dialog still receives whatever value
        // ServerEnv already held.
        switch (checkedId) {
            case R.id.rb_env_pre_http:
                //设置环境字符串
                ServerEnv.INSTANCE.setServerEnv("server_env_param_pre_http");
                break;
            case R.id.rb_env_pre_https:
                //设置环境字符串
                ServerEnv.INSTANCE.setServerEnv("server_env_param_pre_https");
                break;
            case R.id.rb_env_release:
                //设置环境字符串
                ServerEnv.INSTANCE.setServerEnv("server_env_param_release");
                break;
        }
        //赋值环境字符串
        devOpsDialogFragment.serverEnvTag = ServerEnv.INSTANCE.getServerEnv();
    }
}
