/*
 * Routes a tap on a platform item to the owning panel, using the view's tag as the platform to act
 * on.
 */
package account.history;

import android.view.View;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;

public final class PlatformClickListener implements View.OnClickListener {
    public final PlatformLoginPanel owner;

    public PlatformClickListener(PlatformLoginPanel owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Drops taps within 500 ms of the last one and taps on views whose tag is not a platform.
        if (!AccountSdkBaseFragment.isFastClick(500L) && view.getTag() instanceof AccountSdkPlatform) {
            owner.onPlatformClick((AccountSdkPlatform) view.getTag());
        }
    }
}
