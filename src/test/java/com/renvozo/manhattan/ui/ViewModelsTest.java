/*
 * One backend and two accounts are shared by the class. Each test builds a view model by invoking
 * its Koin definition directly on the root scope with no parameters, then triggers one action.
 * await then polls by idling the main looper, so that results posted from the worker thread reach
 * LiveData. The checks read the backend's store (follows, invitedBy), view model LiveData, SPUtils
 * preferences, or EventBus progress events. publish creates stories as author through the
 * repository directly, outside any view model.
 */
package com.renvozo.manhattan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.di.BillboardViewModelDefinition;
import com.renvozo.manhattan.di.GeneralFollowUnFollowViewModelDefinition;
import com.renvozo.manhattan.di.InvitationViewModelDefinition;
import com.renvozo.manhattan.di.MainViewModelDefinition;
import com.renvozo.manhattan.di.UserHomePagerViewModelDefinitionKt;
import com.renvozo.manhattan.di.ZitiaoEditViewModelDefinitionKt;
import com.renvozo.manhattan.di.ZitiaoSelectViewModelDefinition;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.SpeakerBean;
import com.renvozo.manhattan.model.event.EventScanningProgressByGallery;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.model.repository.ZitiaoRepository;
import com.renvozo.manhattan.model.repository.ZitiaoXtoolRepository;
import com.renvozo.manhattan.ui.billboard.BillboardViewModel;
import com.renvozo.manhattan.ui.common.vm.GeneralFollowUnFollowViewModel;
import com.renvozo.manhattan.ui.home.MainViewModel;
import com.renvozo.manhattan.ui.invitation.InvitationViewModel;
import com.renvozo.manhattan.ui.setting.SettingTest;
import com.renvozo.manhattan.ui.user.vm.UserHomePagerViewModel;
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel;
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel;
import com.renvozo.testing.AppTestBase;


