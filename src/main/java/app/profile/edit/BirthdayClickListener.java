package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.manhattan.R;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;

public final class BirthdayClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public BirthdayClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditActivity activity = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.Companion;
        // This may be null. The birthday then falls back to the defaults below.
        UserBean user = activity.getUserViewModel().getCurrentUser();
        Number birthday;

        // preselected date when no birthday is set
        int year = 1999;
        int day = 14;
        int month = 1;
        // Year, month and day are split out of the stored birthday to preselect the picker.
        if (user != null && (birthday = user.getBirthday()) != null) {
            long longValue = birthday.longValue();
            String yearText = TimeUtils.getSafeDateFormat("yyyy").format(new Date(longValue));
            String monthText = TimeUtils.getSafeDateFormat("MM").format(new Date(longValue));
            String dayText = TimeUtils.getSafeDateFormat("dd").format(new Date(longValue));
            year = Integer.parseInt(yearText);
            month = Integer.parseInt(monthText);
            day = Integer.parseInt(dayText);
        }
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(activity);
        builder.callback(new BirthdayDateSetListener(user, activity));
        builder.spinnerTheme(R.style.NumberPickerStyle);
        builder.showTitle(false);
        builder.showDaySpinner(true);
        // "MM" gives a month from 1 to 12, and the builder counts months from 0. For
        // example, "03" becomes month 2, which is March.
        builder.defaultDate(year, month - 1, day);
        // Month 11 is December, so the latest selectable date is the last day of 2021.
        builder.maxDate(2021, 11, 31);
        // Month 0 is January, so the earliest selectable date is the first day of 1900.
        builder.minDate(1900, 0, 1);
        // build() throws when the context is missing or the max date is not after the min date.
        builder.build().show();
    }
}
