package account.history;

import com.renvozo.library.account.bean.AccountSdkPlatform;

import n.Unit;
import n.t.a.Function0;

/**
 * A no-argument callback that passes the stored platform to owner.onPlatformSelected. It returns
 * Unit because it has no result.
 */
public final class PlatformSelectAction implements Function0 {
    public final PlatformLoginPanel owner;
    public final AccountSdkPlatform platform;

    @Override
    public final Object invoke() {
        this.owner.onPlatformSelected(this.platform);
        return Unit.INSTANCE;
    }

    public PlatformSelectAction(PlatformLoginPanel owner, AccountSdkPlatform platform) {
        this.owner = owner;
        this.platform = platform;
    }
}
