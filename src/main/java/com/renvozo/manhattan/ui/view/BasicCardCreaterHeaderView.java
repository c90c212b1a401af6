/*
 * Fills a card header view from a ConversationModel. The constructor inflates the layout into this
 * ConstraintLayout and keeps its data binding. setData then copies the publisher's avatar and
 * nickname, the formatted creation time, the summary and the like count into the bound views, plus
 * the rank position and bonus for history rankings. It can be called again with new data, and each
 * rank view it touches gets its visibility set on both branches.
 */
package com.renvozo.manhattan.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewItemCardCreaterHeaderBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;

import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;
import f.j.a.a.x;

public class BasicCardCreaterHeaderView extends ConstraintLayout {
    public static final String TAG = BasicCardCreaterHeaderView.class.getSimpleName();

    public Context context;
    public ViewItemCardCreaterHeaderBinding binding;

    public BasicCardCreaterHeaderView(Context context) {
        this(context, null);
    }

    public BasicCardCreaterHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root and attaching returns this view itself, so the tag below
        // lands on the header view.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_item_card_creater_header, this);
        // Data binding finds the generated binding class by this layout tag, so the tag is set
        // before bind; if binding still ends up null, setData only logs a warning.
        view.setTag("layout/view_item_card_creater_header_0");
        this.binding = DataBindingUtil.bind(view);
    }

    public void setData(ConversationModel data) {
        if (binding == null) {
            Log.w(TAG, "setData but binding is null.");
            return;
        }
        // A null publisher leaves the avatar and nickname as they were, so a reused view keeps the
        // previous card's values.
        if (data.getPublisher() != null) {
            ImageLoader.INSTANCE.loadImage(context, data.getPublisher().getAvatar(), binding.ivAvatar);
            binding.tvNickname.setText(data.getPublisher().getNickname());
        }
        binding.tvTime.setText(TimeFormatter.format(data.getCreateTime()));
        binding.tvSummary.setText(data.getSummary());
        // A null or empty summary hides the line instead of leaving a blank gap.
        binding.tvSummary.setVisibility(TextUtils.isEmpty(data.getSummary()) ? GONE : VISIBLE);
        binding.tvLikeCount.setText(String.valueOf(data.getLikeCount()));

        // Rank rows appear only for history rankings. For example, bonus 0 shows the position but
        // hides the bonus text and icon, while bonus 20 shows all three.
        if (data.getRankingInfo() != null && data.getRankingInfo().isHistory()) {
            binding.tvRankPosition.setVisibility(VISIBLE);
            binding.tvRankBonus.setVisibility(
                    data.getRankingInfo().getRankBonus() == 0 ? GONE : VISIBLE
            );
            binding.ivRankBonus.setVisibility(
                    data.getRankingInfo().getRankBonus() == 0 ? GONE : VISIBLE
            );
            binding.tvRankPosition.setText(x.a(R.string.zitiao_rank_position, data.getRankingInfo().getRankPosition()));
            binding.tvRankBonus.setText(x.a(R.string.zitiao_issued_bonus, data.getRankingInfo().getRankBonus()));
        } else {
            binding.tvRankPosition.setVisibility(GONE);
            binding.tvRankBonus.setVisibility(GONE);
            binding.ivRankBonus.setVisibility(GONE);
        }
    }
}
