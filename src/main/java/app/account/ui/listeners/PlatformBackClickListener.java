package app.account.ui.listeners;

import android.view.View;

import com.renvozo.library.account.activity.login.fragment.PlatformLoginFragment;
import com.renvozo.library.account.common.enums.SceneType;

import account.network.StatisticsUtil;

/**
 * Back button handler for PlatformLoginFragment that reports a full-screen statistics event and
 * then finishes the hosting activity. This closes the whole screen rather than popping just the
 * fragment.
 */
public final class PlatformBackClickListener implements View.OnClickListener {

    public final PlatformLoginFragment fragment;

    public PlatformBackClickListener(PlatformLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN,
                "2", "2", "C2A2L8");
        // getActivity() is used unchecked, so the fragment must be attached when the click
        // arrives.
        fragment.getActivity().finish();
    }
}
