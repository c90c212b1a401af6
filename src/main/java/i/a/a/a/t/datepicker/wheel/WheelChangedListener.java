package i.a.a.a.t.datepicker.wheel;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

public interface WheelChangedListener {
    void onChanged(AccountSdkWheelView wheel, int oldValue, int newValue);
}
