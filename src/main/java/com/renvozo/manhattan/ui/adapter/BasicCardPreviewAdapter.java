/*
 * Feed adapter that binds conversation cards, a feedback entry and a ranking rule banner as item
 * types 0, 1 and 2. A card shows either the first OCR screenshot or up to three filtered messages
 * in a nested BasicMessageAdapter. The three messages are chosen around the first keyword hit from
 * findKeywordMatch, and the card then draws the daily rank corner. The keyword index and rewrite
 * flag found in the unfiltered messages go to the detail screen on click. All nested message lists
 * share one RecycledViewPool, and keyword, pageSource and sourceId are public state read at bind
 * or click time.
 */
package com.renvozo.manhattan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewItemCardPreviewBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.RankingConfigBean;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.kt.ui.setting.SettingFeedBackActivity;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.view.BasicCardCreaterHeaderView;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava;
import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView;

import app.download.permission.ImageLoader;
import app.base.core.common.util.UserManager;
import app.base.core.widget.layout.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BasicCardPreviewAdapter extends BaseMultiItemQuickAdapter
        implements LoadMoreModule {

    /**
     * Every card's nested messageList uses this pool, so message item views are reused across
     * cards instead of each list keeping its own.
     */
    public RecyclerView.RecycledViewPool recycledViewPool =
            new RecyclerView.RecycledViewPool();

    /**
     * An empty value disables matching in findKeywordMatch. It is copied into each nested adapter
     * at bind time, so already bound rows keep the old value until they are rebound; the click
     * handler reads it at click time.
     */
    public String keyword;

    public String pageSource;

    public String sourceId;

    /**
     * pageSource and sourceId are only forwarded to the detail screen when a card is clicked.
     */
    public BasicCardPreviewAdapter(String pageSource, String sourceId) {
        // View types 0, 1 and 2 map to the card, feedback and rank rule layouts; convert switches
        // on the same numbers.
        addItemType(0, R.layout.view_item_card_preview);
        addItemType(1, R.layout.adapter_feed_feedback);
        addItemType(2, R.layout.adapter_feed_rank_rule);
        this.pageSource = pageSource;
        this.sourceId = sourceId;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Object o) {
        // Every item type is cast to ConversationModel, so feedback and rule rows must also be
        // backed by one.
        ConversationModel model = (ConversationModel) o;
        switch (helper.getItemViewType()) {
            case 0:
                ViewItemCardPreviewBinding binding = DataBindingUtil.bind(helper.itemView);
                if (binding == null) return;
                BasicCardCreaterHeaderView publisher =
                        binding.getRoot().findViewById(R.id.view_publisher);
                if (publisher != null) {
                    publisher.setData(model);
                }
                // Rows are recycled, so all three optional areas are hidden first and only the
                // branch taken shows its own.
                binding.frameContainer.setVisibility(View.GONE);
                binding.screenShotLayout.setVisibility(View.GONE);
                binding.messageList.setVisibility(View.GONE);

                // A null OCR status counts as 0, which sends the card to the message branch.
                int ocrStatus = model.getOcrStatus() == null ? 0 : model.getOcrStatus();

                // These defaults, -1 and false, reach the click handler unchanged when the
                // screenshot branch is taken or there are no messages.
                boolean matchSuccess = false;
                int matchIndex = -1;
                // Screenshots take priority over messages only when the OCR status is exactly 1
                // and at least one screenshot exists.
                if (ocrStatus == 1 && !CollectionUtils.isEmpty(model.getOriginalScreenshots())) {
                    binding.screenShotLayout.setVisibility(View.VISIBLE);
                    Context context = getContext();
                    String url = model.getOriginalScreenshots().get(0).url;
                    int radius = SizeUtils.dp2px(10);
                    // Decodes in RGB_565 to halve the bytes per pixel, center-crops and rounds the
                    // corners to 10dp. The placeholder vector, with the same transform, is shown
                    // as a thumbnail while the screenshot loads.
                    Glide.with(context)
                            .load(url)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .transform(new CenterCrop(), new RoundedCorners(radius))
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.vector_placeholder)
                                    .a()
                                    .transform(new CenterCrop(), new RoundedCorners(radius)))
                            .into(binding.screenShotIcon);
                    int size = model.getOriginalScreenshots().size();
                    binding.screenShotCountsText.setText(StringUtils.getString(R.string.zitiao_pic_total_count, size));
                    // With a single screenshot the count label and icon are INVISIBLE, so they
                    // keep their space without showing.
                    binding.screenShotCountsText.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                    binding.screenShotCountsIcon.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                } else if (!CollectionUtils.isEmpty(model.getMessages())) {
                    binding.messageList.setVisibility(View.VISIBLE);
                    binding.messageList.setLayoutManager(
                            new WrapLinearLayoutManager(this, getContext()));
                    BasicMessageAdapter adapter = new BasicMessageAdapter();
                    adapter.keyword = keyword;
                    adapter.conversation = model;
                    // Searches the full, unfiltered list. Its index and rewrite flag go to the
                    // detail screen, and as a side effect it sets showRewrite on the matched
                    // message.
                    Pair<Integer, Boolean> pair = findKeywordMatch(model.getMessages());
                    matchIndex = pair.first;
                    matchSuccess = pair.second;
                    // 过滤掉 position 为 2 的发言人及 type 为 100 的消息
                    List<MessageModel> messageModels = new ArrayList<>();
                    if (model.getMessages() != null) {
                        for (MessageModel message : model.getMessages()) {
                            SpeakerModel speaker = model.getSpeakerByMessage(message);
                            // Messages whose speaker cannot be resolved are dropped too, besides
                            // the cases named above.
                            if (speaker == null || speaker.getPosition() == 2
                                    || message.getType() == 100) {
                                continue;
                            }
                            messageModels.add(message);
                        }
                    }
                    // A second search on the filtered list picks the preview window. Its index can
                    // differ from matchIndex because filtering shifts positions.
                    Pair<Integer, Boolean> messagePairs = findKeywordMatch(messageModels);
                    // With more than three messages: no hit shows the first three, a hit at i
                    // shows [i, i+3), and a hit among the last two shows the last three. For
                    // example, with five messages and a hit at 4, 4 > 2, so indexes 2 to 4 are
                    // shown.
                    if (messageModels.size() > 3) {
                        if (messagePairs.first < 0) {
                            adapter.getData().addAll(messageModels.subList(0, 3));
                        } else if (messagePairs.first <= messageModels.size() - 3) {
                            adapter.getData().addAll(
                                    messageModels.subList(messagePairs.first, messagePairs.first + 3));
                        } else {
                            adapter.getData().addAll(
                                    messageModels.subList(messageModels.size() - 3,
                                            messageModels.size()));
                        }
                    } else {
                        // Three or fewer filtered messages are shown in full.
                        adapter.getData().addAll(messageModels);
                    }
                    binding.messageList.setAdapter(adapter);
                    // Disable request focus
                    binding.messageList.setFocusable(false);
                    binding.messageList.setRecycledViewPool(recycledViewPool);

                    // With more than three filtered messages the frame container appears. Its left
                    // message view gets the avatar and nickname of the first speaker at position
                    // 0, and its body is only tab characters. An empty nickname hides the label.
                    if (messageModels.size() > 3) {
                        binding.frameContainer.setVisibility(View.VISIBLE);
                        for (SpeakerModel speaker : model.getSpeakers()) {
                            if (speaker.getPosition() == 0) {
                                ImageLoader.INSTANCE.loadAvatar(getContext(),
                                        speaker.getAvatar(),
                                        binding.messageLeftBinding.avatarView);
                                binding.messageLeftBinding.nicknameText.setText(
                                        TextUtils.isEmpty(speaker.getNickname()) ? "" :
                                                speaker.getNickname());
                                binding.messageLeftBinding.nicknameText.setVisibility(
                                        TextUtils.isEmpty(speaker.getNickname()) ?
                                                View.GONE : View.VISIBLE);
                                binding.messageLeftBinding.messageText.setMessage(
                                        "\t\t\t\t\t\t\t\t\t\t\t\t");
                                // Only the first speaker at position 0 is used.
                                break;
                            }
                        }
                    }
                }
                // No ranking info, or a history ranking, hides the rank corner.
                if (model.getRankingInfo() != null) {
                    if (model.getRankingInfo().isHistory()) {
                        binding.rankDailyLayout.setVisibility(View.GONE);
                    } else {
                        binding.rankDailyLayout.setVisibility(View.VISIBLE);
                        binding.rankDailyText.setText(
                                StringUtils.getString(R.string.zitiao_rank_position,
                                        model.getRankingInfo().getRankPosition()));
                        // Ranks of 100 and above get the smaller size: 99 shows at 16 and 100 at
                        // 14.5.
                        binding.rankDailyText.setTextSize(
                                model.getRankingInfo().getRankPosition() >= 100 ? 14.5F : 16F);
                        // Ranks above 10 get the gray 70x37dp corner and no bonus image. Ranks of
                        // 10 and below get the 66x42dp colored corner, white text and the bonus
                        // image; for example, rank 11 is gray and rank 10 is colored. Both
                        // branches set the size because the layout params object is reused across
                        // recycled rows.
                        if (model.getRankingInfo().getRankPosition() > 10) {
                            binding.rankDailyBonusIcon.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams =
                                    binding.topCornerIcon.getLayoutParams();
                            layoutParams.width = SizeUtils.dp2px(70F);
                            layoutParams.height = SizeUtils.dp2px(37F);
                            binding.topCornerIcon.setLayoutParams(layoutParams);
                            binding.topCornerIcon.setBackgroundResource(
                                    R.drawable.ic_feed_card_rank_gray_bg);
                            binding.rankDailyText.setTextColor(ColorUtils.getColor(R.color.text_black_40));
                        } else {
                            ViewGroup.LayoutParams layoutParams =
                                    binding.topCornerIcon.getLayoutParams();
                            layoutParams.width = SizeUtils.dp2px(66F);
                            layoutParams.height = SizeUtils.dp2px(42F);
                            binding.topCornerIcon.setLayoutParams(layoutParams);
                            binding.topCornerIcon.setBackgroundResource(
                                    R.drawable.ic_feed_card_rank_bg);
                            binding.rankDailyText.setTextColor(ColorUtils.getColor(R.color.white100));
                            Glide.with(getContext())
                                    .load(model.getRankingInfo().getRankBonusImg())
                                    .into(binding.rankDailyBonusIcon);
                            binding.rankDailyBonusIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    binding.rankDailyLayout.setVisibility(View.GONE);
                }
                // Effectively final copies, so the lambda may capture them.
                int finalMatchPosition = matchIndex;
                boolean finalMatchSuccess = matchSuccess;
                binding.coverView.setOnClickListener(v -> {
                    // this.keyword is read when the card is clicked, not when it is bound.
                    ZitiaoDetailActivityJava.startWithKeyword(getContext(), model, this.keyword,
                            finalMatchPosition, finalMatchSuccess, pageSource, sourceId,
                            helper.getAdapterPosition() - getHeaderLayoutCount());
                });
                break;
            case 1:
                RoundedRectangleImageView rivBg =
                        helper.getView(R.id.iv_feedback_bg);
                rivBg.setRadius(SizeUtils.dp2px(10));
                rivBg.setOnClickListener(view -> {
                    // With a signed-in user, the feedback screen gets the uid, avatar and
                    // nickname; otherwise all three are null.
                    UserModel userModel = UserManager.Companion.getCurrentUser();
                    if (userModel != null) {
                        SettingFeedBackActivity.Companion.launch(getContext(), String.valueOf(userModel.getUid()),
                                userModel.getAvatar(), userModel.getNickname());
                    } else {
                        SettingFeedBackActivity.Companion.launch(getContext(), null, null, null);
                    }
                });
                break;
            case 2:
                // A rule row needs ranking info; without it, nothing in the row is bound.
                if (model.getRankingInfo() == null) return;
                RankingConfigBean rankingConfigBean = model.getRankingInfo().getRankingConfigBean();
                if (rankingConfigBean != null) {
                    helper.setText(R.id.tv_rank_rule_desc, rankingConfigBean.getBonusDesc());
                    helper.setText(R.id.tv_rank_rule_deadline, rankingConfigBean.getOpenDesc());
                }
                // The close button is GONE when getHideCloseIcon is true and visible otherwise.
                helper.setGone(R.id.rl_close, model.getHideCloseIcon());
                break;
            default:
                break;
        }
    }

    /**
     * 查找匹配关键字的消息序列下标，要求消息为文字类型，正文或最佳改写包含关键字
     */
    public final Pair<Integer, Boolean> findKeywordMatch(List<MessageModel> messages) {
        // Returns (index, matched in rewrite); (-1, false) means the keyword is empty or nothing
        // matched.
        Pair<Integer, Boolean> pair = new Pair<>(-1, false);
        if (TextUtils.isEmpty(keyword)) {
            return pair;
        }
        // Only the first matching message counts. For each text message, the body is tested before
        // its best rewrite, and a hit in either stops the loop. Matching uses case-sensitive
        // String.contains; for example, keyword "hi" over [image, text "oh hi"] gives (1, false).
        for (int i = 0; i < messages.size(); i++) {
            MessageModel message = messages.get(i);
            if (message.getType() == 0
                    && !TextUtils.isEmpty(message.getBody())
                    && message.getBody().contains(keyword)) {
                pair = new Pair<>(i, false);
                // Side effect on the shared MessageModel: the matched message is set to show its
                // body (false) or its rewrite (true), and all other messages keep their previous
                // flag.
                message.setShowRewrite(false);
                break;
            }
            if (message.getType() == 0 && message.getBestRewrite() != null
                    && !TextUtils.isEmpty(message.getBestRewrite().getBody())
                    && message.getBestRewrite().getBody().contains(keyword)) {
                pair = new Pair<>(i, true);
                message.setShowRewrite(true);
                break;
            }
        }
        return pair;
    }
}
