/*
 * Saves the switch's checked state as a boolean preference in the default SPUtils store under a
 * fixed key. The stateless listener is shared through one static instance.
 */
package app.devops.settings.ui;

import android.widget.CompoundButton;

import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;

import app.transfer.config.Sentinel;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

public final class TeemoToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final TeemoToggleListener INSTANCE = new TeemoToggleListener();

    //覆盖监听方法
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        Objects.requireNonNull(Sentinel.INSTANCE);
        // Passing true commits the value synchronously.
        SPUtils.getInstance().put("log_enable_meitu_teemo", isChecked, true);
    }
}
