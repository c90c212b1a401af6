/*
 * Handles the date chosen in the birthday picker. It turns the picked year, month and day into
 * epoch milliseconds, writes that value into both the held user and a fresh parameter bean, and
 * hands both to the activity's user view model.
 */
package app.profile.edit;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.bean.UserParamsBean;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import java.util.GregorianCalendar;

public final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final UserBean $data;
    public final ProfileEditActivity $this_apply;

    public BirthdayDateSetListener(UserBean user, ProfileEditActivity activity) {
        this.$data = user;
        this.$this_apply = activity;
    }

    /**
     * Saves the picked day (local midnight) as the user's birthday; with no user nothing is sent.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if ($data == null) {
            return;
        }
        // GregorianCalendar counts months from 0, as the picker does, so monthOfYear passes
        // through unchanged. For example, picking 14 March 1999 arrives here as (1999, 2, 14).
        long birthday = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTimeInMillis();
        UserParamsBean params = new UserParamsBean();
        params.setBirthday(birthday);
        $data.setBirthday(birthday);
        $this_apply.getUserViewModel().updateUserInfo(params, $data, false);
    }
}
