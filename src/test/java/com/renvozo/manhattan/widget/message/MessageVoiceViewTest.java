/*
 * Drives a MessageVoiceView against Robolectric's shadow media player to check its playback states
 * and its note display. A shared listener logs each callback into one list, so each test asserts
 * the exact order of play, stop, complete and error events, while the player singleton is stopped
 * after every test.
 */
package com.renvozo.manhattan.widget.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager;
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView;
import com.renvozo.testing.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageVoiceViewTest extends AppTestBase {

    /**
     * One source key used both to register shadow media behaviour and as the key the player
     * reports while playing.
     */
    private static final String URL = "http://voice.test/a.m4a";

    /**
     * Filled by the listener that voiceView attaches; a fresh test instance gives each test an
     * empty list.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void stopPlayer() {
        // The manager is obtained through getInstance, so stopping it keeps playback state from
        // leaking into the next test.
        AudioPlayerManager.getInstance().stop();
    }

    private MessageVoiceView voiceView() {
        MessageVoiceView view = new MessageVoiceView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        view.addOnPlayListener(new MessageVoiceView.PlayListener() {
            @Override public void onPlay() { events.add("play"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onError(String msg) { events.add("error"); }
            @Override public void onStop() { events.add("stop"); }
        });
        return view;
    }

    @Test
    public void tapPlaysTheVoiceThenASecondTapStopsIt() {
        // Registers a 2000 ms clip with no preparation delay, so the shadow player can load this
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MessageVoiceView view = voiceView();
        view.updateVoice(URL, false, null);
        view.setEnablePlay(true);
        // With false as the second argument the unread dot starts visible; the first tap hides it.
        assertEquals(View.VISIBLE, view.unreadDot.getVisibility());

        view.performClick();
        // Runs the callbacks queued on the main looper so that loading and playback start finish
        // before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(view.playing);
        assertEquals(URL, view.voicePlayer.playingKey);
        assertEquals(View.GONE, view.unreadDot.getVisibility());

        // Stopping needs no looper idle: the state is checked right after the tap.
        view.performClick();

        assertFalse(view.playing);
        assertEquals(null, view.voicePlayer.playingKey);
        assertEquals(List.of("play", "stop"), events);
    }

    @Test
    public void aVoiceThatCannotBeLoadedReturnsTheBubbleToIdleWithAnError() {
        // Makes setting this data source throw, so loading fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new java.io.IOException("no such file"));
        MessageVoiceView view = voiceView();
        view.updateVoice(URL, true, null);
        view.setEnablePlay(true);

        view.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(view.playing);
        // "play" is reported before the load fails, then a single "error"; the bubble ends not
        // playing.
        assertEquals(List.of("play", "error"), events);
    }

    @Test
    public void aNoteShowsBehindTheConvertEntryUntilItIsTapped() {
        MessageVoiceView view = voiceView();
        view.updateVoice(URL, true, "hello");
        assertEquals(View.VISIBLE, view.convertTextLayout.getVisibility());
        assertEquals(View.GONE, view.markLayout.getVisibility());

        // Tapping the convert entry swaps it for the note layout showing the third argument's
        // text.
        view.convertTextLayout.performClick();

        assertEquals(View.GONE, view.convertTextLayout.getVisibility());
        assertEquals(View.VISIBLE, view.markLayout.getVisibility());
        assertEquals("hello", view.markText.getText().toString());
    }
}
