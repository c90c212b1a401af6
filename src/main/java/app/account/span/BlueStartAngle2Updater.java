package app.account.span;

import android.animation.ValueAnimator;

import com.renvozo.library.account.widget.AccountSdkLoadingView;

/**
 * Feeds each animation frame into blueStartAngle2. The animator must produce Float values, or the
 * cast throws ClassCastException.
 */
public class BlueStartAngle2Updater implements ValueAnimator.AnimatorUpdateListener {

	public final AccountSdkLoadingView loadingView;

	public BlueStartAngle2Updater(AccountSdkLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final AccountSdkLoadingView loadingView = this.loadingView;
		loadingView.blueStartAngle2 = (Float) animation.getAnimatedValue();
	}
}
