package account.history;

import com.renvozo.library.account.bean.AccountSdkPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-argument callback that passes the stored platform to owner.onPlatformClick. It returns
 * Unit because it has no result.
 */
public final class PlatformSelectAction implements Function0 {
    public final PlatformLoginPanel owner;
    public final AccountSdkPlatform platform;

    @Override
    public final Object invoke() {
        this.owner.onPlatformClick(this.platform);
        return Unit.INSTANCE;
    }

    public PlatformSelectAction(PlatformLoginPanel owner, AccountSdkPlatform platform) {
        this.owner = owner;
        this.platform = platform;
    }
}
