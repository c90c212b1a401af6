/*
 * Passes a tap on a banner page in the hangout preview to TransferManager.show, together with the
 * fragment's activity, its parent fragment manager, the full banner image list and the tapped
 * index. The image list is fixed when the listener is built, so later changes to the banner's data
 * are not seen unless a new listener is set.
 */
package ui.hangout.preview.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.youth.banner.listener.OnBannerListener;

import app.download.permission.TransferManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BannerClickListener implements com.youth.banner.listener.OnBannerListener<String> {
    public final HangoutPreviewFragment fragment;
    public final List images;

    public BannerClickListener(HangoutPreviewFragment fragment, List images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public final void OnBannerClick(String obj, int i) {
        Fragment fragment = this.fragment;
        List images = this.images;
        HangoutPreviewFragment.Companion companion = HangoutPreviewFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TransferManager transferManager = TransferManager.INSTANCE;
        // getActivity returns null once the fragment is detached, and that value is passed on
        // unchanged.
        FragmentActivity activity = fragment.getActivity();
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
        transferManager.show(activity, parentFragmentManager, images, false, false, i);
    }
}
