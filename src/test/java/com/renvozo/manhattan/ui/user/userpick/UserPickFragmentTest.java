/*
 * Walks the user-mark flow from start to finish. One empty speaker is handed to the mark screen,
 * and tapping its row opens the user picker. Typing a name searches the in-process backend, and
 * tapping the first result puts that user on the speaker and closes the picker.
 */
package com.renvozo.manhattan.ui.user.userpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.ui.xtool.ZitiaoUserMarkActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** Pick a user: the user-mark screen opens the picker, a search finds a user, a tap marks the speaker. */
@RunWith(RobolectricTestRunner.class)
public class UserPickFragmentTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        synchronized (store) {
            // Seeded under the store lock with only an id and a screen name; the name is what the
            // search looks for.
            Store.Account friend = new Store.Account();
            friend.id = store.nextId();
            friend.screenName = "小明";
            store.accounts.put(friend.id, friend);
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void searchedUserPickedFromTheMarkScreenMarksTheSpeaker() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SpeakerBean speaker = new SpeakerBean();
        ZitiaoUserMarkActivity.Companion.start(home, Collections.singletonList(speaker));
        ZitiaoUserMarkActivity mark = Robolectric.buildActivity(ZitiaoUserMarkActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView speakers = mark.findViewById(R.id.recyclerview);
        // The list is measured and laid out at 1080 by 1920 so it creates rows and getChildAt(0)
        // returns the speaker's row.
        speakers.measure(1080, 1920);
        speakers.layout(0, 0, 1080, 1920);
        speakers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker is found under the empty tag it was shown with.
        UserPickFragment picker = (UserPickFragment) mark.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) picker.getDialog().findViewById(R.id.search_edit_text)).setText("小明");
        // Advances the main looper's clock by 300 ms, so any task the text change posted with a
        // delay up to that long gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView results = null;
        // Polls up to 250 times, with 20 ms sleeps, until the results list has items and laid-out
        // rows. Each round looks the list up again as the picker's second child fragment and lays
        // it out again, so newly arrived items get rows.
        for (int i = 0; i < 250 && (results == null || results.getAdapter().getItemCount() == 0
                || results.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            results = picker.getChildFragmentManager().getFragments().get(1).getView()
                    .findViewById(R.id.recyclerview);
            results.measure(1080, 1920);
            results.layout(0, 0, 1080, 1920);
        }
        results.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pick is applied to the mark screen's first speaker, and the picker dialog is gone
        // afterward.
        assertEquals("小明", mark.getSpeakers().get(0).getUser().getNickname());
        assertNull(mark.getSupportFragmentManager().findFragmentByTag(""));
    }
}
