/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the members of the group in the "groupInfo" extra; a tap returns result code 3 with the member's
 * id ("user_id_select") and name ("user_namecard_select").
 */
public class StartGroupMemberSelectActivity extends Activity {
    public static final int RESULT_SELECTED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), 0, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        List<V2TIMGroupMemberFullInfo> members = result.getMemberInfoList();
                        List<String> names = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo member : members) {
                            names.add(name(member));
                        }
                        list.setAdapter(new ArrayAdapter<>(StartGroupMemberSelectActivity.this,
                                android.R.layout.simple_list_item_1, names));
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            Intent data = new Intent();
                            data.putExtra("user_id_select", members.get(position).getUserID());
                            data.putExtra("user_namecard_select", names.get(position));
                            setResult(RESULT_SELECTED, data);
                            finish();
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        finish();
                    }
                });
    }

    private static String name(V2TIMGroupMemberFullInfo member) {
        String nickName = member.getNickName();
        return nickName == null || nickName.isEmpty() ? member.getUserID() : nickName;
    }
}
