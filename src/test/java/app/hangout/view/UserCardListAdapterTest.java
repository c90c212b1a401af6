/*
 * Binds one UserBean into a UserCardListAdapter view holder and checks what the card shows, which
 * rows it hides, how the photo buttons move through the user's pictures, and what a tap on the
 * card hands back. Each test builds an activity only to give a RecyclerView its context. Each test
 * then creates and binds the holder directly rather than through a layout pass. The photo position
 * lives on the UserBean as imageShowIndex, so the adapter's buttons and later binds all read and
 * change that one field.
 */
package app.hangout.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A user card of a team card: name and age, what is hidden when empty, and stepping through the photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class UserCardListAdapterTest extends AppTestBase {

    @Test
    public void cardShowsTheUserAndStepsThroughThePhotos() {
        // setup() runs the activity through create, start and resume, so its context can carry
        // views.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserBean user = new UserBean();
        user.setNickname("Ann");
        user.setCompany("Acme");
        user.setPic(List.of("file:///1.jpg", "file:///2.jpg"));
        List<UserBean> tapped = new ArrayList<>();
        List<UserBean> users = new ArrayList<>(List.of(user));
        // The adapter takes a Kotlin function, so the lambda must return kotlin.Unit.INSTANCE; it
        // records each user the card reports as tapped.
        UserCardListAdapter adapter = new UserCardListAdapter(users, u -> { tapped.add(u); return kotlin.Unit.INSTANCE; });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // With a single item, position 0 gives the only view type; creating and binding by hand
        // avoids waiting for the list to lay itself out.
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        // No birthday: no age; no school, job or intro: those rows are hidden; company alone keeps its row.
        assertEquals("Ann", ((TextView) holder.getView(R.id.user_name_age_text)).getText().toString());
        assertEquals(View.GONE, holder.getView(R.id.user_school_text).getVisibility());
        // The expected company text ends in a space, with nothing after it since no job is set.
        assertEquals("Acme ", ((TextView) holder.getView(R.id.user_company_text)).getText().toString());
        assertEquals(View.VISIBLE, holder.getView(R.id.user_company_text).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.user_summary_icon).getVisibility());

        View pre = holder.getView(R.id.pre_avatar_button);
        View next = holder.getView(R.id.next_avatar_button);
        // Two photos and index 0: there is nothing before the first photo, but one after it.
        assertEquals(View.GONE, pre.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The click writes the new position into the bean itself, not into the holder.
        assertEquals(1, user.getImageShowIndex());
        assertEquals(View.VISIBLE, pre.getVisibility());
        // Index 1 is the last of two photos, so the next button hides and the previous one shows.
        assertEquals(View.GONE, next.getVisibility());
        pre.performClick();
        assertEquals(0, user.getImageShowIndex());
        assertEquals(View.GONE, pre.getVisibility());

        // A tap on the whole card passes the bound user, and only that user, to the callback.
        holder.itemView.performClick();
        assertEquals(List.of(user), tapped);
    }

    /** A card bound again on the photo the user stepped to (as when it scrolls back) can still step back, not on. */
    @Test
    public void cardBoundAgainOnTheLastPhotoCanStepBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserBean user = new UserBean();
        user.setNickname("Ann");
        user.setPic(List.of("file:///1.jpg", "file:///2.jpg"));
        // This test does not check taps, so the callback does nothing.
        UserCardListAdapter adapter = new UserCardListAdapter(new ArrayList<>(List.of(user)), u -> kotlin.Unit.INSTANCE);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // Moves to the second photo before binding again.
        holder.getView(R.id.next_avatar_button).performClick();

        // Binding again reads imageShowIndex from the bean, so the card stays on photo 1 instead
        // of going back to photo 0, and the buttons follow that index.
        adapter.bindViewHolder(holder, 0);
        assertEquals(1, user.getImageShowIndex());
        assertEquals(View.VISIBLE, holder.getView(R.id.pre_avatar_button).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.next_avatar_button).getVisibility());
        holder.getView(R.id.pre_avatar_button).performClick();
        assertEquals(0, user.getImageShowIndex());
    }
}
