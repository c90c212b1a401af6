/*
 * Opens an image viewer over the profile banner when a banner item is tapped. The tapped position,
 * the whole URL list and the activity's support fragment manager all go to TransferManager, so the
 * viewer can start on the tapped image.
 */
package app.ui.profile.dialog;

import androidx.fragment.app.FragmentManager;

import app.download.permission.TransferManager;

import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public final class ProfileBannerClickListener implements OnBannerListener {

    public final ProfileActivity activity;

    /**
     * The banner position is used as an index into this list, so the list must be in the same
     * order as the banner items.
     */
    public final List<String> urlList;

    public ProfileBannerClickListener(ProfileActivity activity, List<String> urlList) {
        this.activity = activity;
        this.urlList = urlList;
    }

    @Override
    public final void OnBannerClick(final Object data, final int position) {
        TransferManager transferManager = TransferManager.INSTANCE;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The banner's data argument is ignored. Only the position picks which URL the viewer
        // starts on.
        transferManager.show(activity, supportFragmentManager, urlList, false, false, position);
    }
}
