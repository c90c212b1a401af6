/*
 * Passes failures straight to the wrapped callback, but on success starts the unbind-phone request
 * for that activity and hands the same delegate on to it.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class DelegatingCallback implements PhoneAccountActions.ResultCallback {
    public final PhoneAccountActions.ResultCallback delegate;

    public DelegatingCallback(PhoneAccountActions.ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure() {
        delegate.onFailure();
    }

    @Override
    public void onSuccess(BaseAccountSdkActivity activity) {
        PhoneAccountActions.requestUnbindPhone(activity, delegate);
    }
}
