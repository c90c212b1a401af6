/*
 * Binds a flat, pageable list of rewrites to view_basic_rewrite rows through data binding. Each
 * row shows either a fake tag or a 1-based rank, plus the body, author, time and like state.
 */
package com.renvozo.manhattan.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicRewriteBinding;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;

import com.renvozo.manhattan.util.TimeFormatter;
import app.utils.ResUtils;

import org.jetbrains.annotations.NotNull;

public class ZitiaoRewriteListAdapter extends BaseQuickAdapter<RewriteModel, BaseDataBindingHolder<ViewBasicRewriteBinding>> implements LoadMoreModule {

    public ZitiaoRewriteListAdapter() {
        // Passing null data leaves the adapter to start with its own empty list; rows come from
        // later data calls.
        super(R.layout.view_basic_rewrite, null);
    }

    @Override
    public void convert(@NotNull BaseDataBindingHolder<ViewBasicRewriteBinding> holder, RewriteModel rewriteModel) {
        ViewBasicRewriteBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Rows from a fake author show the fake tag instead of a rank.
            if (rewriteModel.getCreateByFake()) {
                binding.fakeTag.setVisibility(View.VISIBLE);
                binding.tvRank.setVisibility(View.GONE);
            } else {
                binding.fakeTag.setVisibility(View.GONE);
                binding.tvRank.setVisibility(View.VISIBLE);
                // The rank is the item's index in the data list plus one, so fake rows still take
                // up ranks. For example, the third item shows "3" even if the first item is fake.
                binding.tvRank.setText(String.valueOf(this.getItemPosition(rewriteModel) + 1));
            }
            binding.tvBody.setText(rewriteModel.getBody());
            binding.tvNickname.setText("@" + rewriteModel.getCreateUser().getNickname());
            binding.tvTime.setText(TimeFormatter.format(rewriteModel.getCreateTime()) + "  " + ResUtils.getString(R.string.base_modify));
            binding.tvLike.setText(String.valueOf(rewriteModel.getLikeCount()));
            binding.tvLike.setSelected(rewriteModel.getBehaviorDto() != null && rewriteModel.getBehaviorDto().getLiked());
            // The like count is kept in the tag as well as in the text, the same way the comment
            // adapter stores it for its like clicks.
            binding.tvLike.setTag(rewriteModel.getLikeCount());
        }
    }
}
