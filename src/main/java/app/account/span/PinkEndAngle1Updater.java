package app.account.span;

import android.animation.ValueAnimator;

import com.renvozo.library.account.widget.AccountSdkLoadingView;

/**
 * Feeds each animation frame into pinkEndAngle1. The animator must produce Float values, or the
 * cast throws ClassCastException.
 */
public class PinkEndAngle1Updater implements ValueAnimator.AnimatorUpdateListener {

	public final AccountSdkLoadingView loadingView;

	public PinkEndAngle1Updater(AccountSdkLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final AccountSdkLoadingView loadingView = this.loadingView;
		loadingView.pinkEndAngle1 = (Float) animation.getAnimatedValue();
	}
}
