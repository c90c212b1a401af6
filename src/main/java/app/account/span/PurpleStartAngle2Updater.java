/*
 * Copies each animated value into purpleStartAngle2 of the loading view. The animator must produce
 * Float values or the cast throws, and this listener requests no redraw.
 */
package app.account.span;

import android.animation.ValueAnimator;

import com.renvozo.library.account.widget.AccountSdkLoadingView;

public class PurpleStartAngle2Updater implements ValueAnimator.AnimatorUpdateListener {
	public final AccountSdkLoadingView loadingView;

	public PurpleStartAngle2Updater(AccountSdkLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

		final AccountSdkLoadingView loadingView = this.loadingView;
		loadingView.purpleStartAngle2 = (Float) animation.getAnimatedValue();
	}
}
