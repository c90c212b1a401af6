package account.network;

import app.account.event.LoginResultCallback;

import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;

/**
 * RefreshFailTask will be executed on failure, it will trigger the callback,
 * see {@link LoginResultCallback}
 *
 */
public final class RefreshFailTask implements Runnable {
	public final LoginResultCallback callback;
	public final AccountSdkLoginResponseBean.MetaBean meta;

	public RefreshFailTask(LoginResultCallback callback, AccountSdkLoginResponseBean.MetaBean meta) {
		this.callback = callback;
		this.meta = meta;
	}

	@Override
	public void run() {
		// meta goes through string concatenation, so a null meta produces the text "null" rather
		// than throwing.
		if (callback != null) {
			callback.onFail("refresh fail.error:" + meta);
		}
	}
}