import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The view models of the program's Koin definitions, run against the backend replacement: their coroutines call the
 * repositories on a worker thread and hand the outcome to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest extends AppTestBase {
    private static BackendServer server;
    private static long author;
    private static long reader;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        author = signUp("vm-author", "写手");
        reader = signUp("vm-reader", "读者");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static long signUp(String token, String name) {
        return signUp(server, token, name);
    }

    private static Scope scope() {
        // The root scope is the one the definitions resolve their repositories from.
        return KoinJavaComponent.getKoin().getScopeRegistry().getRootScope();
    }

    private static DefinitionParameters none() {
        // An empty parameter list, for definitions that take none.
        return new DefinitionParameters(Collections.emptyList());
    }

    /** Runs the main looper until the view model's worker hands something over. */
    private static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from the view model");
    }

    /**
     * The name doubles as the only message body. The story is created with author's uid, whichever
     * session is current.
     */
    private static long publish(String name) throws InterruptedException {
        ConversationBean story = new ConversationBean();
        story.setName(name);
        MessageBean message = new MessageBean();
        message.setBody(name);
        story.setMessages(Collections.singletonList(message));
        ZitiaoXtoolRepository xtool = KoinJavaComponent.get(ZitiaoXtoolRepository.class);
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> xtool.createConversation(story, author, 0, c));
        // The result is cast to Success without a check, so an Error from createConversation fails
        // here with ClassCastException.
        return Long.parseLong(((GeneralValueBean) ((com.renvozo.manhattan.libcore.base.data.CommonResult.Success<?>) result).getData()).getValue());
    }

    @Test
    public void followReachesTheBackendAndTheFansListShowsIt() throws Exception {
        signInAccount("vm-reader", reader);
        GeneralFollowUnFollowViewModel vm = GeneralFollowUnFollowViewModelDefinition.INSTANCE.invoke(scope(), none());

        vm.follow(author);
        // follow returns before the request finishes. The supplier yields true once reader's
        // follow set contains author, and null until then.
        await(() -> server.store().follows.getOrDefault(reader, Collections.emptySet()).contains(author) ? true : null);

        vm.fansList(true, author);
        // The first non-null PageState after the refreshing fansList call.
        BaseViewModel.PageState<UserBean> page = await(() -> vm.getUiState().getValue());
        assertEquals(reader, page.getItems().get(0).getUid());
        assertTrue(page.isRefresh()); // one page only: the list has ended
        assertNull(page.getErrorMsg());

        vm.unfollow(author);
        // The inverse wait: returns true once author has left the set. get is enough here because
        // the follow above created reader's entry.
        await(() -> server.store().follows.get(reader).contains(author) ? null : true);
    }

    @Test
    public void billboardRanksByPageAndMarksHistoryLists() throws Exception {
        long liked = publish("点赞多的");
        long plain = publish("没人点的");
        signInAccount("vm-reader", reader);
        ZitiaoRepository zitiao = KoinJavaComponent.get(ZitiaoRepository.class);
        // reader likes only the first story, which should rank it above the second.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> zitiao.requestLikeConversation(author, liked, false, 0, true, c));

        BillboardViewModel vm = BillboardViewModelDefinition.INSTANCE.invoke(scope(), none());
        // Maps a time key to that list's page state; the calls below use the keys -100L and week.
        MutableLiveData<java.util.HashMap<Long, BaseViewModel.PageState<ConversationBean>>> states = vm.getUiStates();

        vm.loadList(true, -100L, "data_source_today_hotest");
        // Waits until the -100L entry appears, then takes its items.
        List<ConversationBean> today = await(() -> states.getValue() == null ? null : states.getValue().get(-100L)).getItems();
        assertEquals(liked, today.get(0).getId());
        assertEquals(plain, today.get(1).getId());
        // Rank positions start at 1: the liked story is 1 and the plain one is 2.
        assertEquals(1, today.get(0).getRankingInfo().getRankPosition());
        assertEquals(2, today.get(1).getRankingInfo().getRankPosition());
        assertFalse(today.get(0).getRankingInfo().isHistory());
        // Loading a list also stores a ranking config under the same key.
        assertNotNull(vm.getRankingConfigs().getValue().get(-100L));

        // A positive time key for a history list, unlike the negative keys used for the live
        // lists.
        long week = 1_700_000_000_000L;
        vm.loadList(true, week, "history");
        // Waits for the week entry and returns the whole map, so that entry's items can be read
        // from it.
        Map<Long, BaseViewModel.PageState<ConversationBean>> both = await(() -> states.getValue().containsKey(week) ? states.getValue() : null);
        assertTrue(both.get(week).getItems().get(0).getRankingInfo().isHistory());
        assertEquals(vm.resolveTimeKey("data_source_today_latest"), -200L);
    }

    @Test
    public void invitationIsRecordedForTheInviterAndShownInTheirInfo() throws Exception {
        signInAccount("vm-reader", reader);
        InvitationViewModel vm = InvitationViewModelDefinition.INSTANCE.invoke(scope(), none());
        // reader commits author's invite code, which SettingTest.inviteCode reads from the
        // backend.
        vm.commitInvitationUser(SettingTest.inviteCode(server, "vm-author"));
        // An empty message is what the view model posts after a successful commit.
        assertEquals("", await(() -> vm.getMessage().getValue()));
        // The store records the inviter's uid as a string, keyed by the invitee.
        assertEquals(String.valueOf(author), server.store().invitedBy.get(reader));

        // The same view model, now acting as author, fetches invite info listing reader.
        signInAccount("vm-author", author);
        vm.getUserInviteInfo();
        assertEquals(reader, await(() -> vm.getInviteUserInfo().getValue()).getInviteUseList().get(0).getUid());
    }

    @Test
    public void onlineConfigWithoutLinksKeepsTheStoredShareLinkAndSavesTheDefaultReportLink() throws Exception {
        // Seeds a stored share link and clears the report link, so the effect of the config call
        // on each key can be told apart.
        SPUtils.getInstance().put("sp_key_share_url", "https://stored/share");
        SPUtils.getInstance().remove("sp_key_report_url");
        MainViewModel vm = MainViewModelDefinition.INSTANCE.invoke(scope(), none());
        vm.getOnlineConfig();
        // The report key gets a value once getOnlineConfig has run, so waiting for it also marks
        // the point where the share link can be checked.
        assertEquals("https://h5.example/", await(() -> SPUtils.getInstance().getString("sp_key_report_url", null)));
        assertEquals("https://stored/share", SPUtils.getInstance().getString("sp_key_share_url"));
    }

    @Test
    public void profileTabTextsCarryACountOnlyWhenThereIsOne() {
        UserHomePagerViewModel vm = UserHomePagerViewModelDefinitionKt.getUserHomePagerViewModelDefinition().invoke(scope(), none());
        // Only a count above zero is appended. With 5, 0 and -1, the first label gets " 5" and the
        // other two stay bare.
        vm.buildProfileTexts(5, 0, -1);
        assertEquals(java.util.Arrays.asList("作品 5", "喜欢", "被标记"), vm.getProfileTexts().getValue());
    }

    @Test
    public void editorRandomSpeakersTakeServerNamesAndLeaveTheRealOnesAlone() throws Exception {
        ZitiaoEditViewModel vm = ZitiaoEditViewModelDefinitionKt.getZitiaoEditViewModelDefinition().invoke(scope(), none());
        SpeakerBean real = new SpeakerBean();
        real.setNickname("我");
        vm.setSpeakers(Collections.singletonList(real));
        // The random list holds a clone, so renaming it must not touch the real speaker.
        vm.getRandomSpeakers().add(real.clone());

        vm.randomSpeaker();
        // Waits until the first random speaker's nickname is no longer "我", then expects the name
        // the server supplied.
        assertEquals("路人1", await(() -> vm.getRandomSpeakers().get(0).getNickname().equals("我") ? null : vm.getRandomSpeakers().get(0).getNickname()));
        assertEquals("我", vm.getSpeakers().get(0).getNickname());
    }

    /** Receives the scan's gallery progress. */
    public static class GalleryProgress {
        /**
         * A synchronized list, because EventBus delivers on the scan's posting thread while await
         * reads it on the test thread.
         */
        final List<EventScanningProgressByGallery> events = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(EventScanningProgressByGallery event) {
            events.add(event);
        }
    }

    @Test
    public void screenshotScanSplitsGalleriesOnTimeGapsAndAtNinePhotos() throws Exception {
        // External storage must report mounted for PathUtils to return a pictures path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(PathUtils.getExternalPicturesPath(), "Screenshots");
        assertFalse(PathUtils.getExternalPicturesPath().isEmpty());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The ten close shots are stamped t, t-1s, and so on down to t-9s; far is stamped t-70s.
        // The expected total of 3 counts the first nine shots, the tenth shot on its own, and far
        // alone.
        long t = 1_700_000_000_000L;
        for (int i = 0; i < 10; i++) { // ten shots a second apart: galleries of nine and one
            File f = new File(dir, "close" + i + ".png");
            assertTrue(f.createNewFile());
            assertTrue(f.setLastModified(t - i * 1000L));
        }
        File far = new File(dir, "far.png"); // a minute earlier: a gallery of its own
        assertTrue(far.createNewFile());
        assertTrue(far.setLastModified(t - 70_000L));

        GalleryProgress progress = new GalleryProgress();
        // Registered before startScan so no progress event is missed. The finally block
        // unregisters it so the default bus drops this subscriber afterwards.
        EventBus.getDefault().register(progress);
        try {
            ZitiaoSelectViewModel vm = ZitiaoSelectViewModelDefinition.INSTANCE.invoke(scope(), none());
            vm.startScan();
            EventScanningProgressByGallery done = await(() -> {
                // Iterating a synchronizedList needs its lock held, or the scan thread could add
                // to it mid-loop.
                synchronized (progress.events) {
                    for (EventScanningProgressByGallery e : progress.events) {
                        // The last event is the one whose index has reached a positive total.
                        if (e.getTotal() > 0 && e.getIndex() == e.getTotal()) return e;
                    }
                }
                return null;
            });
            assertEquals(3, done.getTotal());
        } finally {
            EventBus.getDefault().unregister(progress);
        }
    }
}
