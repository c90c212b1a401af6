/*
 * Binds a paged list of users to rows showing avatar, nickname, description and a follow button
 * whose text, background and colour depend on the user's friendshipStatus string. Clicks on the
 * avatar, the name block and the button are reported as child clicks for the host to handle.
 * updateFriendship lets the host write a new status for a uid and rebind. Both button backgrounds
 * are built once per adapter and shared by all rows.
 */
package com.renvozo.manhattan.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewItemUserRowBinding;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.noober.background.drawable.DrawableCreator;

import app.common.core.util.helper.UserManager;
import f.j.a.a.i;
import f.j.a.a.r_2;
import f.j.a.a.v_2;
import f.j.a.a.x;

import app.download.permission.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class BasicUserRowListAdapter extends BaseQuickAdapter<UserModel, BaseDataBindingHolder>
        implements LoadMoreModule {

    /**
     * Solid basic_violet pill with radius v_2.a(50.0F), shared by every row that shows the follow
     * label.
     */
    public Drawable followBackground = new DrawableCreator.Builder()
            .setCornersRadius(v_2.a(50.0F))
            .setSolidColor(i.a(R.color.basic_violet))
            .build();

    /**
     * Same shape filled with basic_violet_10, shared by every row that shows the followed label.
     */
    public Drawable followedBackground = new DrawableCreator.Builder()
            .setCornersRadius(v_2.a(50.0F))
            .setSolidColor(i.a(R.color.basic_violet_10))
            .build();

    public BasicUserRowListAdapter() {
        super(R.layout.view_item_user_row);
        // These three views deliver their clicks through the adapter's child click listener rather
        // than the row click.
        addChildClickViewIds(R.id.iv_user_image, R.id.layout_nick_des, R.id.tv_follow_status);
    }

    /**
     * Sets the status on every user whose uid matches and rebinds the whole list after each match;
     * when no uid matches, nothing is rebound.
     */
    public void updateFriendship(long uid, String friendship) {
        for (UserModel userModel : getData()) {
            if (userModel.getUid() == uid) {
                userModel.setFriendshipStatus(friendship);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void convert(@NotNull BaseDataBindingHolder holder, UserModel userModel) {

        final ViewItemUserRowBinding binding = (ViewItemUserRowBinding) holder.getDataBinding();

        // The bound user is stored as the root view's tag, so it can be read back from the row
        // view.
        binding.getRoot().setTag(userModel);

        ImageLoader.INSTANCE.loadAvatar(
                getContext(),
                userModel.getAvatar(),
                binding.ivUserImage
        );

        binding.tvNickname.setText(userModel.getNickname());
        binding.tvDes.setText(userModel.getDes());

        if (x.a(userModel.getFriendshipStatus())
                || userModel.getUid() == UserManager.INSTANCE.getCurrentUid()
                || userModel.getUid() == 100000L) {
            // 无关系状态、当前用户自己或 uid 为 100000 的用户：隐藏关注按钮
            binding.tvFollowStatus.setVisibility(View.INVISIBLE);
            // Both the button and the nickname drawable are reset here because a recycled row may
            // still show a button or the mutual-follow icon. INVISIBLE keeps the button's space in
            // the layout.
            binding.tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        } else {
            binding.tvFollowStatus.setVisibility(View.VISIBLE);

            Drawable iconRight = null;
            // Only status "2" puts the mutual-follow icon to the right of the nickname; every
            // other status clears it.
            if (userModel.getFriendshipStatus().equals("2")) {
                iconRight = r_2.a(R.drawable.ic_follow_each_other);
            }

            binding.tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    iconRight,
                    null
            );
        }


        // 关系状态 "0"、"3" 显示【关注】，"1"、"2" 显示【已关注】
        final int id;
        // The status maps to an id (0→0, 1→2, 2→3, 3→1) and the id picks the label. An unknown
        // status gives -1, which leaves the button's text, background and colour as they were on
        // the recycled view.
        switch (userModel.getFriendshipStatus()) {
            case "0":
                id = 0;
                break;

            case "1":
                id = 2;
                break;

            case "2":
                id = 3;
                break;

            case "3":
                id = 1;
                break;

            default:
                id = -1;
        }

        switch (id) {
            case 0:
            case 1:
                binding.tvFollowStatus.setText(x.a(R.string.base_follow));
                binding.tvFollowStatus.setBackground(followBackground);
                binding.tvFollowStatus.setTextColor(i.a(R.color.white100));
                break;

            case 2:
            case 3:
                binding.tvFollowStatus.setText(x.a(R.string.base_followed));
                binding.tvFollowStatus.setBackground(followedBackground);
                binding.tvFollowStatus.setTextColor(i.a(R.color.basic_violet));
                break;

            default:
        }
    }
}
