/*
 * Renders each observed user bean onto the profile edit screen: the text rows, the birthday as a
 * date, the picture grid and the picture counter. The grid list built here is what
 * PicClickListener and PicLongClickListener later read through the adapter, with an empty string
 * as the trailing add slot.
 */
package app.profile.edit;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.manhattan.R;

import app.download.permission.UserInfo;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class ProfileEditBeanObserver implements Observer {
    public final ProfileEditActivity activity;

    public ProfileEditBeanObserver(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        ProfileEditActivity activity = this.activity;
        UserBean bean = (UserBean) obj;
        ProfileEditActivity.Companion aCompanion = ProfileEditActivity.Companion;
        Objects.requireNonNull(activity);
        // A null bean leaves the screen as it was.
        if (bean != null) {
            activity.getBinding().tvNickname.setText(bean.getNickname());
            // The shown id comes from the UserInfo singleton, not from the bean.
            activity.getBinding().tvUserId.setText(UserInfo.INSTANCE.getUserIdStr());

            Number birthday = bean.getBirthday();
            // With no birthday, the previous text stays and is not cleared. The date is formatted
            // in the device's default time zone, the same zone BirthdayDateSetListener uses to
            // build local midnight, so the picked day reads back unchanged.
            if (birthday != null) {
                long longValue = birthday.longValue();
                activity.getBinding().tvBirthday.setText(TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(new Date(longValue)));
            }
            activity.getBinding().tvPlace.setText(bean.getPlace());
            activity.getBinding().tvDesc.setText(bean.getDes());
            activity.getBinding().tvSchool.setText(bean.getSchool());
            activity.getBinding().tvCompany.setText(bean.getCompany());
            activity.getBinding().tvJob.setText(bean.getJob());
            // The adapter gets a fresh list, so adding the slot leaves the bean's own list
            // untouched.
            ArrayList arrayList = new ArrayList();
            List<String> pic = bean.getPic();
            // The count is taken before the slot is added. With 3 pictures, the list becomes [p1,
            // p2, p3, ""] and the counter gets 3 and 6.
            int size = pic == null ? 0 : pic.size();
            if (pic != null) {
                arrayList.addAll(pic);
            }
            // an empty entry is the "add picture" slot, shown while fewer than 6 pictures exist
            if (arrayList.size() < 6) {
                arrayList.add("");
            }
            // setNewInstance replaces the adapter's data with this list, which the click listeners
            // then index by position.
            activity.getEditImageAdapter().setNewInstance(arrayList);
            activity.getBinding().tvPicCount.setText(StringUtils.getString(R.string.profile_edit_more_picture, Integer.valueOf(size), Integer.valueOf(6)));
        }
    }
}
