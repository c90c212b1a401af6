package com.renvozo.manhattan.ui.xtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The create flow: pick screenshots + sort, edit the chat script, publish, success, mark users. */
@RunWith(RobolectricTestRunner.class)
public class XtoolTest extends AppTestBase {
    private static BackendServer server;
    private static long me;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        Store store = server.store();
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

    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        ShadowLooper.idleMainLooper();
    }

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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZitiaoSelectActivity.Companion.launch(host, null);
        ZitiaoSelectActivity select = open(ZitiaoSelectActivity.class, started(host, ZitiaoSelectActivity.class));

        select.findViewById(R.id.top_action_bar).findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        File a = screenshot("a.png");
        File b = screenshot("b.png");
        File c = screenshot("c.png");
        Intent picked = new Intent().putParcelableArrayListExtra("extra_result_selection",
                new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b), Uri.fromFile(c))));
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        Intent sortIntent = started(select, ZitiaoSelectSortActivity.class);
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath()),
                sortIntent.getStringArrayListExtra("intent_extra_photo_file_path_list"));
        ZitiaoSelectSortActivity sort = open(ZitiaoSelectSortActivity.class, sortIntent);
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
        waitUntil(() -> publish.getMAdapter().getData().size() == 2);
        ConversationBean script = publish.getViewModel().getUiConversation().getValue();
        List<String> said = new ArrayList<>();
        for (MessageBean message : publish.getMAdapter().getData()) {
            for (SpeakerBean speaker : script.getSpeakers()) {
                if (speaker.getId() == message.getIdSpeaker()) {
                    said.add(speaker.getPosition() + " " + message.getBody());
                }
            }
        }
        assertEquals(Arrays.asList("0 Are you free tomorrow?", "1 Sure, let us go hiking"), said);
    }
}
