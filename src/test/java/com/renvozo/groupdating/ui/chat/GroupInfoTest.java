package com.renvozo.groupdating.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.ActivityGroupInfoBindingImpl;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.ui.GroupInfoObserver;

/**
 * G-j34, group info. GroupInfoActivity binds through DataBindingUtil and the groupdating binder mapper does not
 * compile yet (G5 writes its last bindings), so this runs the screen's group observer on the activity's layout bound
 * through ActivityGroupInfoBindingImpl, with the group read from the IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupInfoTest extends AppTestBase {

    private static V2TIMGroupInfoResult groupFromIm(String name, int recvOpt) {
        V2TIMManager.getInstance().login("7001", "sig", null);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupName(name);
        List<String> ids = new ArrayList<>();
        V2TIMManager.getGroupManager().createGroup(info, null, new Callback<>(ids));
        shadowOf(Looper.getMainLooper()).idle();
        V2TIMManager.getGroupManager().setReceiveMessageOpt(ids.get(0), recvOpt, null);
        List<List<V2TIMGroupInfoResult>> results = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(ids.get(0)), new Callback<>(results));
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(0).get(0);
    }

    private static GroupInfoActivity screen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class).get();
        activity.setBinding(new ActivityGroupInfoBindingImpl(null,
                LayoutInflater.from(host).inflate(R.layout.activity_group_info, null)));
        return activity;
    }

    @Test
    public void groupInfoShowsTheGroupNameAndWhetherItsMessagesNotify() {
        GroupInfoActivity activity = screen();
        new GroupInfoObserver(activity).onChanged(groupFromIm("周末小队", 0));
        ActivityGroupInfoBindingImpl binding = (ActivityGroupInfoBindingImpl) activity.getBinding();
        assertEquals("周末小队", binding.groupName.getText().toString());
        assertTrue(binding.messageSwitch.isChecked());
        assertTrue(binding.groupName.hasOnClickListeners());
        assertTrue(binding.groupOption.hasOnClickListeners());
    }

    @Test
    public void aGroupReceivedWithoutNoticeShowsTheSwitchOff() {
        GroupInfoActivity activity = screen();
        new GroupInfoObserver(activity).onChanged(groupFromIm("夜跑", 2));
        assertFalse(((ActivityGroupInfoBindingImpl) activity.getBinding()).messageSwitch.isChecked());
    }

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
