/*
 * Copies the shown profile's numeric id to the clipboard when the copy control is tapped, then
 * shows the "id copied" toast.
 */
package app.ui.profile.dialog;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;

import app.clipboard.ToastUtils;
import app.download.permission.UserInfo;

import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.renvozo.manhattan.R;

public final class ProfileCopyIdClickListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public ProfileCopyIdClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Activity activity = this.activity;
        // The uid comes from the launch intent's intent_profile_uid extra. When that extra is
        // absent, the fallback is UserInfo's uid. For example, an extra of 42 copies the text
        // "42".
        ClipboardUtils.copyText(String.valueOf(activity.getIntent().getLongExtra("intent_profile_uid", UserInfo.INSTANCE.getUid())));
        ToastUtils.show(R.string.profile_bufang_id_copied, 0);
    }
}
