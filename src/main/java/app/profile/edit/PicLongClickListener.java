/*
 * Handles long presses on the picture grid. On the add slot it asks for storage permission, as a
 * tap does. On a picture it offers a single remove option in a bottom dialog and hands the pressed
 * position to a PicRemoveListener.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;
import java.util.Objects;

public final class PicLongClickListener implements OnItemLongClickListener {
    public final ProfileEditActivity activity;

    public PicLongClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ProfileEditActivity activity = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        if (position >= 1) {
            baseQuickAdapter.getData().size();
        }
        List<String> data = baseQuickAdapter.getData();
        // There is no range check here, unlike in PicClickListener, so the position must index the
        // adapter's data.
        if (TextUtils.isEmpty(data.get(position))) {
            activity.requestStoragePermission();
        } else {
            int i = 0;
            CommonBottomDialog.Companion companion2 = CommonBottomDialog.Companion;
            Objects.requireNonNull(companion2);
            CommonBottomDialog commonBottomDialog = new CommonBottomDialog();
            // removal is offered only while more than one picture remains
            if (data.size() > 2) {
                String[] strArr = new String[1];
                String a2 = StringUtils.getString(R.string.profile_remove_image);
                strArr[i] = a2;
                commonBottomDialog.setOptions(strArr);
                commonBottomDialog.setListener(new PicRemoveListener(activity, position));
                commonBottomDialog.show(activity.getSupportFragmentManager(), "");
            }
        }
        // The press is reported as handled in every branch, including when no dialog appears.
        return true;
    }
}
