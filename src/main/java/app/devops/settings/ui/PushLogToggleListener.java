/*
 * Persists a switch's checked state as a boolean in the default SPUtils store, keyed by one
 * constant. It keeps no state, so the shared instance suffices.
 */
package app.devops.settings.ui;

import android.widget.CompoundButton;

import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;

import app.transfer.config.Sentinel;

import com.blankj.utilcode.util.SPUtils;

import java.util.Objects;

public final class PushLogToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final PushLogToggleListener INSTANCE = new PushLogToggleListener();

    //覆盖监听方法
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        Objects.requireNonNull(Sentinel.INSTANCE);
        // This key is upper-case, unlike its sibling toggles. Preference keys are case-sensitive,
        // so readers must match it exactly.
        SPUtils.getInstance().put("LOG_ENABLE_MEITU_PUSH", isChecked, true);
    }
}
