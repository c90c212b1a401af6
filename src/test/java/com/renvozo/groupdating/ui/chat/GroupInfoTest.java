/*
 * Sets up a group with two other members, gives every member a team id in its custom info, and
 * turns off the group's notices. It then opens the group chat and, from the chat's title bar, the
 * group info screen. The checks read the group name, the notice switch and the teammate label on
 * member rows. The backend runs only inside the test and is stopped in finally.
 */
package com.renvozo.groupdating.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.renvozo.backend.BackendServer;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Group info, as the group chat's title bar opens it: the group's name, its notice switch and the members' teams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupInfoTest extends AppTestBase {

    @Test
    public void theGroupChatsInfoShowsTheGroupAndMarksTheUsersTeammate() throws Exception {
        BackendServer server = appBackend();
        try {
            // The backend account and the IM login share the same uid, so the signed-in user is
            // both the group's creator and one of its team members.
            long me = signUp(server, "tok-group-1", "阿森");
            signInAccount("tok-group-1", me);
            // a match made the group of both teams, each member marked with its team
            V2TIMManager.getInstance().login(String.valueOf(me), "sig", null);
            List<String> ids = new ArrayList<>();
            List<V2TIMCreateGroupMemberInfo> members = new ArrayList<>();
            for (String uid : new String[]{"8102", "8103"}) {
                V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
                member.setUserID(uid);
                members.add(member);
            }
            V2TIMGroupInfo group = new V2TIMGroupInfo();
            group.setGroupName("周末小队");
            V2TIMManager.getGroupManager().createGroup(group, members, new Callback<>(ids));
            // Runs the createGroup callback, which fills ids. Every later call uses ids.get(0).
            shadowOf(Looper.getMainLooper()).idle();
            String[][] teams = {{String.valueOf(me), "31"}, {"8102", "31"}, {"8103", "32"}};
            for (String[] team : teams) {
                V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
                info.setUserID(team[0]);
                // The team id is stored under "teamID" as UTF-8 bytes. Here the user and 8102
                // share team 31, while 8103 is in team 32.
                info.setCustomInfo(Collections.singletonMap("teamID", team[1].getBytes(StandardCharsets.UTF_8)));
                V2TIMManager.getGroupManager().setGroupMemberInfo(ids.get(0), info, null);
            }
            // the user receives the group's messages without notice
            V2TIMManager.getGroupManager().setReceiveMessageOpt(ids.get(0), 2, null);

            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(ids.get(0));
            chatInfo.setType(2);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ChatActivity.Launcher.start(host, chatInfo, false);
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // Lets the chat's delayed main-thread work, which runs 1.5 s after it opens, finish
            // before the title bar is tapped.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightGroup().performClick();
            // The info screen is started for a result, so the intent is read from the chat's
            // for-result queue.
            GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                    shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
            RecyclerView list = info.findViewById(R.id.member_list);
            // Member rows bind asynchronously. Waiting until position 2 is bound ensures the rows
            // checked below exist.
            waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
            assertEquals("周末小队", ((TextView) info.findViewById(R.id.group_name)).getText().toString());
            // Unchecked because notices were turned off with setReceiveMessageOpt before the chat
            // opened.
            assertFalse(((SwitchButton) info.findViewById(R.id.message_switch)).isChecked());
            // The row at position 1 is expected to carry the teammate mark and position 2 none,
            // which matches one other member in the user's team 31 and one in team 32.
            assertEquals("（队友）", teammateText(list, 1));
            assertEquals("", teammateText(list, 2));
        } finally {
            server.stop();
        }
    }

    private static String teammateText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_teammate)).getText().toString();
    }

    /**
     * Works the same way as GroupChatTest's Into: each success is appended to the list, and an
     * error fails the test with the code and description.
     */
    private static final class Callback<T> implements V2TIMValueCallback<T> {
        private final List<T> into;

        Callback(List<T> into) {
            this.into = into;
        }

        @Override
        public void onSuccess(T value) {
            into.add(value);
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }
    }
}
