package app.profile.edit;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

/**
 * Holds the user and activity for the date picker. The user may be null because the click listener
 * passes it unchecked.
 */
public final class BirthdayDateSetListener implements DatePickerDialog.a {
    public final UserBean $data;
    public final ProfileEditActivity $this_apply;

    public BirthdayDateSetListener(UserBean user, ProfileEditActivity activity) {
        this.$data = user;
        this.$this_apply = activity;
    }
}
