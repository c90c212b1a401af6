/*
 * Starts the hangout preview activity the way a confirm screen would, with a draft, the creator
 * uid and the team in its intent, then checks what the preview fragment binds. The title bar and
 * the poi text show the draft's name, and the subtitle and formatted start time come from the
 * draft. The member list shows both users with the creator moved to the front, and a tap on the
 * map starts a geo intent for the draft's coordinates and place.
 */
package com.renvozo.groupdating.ui.hangout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.FragmentHangoutPreviewBindingImpl;
import com.renvozo.groupdating.model.bean.HangoutDTO;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.hangout.preview.HangoutEditPreviewActivity;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Preview before publishing: the activity and its fragment run as the confirm screen starts them, bound through
 * the groupdating binder mapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutEditPreviewTest extends AppTestBase {

    /**
     * Minimal member with only uid and nickname set.
     */
    private static UserBean user(long uid, String nickname) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setNickname(nickname);
        return user;
    }

    @Test
    public void previewShowsTheDraftWithTheCreatorFirstAndOpensTheMapOnATap() {
        // The assertions below check this draft's start time 1_700_000_000_000L, its longitude
        // 116.19, its latitude 39.99 and its place 香山公园.
        HangoutDTO draft = new HangoutDTO(null, "周末爬山", "带水", "香山公园", 0, 1_700_000_000_000L, "爬山",
                Arrays.asList("https://img.test/1.jpg", "https://img.test/2.jpg"), 3L, "116.19", "39.99", null, "010",
                "北京", 7001L, 55L, 2);
        TeamInfoBean team = new TeamInfoBean();
        // Creator 7001 is second in this list, so the check at the end shows the preview moved it
        // to the front of the test's own team object.
        team.setUserList(new ArrayList<>(Arrays.asList(user(7002, "小李"), user(7001, "小王"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HangoutEditPreviewActivity.class)
                .putExtra("hangout_data", draft).putExtra("create_uid", 7001L).putExtra("team_data", team);

        HangoutEditPreviewActivity activity =
                Robolectric.buildActivity(HangoutEditPreviewActivity.class, intent).setup().get();
        // Runs posted main-thread work so the fragment is attached and filled before the lookups.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("周末爬山", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        HangoutPreviewFragment fragment = (HangoutPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.details_fragment);
        assertNotNull(fragment);
        FragmentHangoutPreviewBindingImpl binding = (FragmentHangoutPreviewBindingImpl) fragment.binding;
        // Applies pending data-binding changes now instead of on the next frame, so the views hold
        // their values when read.
        binding.executePendingBindings();
        assertEquals("周末爬山", binding.poiView.getText().toString());
        // The expected string is made with the view model's own formatter, so the expected text
        // and the shown text come from the same format.
        assertEquals(HangoutViewModel.Companion.createDateFormat().format(1_700_000_000_000L),
                binding.titleView.getText().toString());
        assertEquals("我们请客", binding.subtitleView.getText().toString());
        assertEquals(View.VISIBLE, binding.mapCard.getVisibility());
        RecyclerView members = binding.teamAvatarList;
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(7001L, team.getUserList().get(0).getUid());

        binding.mapView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The geo URI gives latitude before longitude, the reverse of the draft's argument order,
        // and labels the pin with the place.
        assertEquals("geo:0,0?q=39.99,116.19(香山公园)", map.getDataString());
    }
}
