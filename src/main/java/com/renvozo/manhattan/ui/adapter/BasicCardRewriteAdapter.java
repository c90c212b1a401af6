/*
 * Adapter for rewrite rows. Each row shows one shared avatar, a formatted like count, the creation
 * time, the origin message, the rewrite body in double quotes, and a quality badge above 20 likes.
 * The avatar URL is a public field. When it is empty at bind time, it is filled from the signed-in
 * user and then kept for later rows.
 */
package com.renvozo.manhattan.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewItemCardRewriteBinding;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;

import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;
import app.base.core.common.util.UserManager;

import org.jetbrains.annotations.NotNull;

public class BasicCardRewriteAdapter extends BaseQuickAdapter<RewriteModel, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * All rows use this one value; setting it before binding replaces the signed-in user's avatar.
     */
    public String avatarUrl;

    public BasicCardRewriteAdapter() {
        super(R.layout.view_item_card_rewrite);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RewriteModel item) {
        // The binding is taken from the row's view, so a plain holder works.
        ViewItemCardRewriteBinding binding = DataBindingUtil.bind(helper.itemView);
        if (binding == null)
            return;

        // Filled only while empty, so the first bind with a signed-in user fixes the value for
        // every later row.
        if (TextUtils.isEmpty(avatarUrl)) {
            UserModel userModel = UserManager.Companion.getCurrentUser();
            if (userModel != null) {
                avatarUrl = userModel.getAvatar();
            }
        }
        ImageLoader.INSTANCE.loadImage(getContext(), avatarUrl, binding.avatarImage);
        // The count goes through TimeFormatter.formatCount and is followed by a space and the
        // praise string.
        binding.likeCount.setText(TimeFormatter.Companion.formatCount(item.getLikeCount()) + " " + StringUtils.getString(R.string.base_praise));
        binding.createTimeText.setText(TimeFormatter.Companion.formatTime(item.getCreateTime()) + StringUtils.getString(R.string.zitiao_publish_this_rewrite));
        // An empty origin message clears originMsgText.
        if (!TextUtils.isEmpty(item.getOriginMsg())) {
            // Non-empty origin text is appended to a SpanUtils builder tied to originMsgText; the
            // builder's flag n is set before b() is called.
            SpanUtils spanUtils = SpanUtils.with(binding.originMsgText)
                    .append(item.getOriginMsg());
            spanUtils.n = true;
            spanUtils.b();
        } else {
            binding.originMsgText.setText("");
        }
        // The body is wrapped in double quotes; for example, a body of hello shows as "hello".
        binding.trueMsgText.setText(new StringBuilder("\"")
                .append(item.getBody()).append("\"").toString());
        // The badge needs strictly more than 20 likes: 21 shows it and 20 hides it.
        binding.qualityImg.setVisibility(item.getLikeCount() > 20L ? View.VISIBLE : View.GONE);
    }


}
