/*
 * Tests the TransferManager singleton, which shows a viewer dialog on a FragmentActivity under
 * ManhattanApp. The first test opens three photos at index 1. It checks the pager position, the
 * counter text and the listener's show and hide events, then taps a page to dismiss the viewer.
 * The second test shows a video and checks that this stops a playing voice message through the
 * shared MessageVoicePlayer callback, and that dismissing clears the video view. Each test undoes
 * its changes to the singletons in finally, because that state outlives a single test.
 */
package app.download.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;
import com.renvozo.testing.AppTestBase;

import app.message.voice.MessageVoicePlayer;
import app.message.voice.VoicePlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The image viewer that the profile, profile-edit and hangout screens open on a tapped photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class TransferManagerTest extends AppTestBase {

    /**
     * Listener calls are kept in order as "show <video>" or "hide <video>".
     */
    private final List<String> events = new ArrayList<>();

    private final TransferManager.StateChangeListener listener = new TransferManager.StateChangeListener() {
        @Override public void onShow(boolean video) { events.add("show " + video); }
        @Override public void onHide(boolean video) { events.add("hide " + video); }
    };

    @Test
    public void showsTheTappedPhotoOfTheListAndReportsShowAndHide() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The listener is registered before show so the show event is recorded.
        TransferManager.INSTANCE.registerOnStateChangeListener(listener);
        try {
            TransferManager.INSTANCE.show(activity, activity.getSupportFragmentManager(),
                    List.of("file:///a.jpg", "file:///b.jpg", "file:///c.jpg"), false, true, 1);
            // Running the main looper's posted work makes the dialog show.
            ShadowLooper.idleMainLooper();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The content frame's first child is the viewer's root, whose children are the pager
            // and then the counter.
            ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(1, ((ViewPager) root.getChildAt(0)).getCurrentItem());
            // The counter reads index 1 plus one, over three photos.
            assertEquals("2/3", ((TextView) root.getChildAt(1)).getText().toString());
            assertEquals(List.of("show false"), events);

            // A tap on the photo closes the viewer; the next show builds a fresh one.
            ViewPager pager = (ViewPager) root.getChildAt(0);
            // The pager's first child view takes the tap.
            View page = pager.getChildAt(0);
            page.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertEquals(List.of("show false", "hide false"), events);
            // The viewer reference is cleared on hide, so the next show builds a fresh viewer.
            assertNull(TransferManager.INSTANCE.getViewer());
        } finally {
            TransferManager.INSTANCE.unregisterOnStateChangeListener(listener);
        }
    }

    @Test
    public void aVideoStopsThePlayingVoiceMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A voice message that is playing: the shared player calls back into its view.
        MessageVoiceView voice = new MessageVoiceView(activity);
        // The voice view is marked as playing and the shared player's callback is pointed at it,
        // so the test can see whether show stops it.
        voice.playing = true;
        MessageVoicePlayer.getInstance().callback = new VoicePlayerCallback(voice);
        try {
            // The activity is null, the video flag is true and the start index is 0.
            TransferManager.INSTANCE.show(null, activity.getSupportFragmentManager(),
                    List.of("file:///v.mp4"), true, false, 0);
            ShadowLooper.idleMainLooper();

            assertFalse(voice.playing);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(TransferManager.INSTANCE.getVideoView().exoPlayer != null);
            // Dismissing releases the video player.
            ShadowDialog.getLatestDialog().dismiss();
            ShadowLooper.idleMainLooper();
            assertNull(TransferManager.INSTANCE.getVideoView());
        } finally {
            // Resetting the shared player keeps this test's callback out of later tests.
            MessageVoicePlayer.instance = null;
        }
    }
}
