/*
 * Deletes one IM conversation from the conversation list in two ways. The first test calls
 * clearConversation on the Koin-provided view model with the IM logged in, then collects the
 * delete events it posts on the default EventBus. The second test seeds a backend team and two IM
 * groups, opens the list from the home screen, and goes through the row's long-press menu and
 * confirm dialog until the row disappears. Both tests run the main looper or poll with waitUntil
 * before asserting, because the results arrive as posted work.
 */
package com.renvozo.groupdating.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.groupdating.model.event.EventConversationDelete;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Removing a conversation from the list, from where the list's confirm dialog hands it on: the view model
 * deletes the group's conversation in the IM and, on success, posts the delete event the list removes the row on and
 * the toast text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ConversationDeleteTest extends AppTestBase {

    /**
     * Subscriber that records the conversation id of each EventConversationDelete in arrival
     * order, so the test can check which id was posted and that it was posted exactly once.
     */
    public static final class DeleteEvents {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void onDelete(EventConversationDelete event) {
            ids.add(event.getConversationId());
        }
    }

    @Test
    public void clearingAConversationDeletesItInTheImAndTellsTheList() {
        // Logs the IM in before the delete, so the view model acts for a signed-in IM user.
        V2TIMManager.getInstance().login("7001", "sig", null);
        ConversationViewModel viewModel = KoinJavaComponent.get(ConversationViewModel.class);
        DeleteEvents events = new DeleteEvents();
        // Registered before the call and unregistered in the finally block, so the subscriber
        // never stays on the shared default bus for later tests, even when the call throws. The
        // ids it collected can still be read afterwards.
        EventBus.getDefault().register(events);
        try {
            viewModel.clearConversation("42");
            // Runs the work posted to the main thread, so the event and the toast state exist
            // before the assertions read them.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The call gets 42, but the event carries group_42: the list receives the group's IM
        // conversation id, exactly once.
        assertEquals(List.of("group_42"), events.ids);
        BaseViewModel.UiState<String> toast = viewModel.getMessageEvent().getValue();
        // The toast text is accepted from either the error slot or the success slot of the
        // UiState. The loading flag must be cleared once the delete has finished.
        assertEquals("删除成功", toast.showError != null ? toast.showError : toast.showSuccess);
        assertFalse(toast.showLoading);
    }
    @Test
    public void aConversationRemovedFromTheListBelowTheTeamRowLeavesIt() throws Exception {
        BackendServer server = appBackend();
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        ActivityController<MainActivity> home = null;
        try {
            long me = signUp(server, "tok-conv-1", "阿森");
            Store store = server.store();
            Store.Team team = new Store.Team();
            // The team is added under the store's lock, the same lock the other tests in these
            // files take to read the store. Its id comes from the store's counter, and the
            // signed-up user is both leader and only member.
            synchronized (store) {
                team.id = store.nextId();
                team.code = "551100";
                team.leaderUid = me;
                team.members.add(me);
                store.teams.put(team.id, team);
            }
            signInAccount("tok-conv-1", me);
            // the team's IM group and a match's, as team creation and the match made them
            V2TIMManager.getInstance().login(String.valueOf(me), "sig", null);
            // Creates two IM groups: one whose id equals the team id, and one with id 77. Each is
            // named from its id.
            for (String id : new String[]{String.valueOf(team.id), "77"}) {
                V2TIMGroupInfo group = new V2TIMGroupInfo();
                group.setGroupID(id);
                group.setGroupName("群聊" + id);
                V2TIMManager.getGroupManager().createGroup(group, null, null);
            }
            home = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = home.get();
            // runBlocking bridges the suspend Room query. The wait ends once the home screen's
            // startup has stored this user with a team id.
            waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> MRoomDatabase.getDatabase().userDao().loadUserByUid(me, cont)).stream()
                    .anyMatch(stored -> stored.getTeamId() != null));
            // The message icon starts the list screen. The test builds that screen from the intent
            // the home activity queued.
            main.findViewById(R.id.iv_message).performClick();
            ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            ConversationListFragment list = (ConversationListFragment) screen.getSupportFragmentManager()
                    .findFragmentById(R.id.layout_container);
            RecyclerView rows = screen.findViewById(R.id.recyclerview);
            // Position 1 is the first data row after the single header. Waiting until that holder
            // is bound ensures the long-press below hits a laid-out row.
            waitUntil(() -> list.getAdapter().getHeaderLayoutCount() == 1 && list.getAdapter().getData().size() == 1
                    && rows.findViewHolderForAdapterPosition(1) != null);

            // Long-pressing the row's cover opens the bottom options dialog as a child of the list
            // fragment. Its first option leads to the confirm dialog, and the confirm button there
            // triggers the delete.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_cover).performLongClick();
            ShadowLooper.idleMainLooper();
            RecyclerView options = dialog(list, CommonBottomDialog.class).getBinding().recyclerView;
            waitUntil(() -> options.findViewHolderForAdapterPosition(0) != null);
            options.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            dialog(list, CommonCenterDialog.class).getBinding().confirmText.performClick();
            // Done when the adapter holds no data rows and the RecyclerView has one child left,
            // the header.
            waitUntil(() -> list.getAdapter().getData().isEmpty() && rows.getChildCount() == 1);
        } finally {
            // home is still null if a step before MainActivity was built failed, so only a built
            // activity is torn down. The backend is stopped in every case.
            if (home != null) {
                home.pause().stop().destroy();
            }
            server.stop();
        }
    }

    /**
     * Returns the first child fragment of the list that is an instance of type. If there is none,
     * it fails with an AssertionError naming the dialog class.
     */
    private static <T extends Fragment> T dialog(ConversationListFragment list, Class<T> type) {
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
