package i.a.a.a.t.datepicker.wheel;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

public interface WheelScrollListener {
    void onScrollingFinished(AccountSdkWheelView wheel);

    void onScrollingStarted(AccountSdkWheelView wheel);
}
