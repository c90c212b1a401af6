/*
 * Drives MessageVoiceView by clicks under Robolectric and checks its playing flag, unread dot,
 * duration label and the events its play listener receives. The second test registers a clip with
 * ShadowMediaPlayer so the shared MessageVoicePlayer can prepare and play it. stopPlayer stops
 * that shared player after every test so no playback carries into the next.
 */
package com.renvozo.groupdating.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;
import com.renvozo.testing.AppTestBase;

import app.message.voice.MessageVoicePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** A voice message is played and stopped by tapping its view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class MessageVoiceViewTest extends AppTestBase {

    /**
     * Registered with ShadowMediaPlayer in the second test, so the player can open this URL as a
     * 2000 ms clip.
     */
    private static final String URL = "http://voice.test/a.m4a";

    @After
    public void stopPlayer() {
        MessageVoicePlayer.getInstance().stop();
    }

    @Test
    public void tapPlaysThenStopsAndTellsTheListeners() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageVoiceView view = new MessageVoiceView(activity);
        List<String> events = new ArrayList<>();
        view.addOnPlayListener(new MessageVoiceView.OnPlayListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onError(String message) { events.add("error " + message); }
            @Override public void onPlay() { events.add("play"); }
        });
        // 5999 ms is shown as 5", so the label drops the fraction of a second rather than rounding
        // up to 6.
        view.setVoiceDuration(5999);
        assertEquals("5\"", ((TextView) view.findViewById(R.id.tv_duration)).getText().toString());

        view.setEnablePlay(true);
        view.performClick();
        assertTrue(view.playing);
        assertEquals(View.GONE, view.unreadDot.getVisibility());
        view.performClick();
        assertFalse(view.playing);
        // Only play and start are recorded: stopping by a second tap sends neither complete nor
        // error.
        assertEquals(List.of("play", "start"), events);

        // Disabled play: taps do nothing.
        view.setEnablePlay(false);
        view.performClick();
        assertFalse(view.playing);
        assertEquals(2, events.size());
    }

    @Test
    public void tapPlaysTheMessagesClipAndTheViewShowsItAgainWhenReattached() {
        // MediaInfo(2000, 0) describes a 2000 ms clip with no preparation delay, so prepare
        // completes as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageVoiceView view = new MessageVoiceView(activity);
        view.audioUrl = URL;
        view.setEnablePlay(true);
        // The view is attached to the window here, so the later swap of content detaches and
        // reattaches it.
        activity.setContentView(view);

        view.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(view.playing);
        assertEquals(URL, view.player.currentUrl);
        assertTrue(view.player.mediaPlayer.isPlaying());

        // Scrolled out of and back into the list while the clip plays: still shown as playing.
        activity.setContentView(new View(activity));
        activity.setContentView(view);
        assertTrue(view.playing);
    }
}
