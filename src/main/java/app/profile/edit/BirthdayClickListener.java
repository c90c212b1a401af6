package app.profile.edit;

import android.view.View;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.manhattan.R;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import i.g.a.a.d0;

import java.util.Date;
import java.util.GregorianCalendar;

public final class BirthdayClickListener implements View.OnClickListener {
    public final ProfileEditActivity activity;

    public BirthdayClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditActivity activity = this.activity;
        ProfileEditActivity.Companion companion = ProfileEditActivity.acompanion;
        // This may be null. The birthday then falls back to the defaults below.
        UserBean user = activity.getUserViewModel().user;
        Number birthday;

        // preselected date when no birthday is set
        int year = 1999;
        int day = 14;
        int month = 1;
        // Year, month and day are split out of the stored birthday to preselect the picker.
        if (user != null && (birthday = user.getBirthday()) != null) {
            long longValue = birthday.longValue();
            String yearText = d0.a("yyyy").format(new Date(longValue));
            String monthText = d0.a("MM").format(new Date(longValue));
            String dayText = d0.a("dd").format(new Date(longValue));
            year = Integer.parseInt(yearText);
            month = Integer.parseInt(monthText);
            day = Integer.parseInt(dayText);
        }
        i.w.a.c builder = new i.w.a.c();
        builder.a = activity;
        builder.b = new BirthdayDateSetListener(user, activity);
        builder.e = R.style.NumberPickerStyle;
        builder.d = false;
        builder.c = true;
        // "MM" gives a month from 1 to 12, and GregorianCalendar counts months from 0. For
        // example, "03" becomes month 2, which is March.
        builder.f = new GregorianCalendar(year, month - 1, day);
        // Month 11 is December, so the latest selectable date is the last day of 2021.
        builder.h = new GregorianCalendar(2021, 11, 31);
        // Month 0 is January, so the earliest selectable date is the first day of 1900.
        builder.g = new GregorianCalendar(1900, 0, 1);
        if (builder.a == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else if (builder.h.getTime().getTime() > builder.g.getTime().getTime()) {
            new DatePickerDialog(builder.a, 0, builder.e, builder.b, builder.f, builder.g, builder.h, builder.c, builder.d).show();
        } else {
            throw new IllegalArgumentException("Max date is not after Min date");
        }
    }
}
