/*
 * Robolectric tests of the create flow against an in-process backend shared by the class, with the
 * author signed in before each test. The tests cover picked screenshots reordered on the sort
 * screen before publish, a drawn chat screenshot read back as a two-speaker script, an empty
 * screenshot failing with a retry, and a chat built in the editor from a wide picture, a tall
 * picture, an EXIF-turned photo, a video and an emoji. That chat is followed from the editor
 * through the publish screen to the detail opened from the profile, and its stored meta is
 * checked. shownKinds() reduces a list's visible rows to labels such as "picture wide" or "video
 * tall 00:12 cover", and assertKinds() polls until the labels match.
 */
package com.renvozo.manhattan.ui.xtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.ui.emoji.EmojiPagerFragment;
import com.renvozo.manhattan.ui.home.CreateSelectorDialog;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileWorksFragment;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity;
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog;
import com.renvozo.manhattan.widget.message.MessageVideoView;
import com.renvozo.testing.AppTestBase;
import com.renvozo.testing.Screenshots;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The create flow: pick screenshots + sort, edit the chat script, publish, success, mark users. */
@RunWith(RobolectricTestRunner.class)
public class XtoolTest extends AppTestBase {
    /**
     * The backend and the author's id are shared by all tests in the class and set once in
     * startBackend().
     */
    private static BackendServer server;
    private static long me;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
        // The author's account and its session for "tok-xtool" are written while holding the
        // store's monitor. The expiry is an hour ahead in epoch seconds.
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = "作者";
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = "tok-xtool";
            session.uid = account.id;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put("tok-xtool", session);
            me = account.id;
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Runs before each test, so each one starts signed in with the app's profile loaded.
     */
    @Before
    public void signIn() throws Exception {
        signInAccount("tok-xtool", me);
        loadManhattanProfile();
    }

    /** A chat record as the chat screen hands it on: the partner (position 0), oneself (1), one image each. */
    private static ConversationBean chatRecord() {
        ConversationBean conversation = new ConversationBean();
        List<SpeakerBean> speakers = new ArrayList<>();
        speakers.add(new SpeakerBean(2, null, "作者", 0, 1, null));
        speakers.add(new SpeakerBean(1, null, "朋友", 0, 0, null));
        conversation.setSpeakers(speakers);
        conversation.setMessages(new ArrayList<>(Arrays.asList(image(1, "a.png"), image(2, "b.png"))));
        conversation.setName("和朋友的对话");
        conversation.setChatApp(1);
        conversation.setStatisticsFlagFromLocal(true);
        conversation.setOcrStatus(2);
        conversation.setStatus(0);
        conversation.setSourcePublisher(1);
        return conversation;
    }

    private static MessageBean image(int speaker, String name) {
        MessageBean message = new MessageBean();
        message.setIdSpeaker(speaker);
        message.setType(4);
        message.setBody(server.baseUrl() + name);
        return message;
    }

