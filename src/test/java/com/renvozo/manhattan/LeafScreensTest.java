/*
 * Tests three manhattan screens that sit at the ends of navigation paths. The debug panel test
 * seeds the saved server settings in SPUtils, opens the panel with a long press from the billboard
 * tab, and reads the switches back from ServerEnv and the preferences. The popup test lays out its
 * list by hand before tapping a row. The audio test polls a callback that Robolectric's media
 * extractor shadow drives, once with a missing file and once with a registered track.
 */
package com.renvozo.manhattan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.manhattan.databinding.DialogDevopsBinding;
import com.renvozo.manhattan.ui.billboard.BillboardFragment;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsOptionsPopup;
import com.renvozo.manhattan.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.manhattan.videoedit.MediaExtractorUtil;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.transfer.config.ServerEnv;
import kotlin.Unit;

/** The manhattan leaf screens: the debug panel, the story options popup and the audio cut. */
@RunWith(RobolectricTestRunner.class)
public class LeafScreensTest extends AppTestBase {

    /**
     * On a test server, a long press on the billboard tab's search box opens the debug panel, which shows the
     * saved server environment and saves what the user switches.
     */
    @Test
    public void debugPanelShowsAndSavesTheSwitches() {
        // The third argument makes SPUtils commit the value at once, so MainActivity already sees
        // the pre environment when it is built.
        SPUtils.getInstance().put("server_env_type_key", "server_env_param_pre", true);
        SPUtils.getInstance().put("server_env_h5_type_key", "server_env_h5_param_release", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab brings the billboard fragment into view; the looper is idled so that
        // it attaches.
        main.getBinding().bottomNavigation.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The billboard fragment is picked out by its type, because the fragment manager holds the
        // other tabs' fragments as well.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BillboardFragment) {
                ((BillboardFragment) tab).getBinding().searchFrame.performLongClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens the panel as a dialog fragment under its TAG, which is how it is
        // found here.
        DevOpsDialogFragment panel = (DevOpsDialogFragment) main.getSupportFragmentManager().findFragmentByTag(DevOpsDialogFragment.Companion.getTAG());
        DialogDevopsBinding binding = panel.binding;

        // The radio buttons start on the two values seeded above.
        assertTrue(binding.rbEnvPre.isChecked());
        assertTrue(binding.rbEnvH5Release.isChecked());
        binding.rbEnvRelease.performClick();
        binding.rbEnvH5Test.performClick();
        binding.cbFps.performClick();

        // The panel keeps the environment it opened with apart from the current selection, so
        // after a switch the two differ: the current one is release, the original is pre.
        assertEquals("server_env_param_release", ServerEnv.INSTANCE.getServerEnv());
        assertEquals("server_env_param_release", panel.getSelectedEnv());
        assertEquals("server_env_param_pre", panel.getOriginalEnv());
        // The H5 switch is written straight to the preferences under its own key.
        assertEquals("server_env_h5_param_test", SPUtils.getInstance().getString("server_env_h5_type_key"));
        assertTrue(SPUtils.getInstance().getBoolean("devops_enable_fps"));
    }

    /** The story options popup lists the options it is given and hands back the tapped option's cursor. */
    @Test
    public void optionsPopupHandsBackTheTappedCursor() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZitiaoDetailsOptionsPopup popup = new ZitiaoDetailsOptionsPopup(activity, Color.WHITE);
        // The -1 start value shows whether the callback ran at all.
        int[] picked = {-1};
        popup.setOnItemClickListener(cursor -> picked[0] = cursor);
        // The cursors 7 and 9 are different from the row positions 0 and 1, so the check below
        // proves the popup returns the cursor and not the index.
        popup.setOptions(
                new ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_vip_video_share_for_wechat_banner_1, "report", 7),
                new ZitiaoDetailsOptionsPopup.PopupOptionBean(R.drawable.ic_vip_video_share_for_wechat_banner_2, "delete", 9));
        popup.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview);
        // A manual measure and layout with an exact width of 1080 and a height of at most 400
        // makes the RecyclerView create its rows, so the child count can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        assertEquals(2, list.getChildCount());
        assertEquals("delete", ((TextView) list.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());
        // Tapping the second row should report that row's cursor, 9.
        list.getChildAt(1).performClick();

        // Moving the looper clock forward two seconds lets any delayed callback or dismissal run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(9, picked[0]);
        assertTrue(!popup.isShowing());
    }

    /** Cutting the audio out of a video that cannot be read hands back no audio path; one that can be read hands back the cut. */
    @Test
    public void audioCutOfAnUnreadableVideoHandsBackNothing() throws InterruptedException {
        String out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.m4a").getAbsolutePath();
        // The sentinel "pending" separates a callback that has not run yet from one that handed
        // back null.
        String[] result = {"pending"};
        MediaExtractorUtil.INSTANCE.clipAudio("/no/such/video.mp4", out, 0, 1, path -> {
            result[0] = path;
            return Unit.INSTANCE;
        });
        // Polls for up to 100 rounds of 50 ms each, about five seconds, idling the main looper so
        // the callback can be delivered.
        for (int i = 0; i < 100 && "pending".equals(result[0]); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The missing file makes the callback receive null instead of a path.
        assertNull(result[0]);

        // a readable audio track whose format names no max input size is cut
        String video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk.mp4").getAbsolutePath();
        // A 44100 Hz stereo AAC track with 2048 bytes of samples is registered with the extractor
        // shadow for this path, so it can be read without a file on disk.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[2048]);
        result[0] = "pending";
        MediaExtractorUtil.INSTANCE.clipAudio(video, out, 0, 1, path -> {
            result[0] = path;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && "pending".equals(result[0]); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On success, the callback hands back the output path it was given.
        assertEquals(out, result[0]);
    }
}
