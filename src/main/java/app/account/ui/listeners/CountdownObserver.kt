/*
 * Renders each countdown tick onto the verify fragment's time label: a non-negative value is
 * milliseconds left, shown as whole seconds with a localized suffix, and a negative value switches
 * the label to its tappable request-again state.
 */
package app.account.ui.listeners

import androidx.annotation.ColorInt
import androidx.lifecycle.Observer
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment

/**
 * Observer attached to the Long countdown value in
 * [com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment].
 * Shows the remaining seconds while counting, and the request-again text once finished.
 */
class CountdownObserver<T>(
    val fragment: AccountSdkSmsVerifyFragment,
    @param:ColorInt val activeColor: Int,
    @param:ColorInt val idleColor: Int
) : Observer<T> {

    override fun onChanged(o: T) {
        // The cast assumes the observed value is a Long; any other type throws ClassCastException
        // here.
        val value = o as Long
        if (value >= 0L) {
            val tv = fragment.tvLoginTime
            // Integer division truncates, so 59999 ms shows as 59 followed by the seconds suffix,
            // and anything under 1000 shows 0.
            tv.text = String.format(
                "%s%s",
                (value / 1000).toString(),
                fragment.getResources().getString(R.string.accountsdk_count_down_seconds)
            )
            if (tv.currentTextColor != activeColor) {
                tv.setTextColor(activeColor)
            }
            // The label stays unclickable while counting, so a new code cannot be requested
            // mid-countdown.
            tv.isClickable = false
        } else {
            val tv = fragment.tvLoginTime
            if (tv.currentTextColor != idleColor) {
                tv.setTextColor(idleColor)
            }
            tv.text = fragment.getResources().getString(R.string.accountsdk_login_request_again)
            tv.setTextColor(tv.highlightColor)
            // Clickable again only once the value has gone negative.
            tv.isClickable = true
        }
    }
}
