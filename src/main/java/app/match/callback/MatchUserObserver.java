/*
 * Reacts to changes of the current user in MatchFragment. When the fragment is alone, it fills the
 * preview area for two cases, no team yet or a team with fewer than two members, and sets the
 * invite button's listener to match. It then derives the fragment's count flag from team
 * membership and reloads matches when that flag flips. It compares the member count with the value
 * saved in SpUtils to show a team-complete dialog, and finally runs a pending refresh when
 * swipeEnabled is set.
 */
package app.match.callback;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.groupdating.databinding.FragmentMatchBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.match.MatchFragment;
import com.renvozo.groupdating.ui.match.MatchFragment$updateLayout$1$1;
import com.renvozo.groupdating.ui.match.MatchFragment$updateLayout$1$2;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import java.util.List;

import app.download.permission.AvatarImageLoader;
import app.ext.ViewClickExt;
import com.blankj.utilcode.util.CollectionUtils;
import app.utils.SpUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MatchUserObserver implements Observer {

    public final MatchFragment fragment;

    public MatchUserObserver(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MatchFragment matchFragment = this.fragment;
        final UserBean userBean = (UserBean) obj;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.checkNotNullParameter(matchFragment, "this$0");
        // Action views are updated on every change, including when the user is null.
        matchFragment.updateActionViews(matchFragment.canSwipe());
        if (matchFragment.isAlone() && userBean != null) {
            // With no team ID, the preview image is shown, the avatar group is hidden and the
            // invite button gets MatchFragment$updateLayout$1$1.
            if (userBean.getTeamId() == null) {
                ((FragmentMatchBinding) matchFragment.getBinding()).previewModeImage.setVisibility(View.VISIBLE);
                ((FragmentMatchBinding) matchFragment.getBinding()).avatarGroup.setVisibility(View.GONE);
                ((FragmentMatchBinding) matchFragment.getBinding()).previewTitleText.setText("预览模式");
                ((FragmentMatchBinding) matchFragment.getBinding()).previewDescText.setText("当组成自己的队伍后才可以匹配");
                ((FragmentMatchBinding) matchFragment.getBinding()).inviteText.setText("去组队");
                ViewClickExt.setSingleClickListener(((FragmentMatchBinding) matchFragment.getBinding()).inviteText, 0L, new MatchFragment$updateLayout$1$1(matchFragment), 1);
            } else if (userBean.getMemberCount() == null || userBean.getMemberCount().intValue() < 2) {
                // In a team, but still waiting for a second member
                ((FragmentMatchBinding) matchFragment.getBinding()).previewModeImage.setVisibility(View.INVISIBLE);
                ((FragmentMatchBinding) matchFragment.getBinding()).avatarGroup.setVisibility(View.VISIBLE);
                ((FragmentMatchBinding) matchFragment.getBinding()).previewTitleText.setText("等待朋友加入…");
                ((FragmentMatchBinding) matchFragment.getBinding()).previewDescText.setText("至少有两个人才能进行匹配");
                ((FragmentMatchBinding) matchFragment.getBinding()).inviteText.setText("邀请朋友");
                // The avatar loads only when the picture list is non-empty and uses its first
                // entry; otherwise the avatar view is left unchanged.
                if (!CollectionUtils.isEmpty(userBean.getPic())) {
                    AvatarImageLoader avatarImageLoader = AvatarImageLoader.instance;
                    Context requireContext = matchFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    List<String> pic = userBean.getPic();
                    String avatarUrl = pic == null ? null : pic.get(0);
                    RoundedImageView ivAvatar = ((FragmentMatchBinding) matchFragment.getBinding()).ivAvatar;
                    Intrinsics.checkNotNullExpressionValue(ivAvatar, "binding.ivAvatar");
                    AvatarImageLoader.loadAvatar$default(avatarImageLoader, requireContext, avatarUrl, ivAvatar, 0, 8);
                }
                ViewClickExt.setSingleClickListener(((FragmentMatchBinding) matchFragment.getBinding()).inviteText, 0L, new MatchFragment$updateLayout$1$2(userBean, matchFragment), 1);
            }
        }
        // The old value is kept so the refresh below fires only on a change. For example, a team
        // going from one member to two moves count from 1 to 0 and triggers one refresh.
        int previousCount = matchFragment.count;
        // 0 once the user is in a team of at least two members, 1 otherwise
        matchFragment.count = 1;
        // A member count of 2 or more without a team ID still leaves count at 1.
        if (userBean != null && userBean.getTeamId() != null && userBean.getMemberCount() != null) {
            Integer memberCount = userBean.getMemberCount();
            Intrinsics.checkNotNull(memberCount);
            if (memberCount.intValue() >= 2) {
                matchFragment.count = 0;
            }
        }
        if (previousCount != matchFragment.count) {
            matchFragment.getMatchViewModel().refresh(true, matchFragment.isAlone());
        }
        if (userBean != null) {
            Integer memberCount2 = userBean.getMemberCount();
            if (memberCount2 != null) {
                int intValue = memberCount2.intValue();
                // -1 means no count has been saved yet.
                int savedCount = SpUtils.getInt("sp_key_current_team_member_count", -1);
                // Announce the completed team when the member count has grown past one
                if (intValue > savedCount && intValue > 1) {
                    // When nothing has been saved yet, the dialog is skipped, so a first observed
                    // count of 3 only stores 3. A later change from 1 to 2 shows the dialog, while
                    // 3 to 2 or 2 to 2 does not.
                    if (savedCount != -1) {
                        Long teamId = userBean.getTeamId();
                        String teamIdText = teamId == null ? null : teamId.toString();
                        // The new-user-guide flag defaults to true and picks between two dialogs.
                        // They differ in button text and callback, NewUserGuideCallback or
                        // MatchFragmentCallback, and both callbacks get the team ID as text, or
                        // null.
                        if (SpUtils.getBoolean("sp_key_show_new_user_guide", true)) {
                            CommonTipDialog dialog = CommonTipDialog.Companion.create$default(CommonTipDialog.Companion, "组队成功", "现在可以开始匹配了", Integer.valueOf((int) R.drawable.img_team_success), "查看怎么匹配", false, 16);
                            dialog.listener = new NewUserGuideCallback(matchFragment, teamIdText);
                            dialog.show(matchFragment.getChildFragmentManager(), "");
                        } else {
                            CommonTipDialog dialog = CommonTipDialog.Companion.create$default(CommonTipDialog.Companion, "组队成功", "现在可以开始匹配了", Integer.valueOf(R.drawable.img_team_success), "和队友打个招呼", false, 16);
                            dialog.listener = new MatchFragmentCallback(matchFragment, teamIdText);
                            dialog.show(matchFragment.getChildFragmentManager(), "");
                        }
                    }
                }
                // The current count is stored for every non-null member count, whether it rose,
                // fell or stayed the same, so each increase is announced once.
                SpUtils.putInt("sp_key_current_team_member_count", intValue);
            }
        }
        // A pending swipeEnabled flag triggers a refresh and is then cleared. This can run in
        // addition to the refresh on a count change above, so one user change may request two
        // refreshes.
        if (matchFragment.swipeEnabled) {
            matchFragment.getMatchViewModel().refresh(true, matchFragment.isAlone());
            matchFragment.swipeEnabled = false;
        }
    }
}
