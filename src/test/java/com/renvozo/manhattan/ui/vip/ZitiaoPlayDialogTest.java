/*
 * Robolectric tests of the full-screen play dialog. Each test hosts the dialog in a bare
 * AppCompatActivity and passes a four-message story in its arguments under
 * "intent_extra_conversation". Time is then driven through the main looper's shadow. The first
 * test steps the clock to watch messages come out one by one, checks that the progress bar follows
 * them, then taps show-all and close. The second test backs the story with music served by an
 * in-process backend and checks that closing the dialog stops the player.
 */
package com.renvozo.manhattan.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.base.core.media.sound.SoundPlayer;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.ConversationExtBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen play mode shows a story's messages one after another, its bar showing how many are out. */
@RunWith(RobolectricTestRunner.class)
public class ZitiaoPlayDialogTest extends AppTestBase {

    /**
     * The story has four text messages between two speakers: id 1 at position 0 and id 2 at
     * position 1. Each revealed message therefore moves the bar by 100 / 4 = 25.
     */
    private static ConversationBean story() {
        ConversationBean conversation = new ConversationBean();
        conversation.setId(77);
        conversation.setName("深夜对话");
        conversation.setChatApp(1);
        List<SpeakerBean> speakers = new ArrayList<>();
        speakers.add(new SpeakerBean(1, null, "朋友", 0, 0, null));
        speakers.add(new SpeakerBean(2, null, "我", 0, 1, null));
        conversation.setSpeakers(speakers);
        conversation.setMessages(new ArrayList<>(Arrays.asList(text(1, "在吗"), text(2, "在"), text(1, "睡了吗"), text(2, "没"))));
        return conversation;
    }

    /**
     * Every message built here is type 0 with a body and a speaker id; nothing else is set on it.
     */
    private static MessageBean text(int speaker, String body) {
        MessageBean message = new MessageBean();
        message.setIdSpeaker(speaker);
        message.setType(0);
        message.setBody(body);
        return message;
    }

    /**
     * The adapter counts one row more than the messages out, so subtracting one gives the shown
     * messages. For example, an item count of 3 means two messages are shown.
     */
    private static int shownMessages(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        return list.getAdapter().getItemCount() - 1; // less the loading footer
    }

    @Test
    public void messagesAppearOneByOneAndShowAllRevealsTheRest() {
        // a phone's screen is in touch mode: no row takes focus back after a layout (an earlier test can leave it off)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() takes the host through create, start and resume, so its fragment manager can
        // commit the dialog.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZitiaoPlayDialog play = new ZitiaoPlayDialog();
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_conversation", story());
        play.setArguments(args);
        play.show(host.getSupportFragmentManager(), null);
        // show() commits the fragment asynchronously. Draining the main looper runs that commit
        // and the dialog's first posted work, so requireView() finds a view.
        shadowOf(Looper.getMainLooper()).idle();

        View root = play.requireView();
        assertEquals("深夜对话", ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
        int shown = shownMessages(root);
        // Once the looper is drained, at least the first message is out, and the hold before later
        // messages has not yet let a third one through.
        assertTrue(shown >= 1 && shown < 3);
        ProgressBar progress = root.findViewById(R.id.progress_bar);
        // With four messages each step is 25, so one shown reads 25 and two read 50.
        assertEquals(shown * 25, progress.getProgress());
        // a short text holds the next one back for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(shown + 1, shownMessages(root));
        assertEquals((shown + 1) * 25, progress.getProgress());

        // Show-all reveals the remaining rows at once. After idling, all 4 are out and the bar
        // reads 4 * 25 = 100.
        root.findViewById(R.id.cl_show_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shownMessages(root));
        assertEquals(100, progress.getProgress());

        // The idle runs the dismissal queued by close, after which isAdded() is false.
        root.findViewById(R.id.cl_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.isAdded());
    }

    /** A story with background music: the music plays while the dialog shows and stops when it is closed. */
    @Test
    public void closingTheDialogStopsItsBackgroundMusic() throws Exception {
        // The backend is stopped in finally, so a failing assertion still shuts it down.
        BackendServer server = appBackend();
        try {
            String url = server.baseUrl() + "m1.mp3";
            // The music id "m1" is the one the story's ext names below, and its URL points at this
            // backend.
            server.store().addMusic(1, "m1", "晴天", "歌手甲", url);
            // The shadow MediaPlayer prepares only data sources registered with it. This registers
            // the URL with a 60000 ms length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ConversationBean story = story();
            story.setExt(new ConversationExtBean("m1"));
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ZitiaoPlayDialog play = new ZitiaoPlayDialog();
            Bundle args = new Bundle();
            args.putSerializable("intent_extra_conversation", story);
            play.setArguments(args);
            play.show(host.getSupportFragmentManager(), null);
            // The wait polls SoundPlayer's player until it holds a MediaPlayer that reports
            // playing, which shows the dialog started the music.
            SoundPlayer music = SoundPlayer.getPlayer();
            waitUntil(() -> music.getMediaPlayer() != null && music.getMediaPlayer().isPlaying());

            play.requireView().findViewById(R.id.cl_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(play.isAdded());
            // After the close, the same player's MediaPlayer reports that it is no longer playing.
            assertFalse(music.getMediaPlayer().isPlaying());
        } finally {
            server.stop();
        }
    }
}
