/*
 * Forwards a tap to the RetryListener supplied at construction by calling its retry method. A null
 * listener is accepted and makes the tap a no-op, with no exception thrown.
 */
package app.hangout.view;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final EmptyViewHelper.RetryListener callback;

    public RetryClickListener(EmptyViewHelper.RetryListener retryListener) {
        this.callback = retryListener;
    }

    //覆盖监听方法
    @Override
    public final void onClick(View view) {
        EmptyViewHelper.RetryListener retryListener = this.callback;
        EmptyViewHelper emptyViewHelper = EmptyViewHelper.INSTANCE;
        if (retryListener != null) {
            retryListener.retry();
        }
    }
}
