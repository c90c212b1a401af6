/*
 * Adapter for conversation cards that shows a summary, a like count, a time label and up to two
 * preview lines, each with a speaker avatar. Every bind first resets texts, avatars and visibility
 * because rows are recycled, then fills them from the item. The preview loop walks the messages in
 * order and turns non-text types into bracketed labels. It skips type 100 messages, unresolved
 * speakers and speakers at position 2, and writes the first two kept messages into the person1 and
 * person2 slots. displayMode 1 switches the time suffix from the publish string to the like
 * string.
 */
package com.renvozo.manhattan.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewItemCardWorkBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;

import app.download.permission.ImageLoader;
import com.renvozo.manhattan.util.TimeFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BasicCardWorkAdapter extends BaseQuickAdapter<ConversationModel, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Defaults to 0; only the value 1 changes the output, by selecting the like suffix.
     */
    public int displayMode;

    public BasicCardWorkAdapter() {
        this(0);
    }

    public BasicCardWorkAdapter(int displayMode) {
        super(R.layout.view_item_card_work);
        this.displayMode = displayMode;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ConversationModel item) {
        ViewItemCardWorkBinding binding = ViewItemCardWorkBinding.bind(helper.itemView);
        if (binding == null)
            return;

        binding.person1Name.setText("");
        binding.person2Name.setText("");
        binding.summary.setText("");
        binding.likeCount.setText("0");

        // Both avatars get a null URL and both slots are hidden until the loop below fills them.
        ImageLoader.INSTANCE.loadImage(getContext(), null, binding.person1HeadImage);
        ImageLoader.INSTANCE.loadImage(getContext(), null, binding.person2HeadImage);
        binding.person1Name.setVisibility(View.INVISIBLE);
        binding.person1HeadImage.setVisibility(View.INVISIBLE);
        binding.person2Name.setVisibility(View.INVISIBLE);
        binding.person2HeadImage.setVisibility(View.INVISIBLE);

        if (item != null) {
            // An empty summary falls back to the default description string.
            binding.summary.setText(TextUtils.isEmpty(item.getSummary()) ? StringUtils.getString(R.string.base_work_empty_desc) : item.getSummary());
            long likeCount = item.getLikeCount();
            binding.likeCount.setText(TimeFormatter.Companion.formatCount(likeCount) + " " + StringUtils.getString(R.string.base_praise));
            String publishString = TimeFormatter.Companion.formatTime(item.getCreateTime()) + StringUtils.getString(R.string.zitiao_publish_this_zitiao);
            if (displayMode == 1) {
                publishString = TimeFormatter.Companion.formatTime(item.getCreateTime()) + StringUtils.getString(R.string.zitiao_like_this_zitiao);
            }
            binding.publishTime.setText(publishString);

            // With no messages, both preview slots stay hidden.
            if (item.getMessages() == null || item.getMessages().isEmpty()) {
                return;
            }
            // position counts the filled slots (0 or 1) and index counts the messages read.
            int position = 0;
            int index = 0;
            // The loop runs at least twice even with one message, so at index 1 it reads null and
            // fills the next slot with empty content, which hides it. It stops once two slots are
            // filled or the messages run out.
            while (index < Math.max(2, item.getMessages().size())) {
                MessageModel msg = item.getMessages().size() >= index + 1 ? item.getMessages().get(index) : null;
                String name = "";
                boolean isTransfer = false;
                String content = "";
                if (msg != null) {
                    if (msg.getMeta() != null) {
                        isTransfer = msg.getMeta().is_transfer();
                    }
                    // A null or empty body becomes empty text. Type 1 always gives empty text and
                    // so a hidden slot, types 2 to 4 get bracketed labels, and type 2 picks
                    // transfer or red package by the meta is_transfer flag.
                    content = msg.getBody();
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    switch (msg.getType()) {
                        case 0:
                            break;
                        case 1:
                            content = "";
                            break;
                        case 2:
                            content = StringUtils.getString(isTransfer ? R.string.zitiao_transfer_with_brackets : R.string.zitiao_red_package_with_brackets);
                            break;
                        case 3:
                            content = StringUtils.getString(R.string.zitiao_voice_with_brackets);
                            break;
                        case 4:
                            content = StringUtils.getString(R.string.zitiao_pic_with_brackets);
                            break;
                        default:
                            break;
                    }

                    List<SpeakerModel> speakers = item.getSpeakers();
                    long idSpeaker = msg.getIdSpeaker();
                    // name ends up holding the avatar of the speaker whose id equals the message's
                    // idSpeaker, or null if no speaker matches; it is passed to loadAvatar.
                    name = null;
                    if (speakers != null && !speakers.isEmpty()) {
                        for (SpeakerModel speakerModel : speakers) {
                            if (speakerModel.getId() == idSpeaker) {
                                name = speakerModel.getAvatar();
                                break;
                            }
                        }
                    }

                    // 跳过 position 为 2 的发言人及 type 为 100 的消息
                    SpeakerModel speaker = item.getSpeakerByMessage(msg);
                    // Skipped messages advance index but not position, so the next kept message
                    // takes the same slot.
                    if (speaker == null || msg.getType() == 100 || (int) speaker.getPosition() == 2) {
                        index++;
                        continue;
                    }
                }

                // Each slot's visibility follows its content: empty text hides both the name and
                // the avatar, even when the speaker was found.
                switch (position) {
                    case 0:
                        binding.person1Name.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                        binding.person1HeadImage.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                        binding.person1Name.setText(content);
                        ImageLoader.INSTANCE.loadAvatar(getContext(), name, binding.person1HeadImage);
                        break;
                    case 1:
                        binding.person2Name.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                        binding.person2HeadImage.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                        binding.person2Name.setText(content);
                        ImageLoader.INSTANCE.loadAvatar(getContext(), name, binding.person2HeadImage);
                        break;
                }
                position++;
                // The loop breaks before index++ once the second slot is filled.
                if (position >= 2) {
                    break;
                }
                index++;
            }
        }
    }

}