    /**
     * One 30 ms sleep gives other threads time to post results, then the main looper runs what is
     * queued.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the next started intent, failing with the source's class name if none was recorded, and
     * checks which activity it targets.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Writes three bytes to a file in the app's cache dir. The tests here use only the file's
     * path, and the clip's metadata is registered against that path.
     */
    private static File screenshot(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void pickedScreenshotsAreSortedAndReachThePublishScreenInTheNewOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read and write storage are granted up front, so the select screen's pick goes straight
        // to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoSelectActivity.Companion.launch(host, null);
        ZitiaoSelectActivity select = open(ZitiaoSelectActivity.class, started(host, ZitiaoSelectActivity.class));

        select.findViewById(R.id.top_action_bar).findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        // The picker is started for a result under request code 100; its answer is delivered below
        // with that same intent.
        assertEquals(100, pick.requestCode);
        File a = screenshot("a.png");
        File b = screenshot("b.png");
        File c = screenshot("c.png");
        // The picker's answer carries the three file URIs, in order a, b, c, under
        // "extra_result_selection".
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection",
                new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b), Uri.fromFile(c))));
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        Intent sortIntent = started(select, ZitiaoSelectSortActivity.class);
        // The select screen turns the URIs into absolute paths and passes them to the sort screen
        // in the picked order.
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath()),
                sortIntent.getStringArrayListExtra("intent_extra_photo_file_path_list"));
        ZitiaoSelectSortActivity sort = open(ZitiaoSelectSortActivity.class, sortIntent);
        // Resorting reverses the order, so a, b, c becomes c, b, a on the intent to the publish
        // screen.
        sort.findViewById(R.id.tv_resort).performClick();
        sort.findViewById(R.id.tv_next).performClick();

        Intent publish = started(sort, ZitiaoPublishActivity.class);
        assertEquals(Arrays.asList(c.getAbsolutePath(), b.getAbsolutePath(), a.getAbsolutePath()),
                publish.getStringArrayListExtra("intent_extra_photo_file_path_list"));
        assertTrue(sort.isFinishing());
    }

    /** A picked chat screenshot is uploaded and read by the backend: its two lines come back, each on its speaker's side. */
    @Test
    public void pickedChatScreenshotBecomesATwoSpeakerScript() throws Exception {
        // A 720x400 white image with black text. The first line is drawn at x 30, on the left. The
        // second starts at x 380, past the middle of the 720 px width, on the right.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(720, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 720, 400);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 28));
        g.drawString("Are you free tomorrow?", 30, 100);
        g.drawString("Sure, let us go hiking", 380, 250);
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        javax.imageio.ImageIO.write(image, "png", shot);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoPublishActivity.Companion.startWithPhotos(host, new ArrayList<>(List.of(shot.getAbsolutePath())), null);
        ZitiaoPublishActivity publish = open(ZitiaoPublishActivity.class, started(host, ZitiaoPublishActivity.class));
        // The wait lasts until the publish screen's adapter holds two messages, one for each line
        // read from the image.
        waitUntil(() -> publish.getMAdapter().getData().size() == 2);
        ConversationBean script = publish.getViewModel().getUiConversation().getValue();
        List<String> said = new ArrayList<>();
        // Each message is matched to its speaker by id and written as the speaker's position and
        // the body. The left line must come from position 0 and the right line from position 1.
        for (MessageBean message : publish.getMAdapter().getData()) {
            for (SpeakerBean speaker : script.getSpeakers()) {
                if (speaker.getId() == message.getIdSpeaker()) {
                    said.add(speaker.getPosition() + " " + message.getBody());
                }
            }
        }
        assertEquals(Arrays.asList("0 Are you free tomorrow?", "1 Sure, let us go hiking"), said);
    }

    /** A picked screenshot that is empty fails to upload: the screen shows the transcode failure with its retry. */
    @Test
    public void failedScreenshotUploadOffersARetry() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty-shot.png");
        // Creating and closing the stream leaves a zero-byte file.
        new FileOutputStream(shot).close();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoPublishActivity.Companion.startWithPhotos(host, new ArrayList<>(List.of(shot.getAbsolutePath())), null);
        ZitiaoPublishActivity publish = open(ZitiaoPublishActivity.class, started(host, ZitiaoPublishActivity.class));
        TextView retry = publish.findViewById(R.id.tv_status_action);
        // The wait lasts until the status action shows, then checks that it reads the retry
        // string.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(publish.getString(R.string.base_retry), retry.getText().toString());
    }

    /** Waits until list shows the expected message rows; if they never come, tells what it shows instead. */
    private static void assertKinds(RecyclerView list, String... expected) throws Exception {
        // If the polling times out, assertEquals runs once more so the failure shows the expected
        // and actual labels. If the lists happen to match on that last read, the original timeout
        // is thrown again.
        try {
            waitUntil(() -> shownKinds(list).equals(Arrays.asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(expected), shownKinds(list));
            throw timedOut;
        }
    }

    /**
     * Lays out at 1080 px wide and up to 4000 px tall, so the list creates the rows shownKinds()
     * and the find calls read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * What the message rows a list shows are: picture or video with its shape (wide, tall or square), a video also
     * with its length and "cover" once a picture fills it, voice, or "text" with the bubble's words.
     */
    private static List<String> shownKinds(RecyclerView list) {
        // The row checks go in order: picture, then video, then voice, then text. The first one
        // that matches labels the row, and rows with none of these views visible add nothing.
        layout(list);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shown(row, R.id.iv_image)) {
                kinds.add("picture " + shape(row.findViewById(R.id.iv_image)));
            } else if (shown(row, R.id.view_message_video_left) || shown(row, R.id.view_message_video_right)) {
                MessageVideoView video = row.findViewById(shown(row, R.id.view_message_video_left) ? R.id.view_message_video_left : R.id.view_message_video_right);
                // The cover counts as filled only when its drawable is a BitmapDrawable. A 12000
                // ms clip shows its length as "00:12".
                kinds.add("video " + shape(video.coverImage) + " " + video.durationText.getText()
                        + (video.coverImage.getDrawable() instanceof BitmapDrawable ? " cover" : ""));
            } else if (shown(row, R.id.view_message_voice_left) || shown(row, R.id.view_message_voice_right)) {
                kinds.add("voice");
            } else if (shown(row, R.id.view_message_text_left) || shown(row, R.id.view_message_text_right)) {
                View text = row.findViewById(shown(row, R.id.view_message_text_left) ? R.id.view_message_text_left : R.id.view_message_text_right);
                kinds.add("text " + ((TextView) text.findViewById(R.id.tv_message)).getText());
            }
        }
        return kinds;
    }

    /** Saves list's rows, laid out at their full height, under app/target/screenshots. */
    private static void saveRows(RecyclerView list, String name) throws Exception {
        // The first pass measures the rows' content height, capped at 4000. The second lays out at
        // exactly that height, so the saved image covers the rows and nothing below them.
        layout(list);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        System.out.println(name + " " + Screenshots.save(list, name).getAbsolutePath());
    }

    private static String shape(View view) {
        // Compares the width and height set in the layout params, not measured sizes. For example,
        // 800 by 400 reads wide and equal values read square. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) take part in the comparison as those numbers.
        int w = view.getLayoutParams().width, h = view.getLayoutParams().height;
        return w > h ? "wide" : w < h ? "tall" : "square";
    }

    private static boolean shown(View row, int id) {
        // A view missing from the row counts as not shown.
        View view = row.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** 添加消息, tapped after the editor's 300 ms guard against double taps (it reads the wall clock) has passed. */
    private static void addMessage(ZitiaoEditActivity edit) throws InterruptedException {
        Thread.sleep(300);
        edit.findViewById(R.id.tv_add_message).performClick();
    }

    /** The message maker the editor shows now: its dialog on screen, not one dismissed whose removal is still queued. */
    private static ZitiaoEditMessageMakerDialog maker(ZitiaoEditActivity edit) throws Exception {
        // The found dialog is kept in a one-slot array because the lambda can only capture
        // effectively final locals. If several makers qualify, the last one scanned is kept.
        ZitiaoEditMessageMakerDialog[] shown = new ZitiaoEditMessageMakerDialog[1];
        waitUntil(() -> {
            for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ZitiaoEditMessageMakerDialog && !fragment.isRemoving() && fragment.getView() != null
                        && ((ZitiaoEditMessageMakerDialog) fragment).getDialog() != null && ((ZitiaoEditMessageMakerDialog) fragment).getDialog().isShowing()) {
                    shown[0] = (ZitiaoEditMessageMakerDialog) fragment;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** A w x h PNG picture in the cache, as a picked one lies on the device. */
    private static File picture(String name, int w, int h) throws Exception {
        // An orange w x h fill with a dark gray oval in the middle, written as PNG.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, w, h);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** A w x h JPEG photo in the cache as a phone camera stores a portrait shot: EXIF orientation 6, upright h x w. */
    private static File turnedPhoto(String name, int w, int h) throws Exception {
        // The bitmap is stored w x h, and EXIF orientation 6 (rotate 90) turns it upright to h x
        // w. A 1000x600 file therefore reads as 600x1000, tall.
        Bitmap pixels = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(Color.rgb(220, 140, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            pixels.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /** The maker's 图片/视频, answered by the system picker with file. */
    private static void pickMedia(ZitiaoEditActivity edit, File file) throws Exception {
        // The maker's media button must open the picker activity for a result.
        maker(edit).requireView().findViewById(R.id.media_button).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker.intent).setup().get();
        // The picker starts its own activity for a result. That activity is answered with the
        // file's URI, then the picker's result code and intent are relayed to the editor.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(edit).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * "+" → 新建空白对话: a picked wide and tall picture, a phone's portrait photo stored 1000x600 turned by EXIF,
     * a picked 12 s video and a chosen emoji are pictures in their own shapes, a video with its first frame and
     * length, and a picture row in the editor, on the publish screen and in the published story's detail, opened
     * from the profile's works; the published story keeps their meta.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the pictures and the video's cover
    public void pickedPictureVideoAndEmojiKeepTheirKindUpToThePublishedDetail() throws Exception {
        // The emoji category "热门" gets one emoji served by the backend, so the keyboard page below
        // has a row to tap.
        server.store().addCategoryEmoji("热门", "笑脸", server.baseUrl() + "files/smile.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 opens the create selector dialog under the empty tag, and its empty-chat entry
        // starts the editor.
        main.getBinding().bottomNavigation.selectTab(2);
        idle();
        ((CreateSelectorDialog) main.getSupportFragmentManager().findFragmentByTag("")).getBinding().clCreateEmptyConversation.performClick();
        idle();
        ZitiaoEditActivity edit = open(ZitiaoEditActivity.class, started(main, ZitiaoEditActivity.class));
        RecyclerView script = edit.findViewById(R.id.recyclerview);

        // Each pick adds one row, and addMessage() opens the maker again before the next pick.
        pickMedia(edit, picture("wide.png", 800, 400));
        assertKinds(script, "picture wide");
        addMessage(edit);
        pickMedia(edit, picture("tall.png", 400, 800));
        assertKinds(script, "picture wide", "picture tall");
        addMessage(edit);
        // The turned photo is stored 1000x600 but shows as tall, because the EXIF orientation is
        // honored.
        pickMedia(edit, turnedPhoto("portrait.jpg", 1000, 600));
        assertKinds(script, "picture wide", "picture tall", "picture tall");
        addMessage(edit);
        // the device's media framework reads the clip: 12 s long, its first frame a 720x1280 picture
        File clip = screenshot("clip.mp4");
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 120, 220));
        // The shadow retriever returns a 720x1280 frame at time 0 and a duration of "12000" ms for
        // this path. The row therefore reads tall, with "00:12" and a cover.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 0, frame);
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        pickMedia(edit, clip);
        assertKinds(script, "picture wide", "picture tall", "picture tall", "video tall 00:12 cover");
        // The video is the row at child index 3, on the left side.
        MessageVideoView video = script.getChildAt(3).findViewById(R.id.view_message_video_left);
        // The length must be drawn in white, with its right and bottom edges inside the cover's.
        assertTrue("the video's length reads in white inside its cover", video.durationText.getCurrentTextColor() == Color.WHITE
                && video.durationText.getRight() < video.coverImage.getRight() && video.durationText.getBottom() < video.coverImage.getBottom());
        addMessage(edit);
        ZitiaoEditMessageMakerDialog maker = maker(edit);
        maker.requireView().findViewById(R.id.emoji_button).performClick();
        idle();
        // The emoji keyboard is a child fragment of the maker under the tag "emoji". Its pages sit
        // two fragment levels further down.
        Fragment keyboard = maker.getChildFragmentManager().findFragmentByTag("emoji");
        View[] emoji = new View[1];
        // Each poll searches the nested fragments for the page of category "热门" that has a view.
        // It lays out that page's list and takes the emoji view of its first row.
        waitUntil(() -> {
            for (Fragment pages : keyboard.getChildFragmentManager().getFragments()) {
                for (Fragment page : pages.getChildFragmentManager().getFragments()) {
                    if (page instanceof EmojiPagerFragment && "热门".equals(((EmojiPagerFragment) page).getCategory()) && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
                        layout(list);
                        emoji[0] = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.iv_emoji) : null;
                    }
                }
            }
            return emoji[0] != null;
        });
        emoji[0].performClick();
        idle();
        // Tapping the emoji brings up a confirmation dialog as a child of its page. The poll taps
        // the dialog's positive button as soon as the dialog has been added.
        waitUntil(() -> {
            for (Fragment pages : keyboard.getChildFragmentManager().getFragments()) {
                for (Fragment page : pages.getChildFragmentManager().getFragments()) {
                    for (Fragment ask : page.getChildFragmentManager().getFragments()) {
                        if (ask instanceof GeneralOptionsCenterDialog) {
                            ask.requireView().findViewById(R.id.tv_positive).performClick();
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // The emoji is added as a square picture, the fifth row.
        assertKinds(script, "picture wide", "picture tall", "picture tall", "video tall 00:12 cover", "picture square");
        saveRows(script, "editor-meta");

        edit.findViewById(R.id.tv_save).performClick();
        // Saving hands the chat to the publish screen, which must show the same five kinds.
        ZitiaoPublishActivity publish = open(ZitiaoPublishActivity.class, started(edit, ZitiaoPublishActivity.class));
        assertKinds(publish.findViewById(R.id.rv_message), "picture wide", "picture tall", "picture tall", "video tall 00:12 cover", "picture square");
        saveRows(publish.findViewById(R.id.rv_message), "editor-meta-publish");
        publish.findViewById(R.id.title_bar).findViewById(R.id.tv_right).performClick();
        // the shell turns to the newest list when the publish screen closes; the author then opens the profile's works
        waitUntil(publish::isFinishing);

        // Tab 4 shows the profile. Its works list lives in a child fragment of one of the main
        // screen's fragments.
        main.getBinding().bottomNavigation.selectTab(4);
        idle();
        View[] summary = new View[1];
        // Each poll lays out the works list and keeps the summary view of the last row that has
        // one.
        waitUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof ProfileWorksFragment && f.getView() != null) {
                        RecyclerView works = f.getView().findViewById(R.id.recyclerview);
                        layout(works);
                        for (int i = 0; i < works.getChildCount(); i++) {
                            if (works.getChildAt(i).findViewById(R.id.cl_summary) != null) {
                                summary[0] = works.getChildAt(i).findViewById(R.id.cl_summary);
                            }
                        }
                    }
                }
            }
            return summary[0] != null;
        });
        summary[0].performClick();
        // The detail's start is read from the application's shadow, where the started intent is
        // found here.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZitiaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        ZitiaoDetailActivity detail = open(ZitiaoDetailActivity.class, opened);
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        assertKinds(rows, "picture wide", "picture tall", "picture tall", "video tall 00:12 cover", "picture square");
        saveRows(rows, "editor-meta-detail");
        List<String> metas = new ArrayList<>();
        List<JsonObject> stored = new ArrayList<>(server.store().conversations.values());
        // The last entry among the store's stored conversations is taken as the published story.
        // Each message's meta reads as width x height and length, plus " cover" when a cover URL
        // is set, or "none" when there is no meta.
        for (JsonElement message : stored.get(stored.size() - 1).getAsJsonArray("messages")) {
            JsonObject meta = message.getAsJsonObject().getAsJsonObject("meta");
            metas.add(meta == null ? "none" : meta.get("width") + "x" + meta.get("height") + " " + meta.get("length")
                    + (meta.has("coverUrl") ? " cover" : ""));
        }
        // The portrait photo is stored as 600x1000, upright, and the clip as 720x1280 with length
        // 12000.0 and a cover. The emoji message carries no meta.
        assertEquals(Arrays.asList("800x400 0.0", "400x800 0.0", "600x1000 0.0", "720x1280 12000.0 cover", "none"), metas);
    }
}
