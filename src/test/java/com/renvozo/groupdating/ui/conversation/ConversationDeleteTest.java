package com.renvozo.groupdating.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.model.event.EventConversationDelete;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * G-j35, removing a conversation from the list. ConversationListFragment opens through the groupdating binder mapper,
 * which does not compile yet, so this runs the job's rule where the list's confirm dialog hands it on: the view model
 * deletes the group's conversation in the IM and, on success, posts the delete event the list removes the row on and
 * the toast text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ConversationDeleteTest extends AppTestBase {

    public static final class DeleteEvents {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void onDelete(EventConversationDelete event) {
            ids.add(event.getConversationId());
        }
    }

    @Test
    public void clearingAConversationDeletesItInTheImAndTellsTheList() {
        V2TIMManager.getInstance().login("7001", "sig", null);
        ConversationViewModel viewModel = KoinJavaComponent.get(ConversationViewModel.class);
        DeleteEvents events = new DeleteEvents();
        EventBus.getDefault().register(events);
        try {
            viewModel.clearConversation("42");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(List.of("group_42"), events.ids);
        BaseViewModel.UiState<String> toast = viewModel.getMessageEvent().getValue();
        assertEquals("删除成功", toast.showError != null ? toast.showError : toast.showSuccess);
        assertFalse(toast.showLoading);
    }
}
