/*
 * Notified when a wheel starts scrolling and when it finishes.
 */
package com.renvozo.library.account.widget.date.wheel;


public interface WheelScrollListener {
    void onScrollingFinished(AccountSdkWheelView wheel);

    void onScrollingStarted(AccountSdkWheelView wheel);
}
