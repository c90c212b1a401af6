/*
 * Animator listener that copies each animated value into the loading view's field k. The animator
 * must produce Float values, as ValueAnimator.ofFloat does, or the cast throws.
 */
package app.account.span;

import android.animation.ValueAnimator;

import com.renvozo.library.account.widget.AccountSdkLoadingView;

public class LoadingProgressListenerK implements ValueAnimator.AnimatorUpdateListener {

    public final AccountSdkLoadingView loadingView;

    public LoadingProgressListenerK(AccountSdkLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float animatedValue = (Float) animation.getAnimatedValue();
        loadingView.k = animatedValue;
    }
}
