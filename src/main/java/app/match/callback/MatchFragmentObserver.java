/*
 * Turns each MatchUiState the match view model emits into UI effects on the fragment. A
 * create-group result opens the success dialog and reports the match, a like result may offer a
 * notification prompt, a dislike result only removes the card, and an error message shows a toast.
 * The four fields are checked one after another and independently, so a state carrying both a like
 * and a dislike result calls onCardRemoved twice. Every branch needs the fragment to be attached,
 * since it uses the child fragment manager or requireContext().
 */
package app.match.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NotificationUtils;
import com.renvozo.groupdating.libcore.teemo.TeemoUtil;
import com.renvozo.groupdating.model.bean.CreateGroupResultBean;
import com.renvozo.groupdating.model.bean.MatchResultBean;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.match.MatchFragment;
import com.renvozo.groupdating.ui.match.MatchSuccessDialog;
import com.renvozo.groupdating.ui.match.MatchViewModel;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import java.util.ArrayList;

import app.clipboard.ToastUtils;
import n.t.b.Intrinsics;

public final class MatchFragmentObserver implements Observer {
    public final MatchFragment fragment;

    public MatchFragmentObserver(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MatchFragment matchFragment = this.fragment;
        MatchViewModel.MatchUiState uiState = (MatchViewModel.MatchUiState) obj;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(matchFragment, "this$0");
        CreateGroupResultBean createGroupResultBean = uiState.createGroupResult;
        if (createGroupResultBean != null) {
            // The card is removed before the dialog is shown and before the adapter is read below,
            // so the item read at index 0 is whatever is first after removal.
            matchFragment.onCardRemoved();
            MatchSuccessDialog.Companion companion2 = MatchSuccessDialog.companion;
            ArrayList<String> picList = createGroupResultBean.getPicList();
            // The callback keeps both the fragment and the result, so confirming the success
            // dialog can act on this exact group result.
            ChatOpenCallback chatOpenCallback = new ChatOpenCallback(matchFragment, createGroupResultBean);
            Intrinsics.e(chatOpenCallback, "onConfirmCallback");
            MatchSuccessDialog matchSuccessDialog = new MatchSuccessDialog();
            Bundle bundle = new Bundle();
            // The picture list goes to the dialog through its arguments Bundle under this key, and
            // the dialog is expected to read it back with the same key.
            bundle.putStringArrayList("intent_key_list", picList);
            matchSuccessDialog.setArguments(bundle);
            matchSuccessDialog.listener = chatOpenCallback;
            matchSuccessDialog.show(matchFragment.getChildFragmentManager(), "");
            MatchResultBean matchResultBean = createGroupResultBean.getMatchResultBean();
            if (matchResultBean != null) {
                // This assumes the adapter still holds at least one item after the card removal;
                // an empty list throws IndexOutOfBoundsException here.
                TeamInfoBean teamInfoBean = (TeamInfoBean) matchFragment.getAdapter().getData().get(0);
                TeamInfoBean myTeam = matchResultBean.getMyTeam();
                // String.valueOf on a null id yields the text "null", so a match result without
                // its own team still reports the string "null" as the team id rather than skipping
                // the call.
                String myTeamId = String.valueOf(myTeam == null ? null : myTeam.getTeamId());
                TeamInfoBean myTeam1 = matchResultBean.getMyTeam();
                String myUids = myTeam1 == null ? null : myTeam1.getUids();
                TeamInfoBean otherTeam = matchResultBean.getOtherTeam();
                String otherTeamId = String.valueOf(otherTeam == null ? null : otherTeam.getTeamId());
                TeamInfoBean otherTeam1 = matchResultBean.getOtherTeam();
                // The group id goes through String.valueOf too, while the uid fields are passed as
                // they are and may be null.
                TeemoUtil.INSTANCE.teamMatch(String.valueOf(matchResultBean.getGroupId()), myTeamId, myUids, otherTeamId, otherTeam1 == null ? null : otherTeam1.getUids(), teamInfoBean.getK2Str());
            }
        }
        if (uiState.likeResult != null) {
            matchFragment.onCardRemoved();
            // The prompt shows only when the NotificationUtils check is false and the int stored
            // under this key is below what i.g.a.a.d.b() returns.
            if (!NotificationUtils.a() && i.g.a.a.v_2.c("sp_key_show_notification_request", 0) < i.g.a.a.d.b()) {
                CommonTipDialog.Companion companion3 = CommonTipDialog.companion;
                CommonTipDialog tipDialog = CommonTipDialog.Companion.create$default(companion3, "第一时间收到TA的喜欢", "开启推送后才能在喜欢匹配后收到通知", R.drawable.img_permission_push_first_hi, "开启消息通知", false, 16);
                tipDialog.listener = new TopActivityGuideCallback();
                tipDialog.show(matchFragment.getChildFragmentManager(), "");
                // That same value is written back under the key, so the stored value now equals it
                // and the prompt stays hidden until the comparison value grows.
                i.g.a.a.v_2.e("sp_key_show_notification_request", i.g.a.a.d.b());
            }
        }
        // A dislike needs only the card removal, with no dialog or reporting.
        if (uiState.dislikeResult != null) {
            matchFragment.onCardRemoved();
        }
        String str = uiState.errorMsg;
        if (str != null) {
            ToastUtils.show(str);
            // After the toast, an error that arrives while the fragment cannot swipe also opens
            // the team info screen.
            if (!matchFragment.canSwipe()) {
                TeamInfoActivity.Companion companion4 = TeamInfoActivity.Companion;
                Context requireContext = matchFragment.requireContext();
                Intrinsics.d(requireContext, "requireContext()");
                companion4.start(requireContext);
            }
        }
    }
}
