/*
 * Handles taps on the profile picture grid. Tapping the empty add slot asks the activity for
 * storage permission. Tapping a picture opens a preview of the pictures through TransferManager,
 * starting at the tapped one.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;

import app.download.permission.TransferManager;

import java.util.List;

public final class PicClickListener implements OnItemClickListener {
    public final ProfileEditActivity activity;

    public PicClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ProfileEditActivity aComponent = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // Taps at positions outside the adapter's data are ignored.
        if (position >= 0 && position < baseQuickAdapter.getData().size()) {
            List<String> data = baseQuickAdapter.getData();
            // TextUtils.isEmpty is true for null as well as "", so either counts as the add slot.
            if (TextUtils.isEmpty(data.get(position))) {
                aComponent.requestStoragePermission();
                return;
            }
            // leave the trailing "add picture" slot out of the preview
            List<String> subList = TextUtils.isEmpty(data.get(data.size() - 1)) ? data.subList(0, data.size() - 1) : data;
            TransferManager transferManager = TransferManager.INSTANCE;
            ProfileEditActivity aComponent2 = aComponent;
            FragmentManager supportFragmentManager = aComponent.getSupportFragmentManager();
            transferManager.show(aComponent2, supportFragmentManager, subList, false, false, position);
        }
    }
}
