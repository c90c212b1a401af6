/*
 * Fills the profile's teammate row whenever team info arrives. The container is revealed in every
 * case, and when the info is present the observer builds a horizontal avatar list with a click
 * listener. That listener shares the same TeamInfoBean, so tapped positions line up with the list
 * the adapter shows.
 */
package app.ui.profile.dialog;

import android.view.View;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.groupdating.adapter.TeammateAvatarAdapter;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;

public final class TeamInfoObserver implements Observer {

    public final ProfileActivity activity;

    public TeamInfoObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        TeamInfoBean teamInfo = (TeamInfoBean) value;
        // The container is shown and the placeholder hidden even for a null result. INVISIBLE
        // keeps the placeholder's layout space, unlike GONE.
        activity.getBinding().teamContainer.setVisibility(View.VISIBLE);
        activity.getBinding().teamPlaceholder.setVisibility(View.INVISIBLE);
        if (teamInfo != null) {
            // A fresh adapter and layout manager are made on every emission, so each update fully
            // replaces the previous teammate row.
            BaseQuickAdapter<UserBean, BaseViewHolder> adapter = new TeammateAvatarAdapter(teamInfo.getUserList());
            activity.getBinding().teammateList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            activity.getBinding().teammateList.setAdapter(adapter);
            // The listener gets the same teamInfo, so its getUserList() is the list this adapter
            // was built from.
            adapter.setOnItemClickListener(new TeammateClickListener(teamInfo, activity));
        }
    }
}
