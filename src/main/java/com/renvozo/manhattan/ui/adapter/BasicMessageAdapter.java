/*
 * Renders a conversation as a list built from five row layouts: message rows (type 0), segment
 * dividers with an image switch (type 1), top and bottom corner rows (types 2 and 4) and
 * full-width segment images (type 3). For type 0, convert resolves the speaker through the shared
 * conversation field, which must be set before binding, and routes by speaker position and message
 * type to bindText, bindImage, bindRedPackage, the voice view or bindMiddleView. Each row's ext
 * model carries a visibility flag that convert honours by collapsing the row. toggleSegment flips
 * a divider's showImage flag and the visibility of the rows after it up to the next divider, then
 * rebinds everything.
 */
package com.renvozo.manhattan.ui.adapter;

import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.AdapterBasicMessageBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.widget.message.MessageMiddleView;
import com.renvozo.manhattan.ui.widget.message.MessageTextView;
import com.renvozo.manhattan.ui.widget.message.RedPackageView;

import app.clipboard.ToastUtils;
import app.download.permission.ImageLoader;
import f.j.a.a.f0;
import f.j.a.a.j0;
import f.j.a.a.u_2;
import f.j.a.a.v_2;

import org.jetbrains.annotations.NotNull;

public class BasicMessageAdapter extends BaseMultiItemQuickAdapter<MessageModel, BaseViewHolder> implements DraggableModule {

    /**
     * Side margin shared by divider, corner and image rows, computed once from v_2.a(20.0F) when
     * the adapter is created.
     */
    public int horizontalMargin = v_2.a(20.0F);
    /**
     * Counts toasts shown by toggleSegment across all dividers of this adapter; once it reaches 10
     * no further toast appears.
     */
    public int toastCount = 0;


    /**
     * Read by convert for every type-0 row through getSpeakerByMessage, so it must be assigned
     * before the first such row binds.
     */
    public ConversationModel conversation;
    /**
     * Passed to MessageTextView.showMessage only for messages whose loadAnim flag is set, and null
     * for the rest.
     */
    public String loadAnimTag;
    /**
     * When false, bindText never animates, never calls updateState and leaves each message's
     * loadAnim flag as it is.
     */
    public boolean loadAnimEnabled;

    public BasicMessageAdapter() {
        this(false);
    }

    /**
     * Maps each item type to its layout; the base adapter chooses the layout from each
     * MessageModel's item type, so these numbers must match what the models report.
     */
    public BasicMessageAdapter(boolean loadAnimEnabled) {
        this.loadAnimEnabled = loadAnimEnabled;
        addItemType(0, R.layout.adapter_basic_message);
        addItemType(3, R.layout.view_message_original_image);
        addItemType(1, R.layout.view_message_split_line);
        addItemType(2, R.layout.view_message_top_corner);
        addItemType(4, R.layout.view_message_bottom_corner);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MessageModel messageModel) {
        // The view type equals the item type registered in the constructor, so each case below
        // binds exactly one layout.
        int itemType = holder.getItemViewType();
        switch (itemType) {
            // 默认
            case 0:
                // Returns the binding already attached to a recycled view or creates one; null
                // means the view is not a data-binding root.
                AdapterBasicMessageBinding adapterBasicMessageBinding =
                        DataBindingUtil.bind(holder.itemView);

                // A collapsed row is made GONE and given height 0, while a visible one gets
                // WRAP_CONTENT back; both are set on every bind because a recycled view keeps the
                // height from its previous message.
                holder.itemView.setVisibility(messageModel.getExtModel().isExtEntityVisible() ? View.VISIBLE : View.GONE);

                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                marginLayoutParams.height = messageModel.getExtModel().isExtEntityVisible() ?
                        ViewGroup.LayoutParams.WRAP_CONTENT :
                        0;
                holder.itemView.setLayoutParams(marginLayoutParams);

                // Content binding is skipped for collapsed rows; toggleSegment calls
                // notifyDataSetChanged, so the row is bound in full again once it becomes visible.
                if (!messageModel.getExtModel().isExtEntityVisible())
                    return;

                if (adapterBasicMessageBinding == null) {
                    return;
                }

                // All three containers start GONE because a recycled view may come from a row on
                // another side; at most one of them is shown again below.
                adapterBasicMessageBinding.leftContainer.setVisibility(View.GONE);
                adapterBasicMessageBinding.rightContainer.setVisibility(View.GONE);
                adapterBasicMessageBinding.middleView.setVisibility(View.GONE);
                final SpeakerModel speaker = conversation.getSpeakerByMessage(messageModel);
                // A message whose speaker cannot be resolved, or a message of type 100, is always
                // drawn in the middle view, whatever the speaker's position.
                if (speaker == null || messageModel.getType() == 100) {
                    adapterBasicMessageBinding.middleView.setVisibility(View.VISIBLE);
                    bindMiddleView(adapterBasicMessageBinding.middleView, messageModel);
                    return;
                }

                // Position 0 fills the left container, 1 the right and 2 the middle view; any
                // other value leaves all three containers GONE.
                switch ((int) speaker.getPosition()) {
                    case 0:
                        adapterBasicMessageBinding.leftContainer.setVisibility(View.VISIBLE);
                        // A null or empty nickname sets empty text and hides the label, so a
                        // recycled row shows no stale name.
                        adapterBasicMessageBinding.leftBinding.tvNickname.setText(
                                !TextUtils.isEmpty(speaker.getNickname()) ?
                                        speaker.getNickname() :
                                        ""
                        );
                        adapterBasicMessageBinding.leftBinding.tvNickname.setVisibility(!TextUtils.isEmpty(speaker.getNickname()) ?
                                View.VISIBLE : View.GONE);
                        ImageLoader.INSTANCE.loadAvatar(
                                getContext(),
                                speaker.getAvatar(),
                                adapterBasicMessageBinding.leftBinding.ivAvatar);

                        // 全部默认不显示
                        adapterBasicMessageBinding.leftBinding.messageTextView.setVisibility(View.GONE);
                        adapterBasicMessageBinding.leftBinding.redPackageView.setVisibility(View.GONE);
                        adapterBasicMessageBinding.leftBinding.ivImage.setVisibility(View.GONE);
                        adapterBasicMessageBinding.leftBinding.voiceView.setVisibility(View.GONE);
                        // Type 0 is text, 2 a red package and 3 voice; every other type falls
                        // through to an image whose URL is the message body.
                        if (messageModel.getType() == 0) {
                            adapterBasicMessageBinding.leftBinding.messageTextView.setVisibility(View.VISIBLE);
                            bindText(adapterBasicMessageBinding.leftBinding.messageTextView, messageModel, speaker);
                        } else if (messageModel.getType() == 2) {
                            adapterBasicMessageBinding.leftBinding.redPackageView.setVisibility(View.VISIBLE);
                            bindRedPackage(adapterBasicMessageBinding.leftBinding.redPackageView, messageModel);
                        } else if (messageModel.getType() == 3) {
                            adapterBasicMessageBinding.leftBinding.voiceView.setVisibility(View.VISIBLE);
                            // Without meta the voice duration is 0.0; the note is always taken
                            // from the body.
                            adapterBasicMessageBinding.leftBinding.voiceView.setVoiceDuration(messageModel.getMeta() != null ?
                                    messageModel.getMeta().getLength() :
                                    0.0);
                            adapterBasicMessageBinding.leftBinding.voiceView.setNote(messageModel.getBody());
                        } else {
                            // 默认图片
                            adapterBasicMessageBinding.leftBinding.ivImage.setVisibility(View.VISIBLE);
                            bindImage(adapterBasicMessageBinding.leftBinding.ivImage, messageModel);
                        }
                        break;

                    case 2:
                        adapterBasicMessageBinding.middleView.setVisibility(View.VISIBLE);
                        bindMiddleView(adapterBasicMessageBinding.middleView, messageModel);
                        break;

                    case 1:
                        adapterBasicMessageBinding.rightContainer.setVisibility(View.VISIBLE);
                        adapterBasicMessageBinding.rightBinding.tvNickname.setText(
                                !TextUtils.isEmpty(speaker.getNickname()) ?
                                        speaker.getNickname() :
                                        ""
                        );
                        adapterBasicMessageBinding.rightBinding.tvNickname.setVisibility(!TextUtils.isEmpty(speaker.getNickname()) ?
                                View.VISIBLE : View.GONE);
                        ImageLoader.INSTANCE.loadAvatar(
                                getContext(),
                                speaker.getAvatar(),
                                adapterBasicMessageBinding.rightBinding.ivAvatar);

                        // 全部默认不显示
                        adapterBasicMessageBinding.rightBinding.messageTextView.setVisibility(View.GONE);
                        adapterBasicMessageBinding.rightBinding.redPackageView.setVisibility(View.GONE);
                        adapterBasicMessageBinding.rightBinding.ivImage.setVisibility(View.GONE);
                        adapterBasicMessageBinding.rightBinding.voiceView.setVisibility(View.GONE);
                        if (messageModel.getType() == 0) {
                            adapterBasicMessageBinding.rightBinding.messageTextView.setVisibility(View.VISIBLE);
                            bindText(adapterBasicMessageBinding.rightBinding.messageTextView, messageModel, speaker);
                        } else if (messageModel.getType() == 2) {
                            adapterBasicMessageBinding.rightBinding.redPackageView.setVisibility(View.VISIBLE);
                            bindRedPackage(adapterBasicMessageBinding.rightBinding.redPackageView, messageModel);
                        } else if (messageModel.getType() == 3) {
                            adapterBasicMessageBinding.rightBinding.voiceView.setVisibility(View.VISIBLE);
                            adapterBasicMessageBinding.rightBinding.voiceView.setVoiceDuration(messageModel.getMeta() != null ?
                                    messageModel.getMeta().getLength() :
                                    0.0);
                            adapterBasicMessageBinding.rightBinding.voiceView.setNote(messageModel.getBody());
                        } else {
                            // 默认图片
                            adapterBasicMessageBinding.rightBinding.ivImage.setVisibility(View.VISIBLE);
                            bindImage(adapterBasicMessageBinding.rightBinding.ivImage, messageModel);
                        }

                        // Only the right side has a reject marker; it shows only when meta exists
                        // and isREJECT returns true, and is hidden otherwise.
                        adapterBasicMessageBinding.rightBinding.rejectView.setVisibility(messageModel.getMeta() != null && messageModel.getMeta().isREJECT() ?
                                View.VISIBLE :
                                View.GONE);
                        break;
                }
                break;

            case 1:
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder
                        .itemView
                        .getLayoutParams();
                // Divider rows always get the shared side margins, whether or not their segment is
                // collapsed.
                layoutParams.leftMargin = layoutParams.rightMargin = horizontalMargin;
                holder.itemView.setLayoutParams(layoutParams);

                holder.setText(R.id.tv_indicator, messageModel.getExtModel().getSegmentDes());
                SwitchButton switchButton = holder.getView(R.id.switch_button);

                // The listener is detached before setCheckedImmediately so that restoring a
                // recycled switch's state cannot fire the previous row's listener and toggle the
                // wrong segment.
                switchButton.setOnCheckedChangeListener(null);
                switchButton.setCheckedImmediately(messageModel.getExtModel().isSegmentShowImage());
                switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                    // Callbacks where the switch already matches the model are dropped; a real
                    // change toggles the segment at this holder's current adapter position.
                    if (isChecked == messageModel.getExtModel().isSegmentShowImage())
                        return;
                    toggleSegment(holder.getAdapterPosition(), isChecked);
                });

                // The label beside the switch is basic_violet while the segment shows images and
                // text_black_40 otherwise.
                holder.setTextColor(
                        R.id.tv_convert,
                        f.j.a.a.i.a(messageModel.getExtModel().isSegmentShowImage() ?
                                R.color.basic_violet :
                                R.color.text_black_40)
                );

                // When the segment has no image, both the switch and its label are hidden.
                holder.setGone(R.id.switch_button, !messageModel.getExtModel().isHasImage());
                holder.setGone(R.id.tv_convert, !messageModel.getExtModel().isHasImage());
                break;

            case 3:
                // Image rows use the same collapse flag, but they hide only the image view and
                // keep the row itself.
                holder.setGone(R.id.iv_original_image, !messageModel.getExtModel().isExtEntityVisible());

                if (!messageModel.getExtModel().isExtEntityVisible()) break;

                final ImageView ivOriginalImage = holder.getView(R.id.iv_original_image);
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) ivOriginalImage.getLayoutParams();

                layoutParams1.leftMargin = horizontalMargin;
                layoutParams1.rightMargin = horizontalMargin;
                // The image fills the width left after both margins and keeps its aspect ratio.
                // For example, if u_2.b() returns 1080 and each margin is 60, maxWidth is 960, and
                // an 800x400 image gets maxHeight 960 * 400 / 800 = 480.
                final int maxWidth = u_2.b() - layoutParams1.leftMargin - layoutParams1.rightMargin;
                final int maxHeight = (int) (messageModel.getExtModel().getImageHeight() * 1.0f * maxWidth / messageModel.getExtModel().getImageWidth());

                layoutParams1.width = maxWidth;
                // Uses WRAP_CONTENT when either stored image dimension is 0, and the scaled
                // maxHeight otherwise.
                layoutParams1.height = !messageModel.getExtModel().isExtEntityVisible() ||
                        messageModel.getExtModel().getImageWidth() == 0 ||
                        messageModel.getExtModel().getImageHeight() == 0 ?
                        ViewGroup.LayoutParams.WRAP_CONTENT :
                        maxHeight;

                ivOriginalImage.setLayoutParams(layoutParams1);

                final int radius = v_2.a(10.0F);

                // The image is requested at maxWidth by maxHeight with the same v_2.a(10.0F) value
                // for both radius arguments, and vector_placeholder is shown meanwhile.
                ImageLoader.INSTANCE.loadRoundedImage(
                        getContext(),
                        messageModel.getExtModel().getImageUrl(),
                        maxWidth,
                        maxHeight,
                        radius,
                        radius,
                        ivOriginalImage,
                        R.drawable.vector_placeholder
                );

                // A tap toggles the row just above this image; toggleSegment ignores the call when
                // that position is negative.
                holder.getView(R.id.iv_original_image)
                        .setOnClickListener(view -> toggleSegment(holder.getAdapterPosition() - 1, true));
                break;

            case 2:
            case 4:
                // Corner rows hide view_line while collapsed; otherwise the row gets the shared
                // side margins.
                holder.setGone(R.id.view_line, !messageModel.getExtModel().isExtEntityVisible());

                if (!messageModel.getExtModel().isExtEntityVisible()) break;

                ViewGroup.MarginLayoutParams marginLayoutParams1 =
                        (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                marginLayoutParams1.leftMargin = marginLayoutParams1.rightMargin = horizontalMargin;
                holder.itemView.setLayoutParams(marginLayoutParams1);
                break;
        }
    }

    /**
     * Type 100 messages get the selector foreground, both side lines, 13sp black30 text and no
     * background. Every other message gets no foreground, hidden lines and 12sp black40 text on
     * shape_message_middle. Each branch sets every one of these properties, so nothing carries
     * over from a recycled view, and a null or empty body becomes empty text.
     */
    public final void bindMiddleView(MessageMiddleView messageMiddleView, final MessageModel messageModel) {
        if (messageModel.getType() == 100) {
            final String content = messageModel.getBody();
            messageMiddleView.setForeground(messageMiddleView.getResources()
                    .getDrawable(R.drawable.selector_zitiao_foreground));
            messageMiddleView.lineView1.setVisibility(View.VISIBLE);
            messageMiddleView.lineView2.setVisibility(View.VISIBLE);
            messageMiddleView.contentView
                    .setTextColor(messageMiddleView.getResources().getColor(R.color.black30));
            messageMiddleView.contentView.setTextSize(13.0f);
            messageMiddleView.contentView.setBackground(null);
            messageMiddleView.contentView.setText(!TextUtils.isEmpty(content) ? content : "");
        } else {
            final String content = messageModel.getBody();
            messageMiddleView.setForeground(null);
            messageMiddleView.lineView1.setVisibility(View.GONE);
            messageMiddleView.lineView2.setVisibility(View.GONE);
            messageMiddleView.contentView
                    .setTextColor(messageMiddleView.getResources().getColor(R.color.black40));
            messageMiddleView.contentView.setTextSize(12.0f);
            messageMiddleView.contentView.setBackgroundResource(R.drawable.shape_message_middle);
            messageMiddleView.contentView.setText(!TextUtils.isEmpty(content) ? content : "");
        }
    }

    /**
     * Without meta, or with a zero meta side, the view is a fixed 300x300, and those values are not passed through v_2.a.
     * With meta, the longer side is capped. For a ratio of 2, a width above maxW becomes maxW and
     * the height becomes maxW / 2. A square image takes the landscape branch.
     */
    public final void bindImage(ImageView imageView, MessageModel data) {

        int h = 300;
        int w = 300;

        int maxW = 150;
        int maxH = 150;

        if (data.getMeta() != null && data.getMeta().getWidth() != 0 && data.getMeta().getHeight() != 0) {
            w = v_2.a(data.getMeta().getWidth());
            h = v_2.a(data.getMeta().getHeight());
            float ratio = w * 1.0f / h;

            maxW = v_2.a(maxW);
            maxH = v_2.a(maxH);

            //横向图
            if (ratio >= 1) {
                if (w > maxW) {
                    w = maxW;
                    // The integer casts truncate, so a derived side can come out one pixel short
                    // of the exact ratio, e.g. 150 / 1.5 gives 100 but 150 / 1.7 gives 88.
                    h = (int) (w / ratio);
                }
            } else {
                //竖向图
                if (h > maxH) {
                    h = maxH;
                    w = (int) (h * ratio);
                }
            }

        }
        // The view is sized before loading starts, and loadSizedImage receives the same w and h,
        // so the image is decoded at the displayed size; the body holds the image URL.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        imageView.setLayoutParams(layoutParams);

        ImageLoader.INSTANCE.loadSizedImage(
                getContext(),
                data.getBody(),
                w,
                h,
                imageView
        );
    }


    /**
     * The best rewrite replaces the body only when a rewrite exists and the message's showRewrite
     * flag is set. Animation runs only when both the adapter and the message allow it, but the tag
     * is passed whenever the message is flagged. A null meta gives a null note.
     */
    public final void bindText(MessageTextView messageTextView, MessageModel messageModel, SpeakerModel speaker) {

        final RewriteModel revision = messageModel.getBestRewrite();

        final boolean showRewrite = revision != null && messageModel.isShowRewrite();

        final String body = showRewrite ? revision.getBody() : messageModel.getBody();
        messageTextView.showMessage(body,
                loadAnimEnabled && messageModel.isLoadAnim(),
                messageModel.isLoadAnim() ? loadAnimTag : null
        );

        messageTextView.setNote(messageModel.getMeta() != null ?
                messageModel.getMeta().getNote() :
                null);
        // Attribution: a shown rewrite whose creator is known reports that creator's nickname and
        // uid. With showRewrite off, the speaker's nickname is reported with uid -1. In every
        // other case, including showRewrite on with no rewrite, the nickname is null and the uid
        // is -1.
        if (loadAnimEnabled) {
            long currentUid = -1;
            String currentNickname = null;
            if (showRewrite && messageModel.getBestRewrite().getCreateUser() != null) {
                currentNickname = messageModel.getBestRewrite().getCreateUser().getNickname();
                currentUid = messageModel.getBestRewrite().getCreateUser().getUid();
            } else if (!messageModel.isShowRewrite() && speaker != null) {
                currentNickname = speaker.getNickname();
            }
            // The second argument tells the view whether any rewrite exists, independently of
            // whether one is shown.
            messageTextView.updateState(showRewrite, revision != null, currentNickname, currentUid);

            // 防止动画重复播放
            messageModel.setLoadAnim(false);
        }
    }

    /**
     * Does nothing when meta is null; otherwise the title comes from the body, and the subtitle
     * plus the transfer and received flags come from meta.
     */
    public final void bindRedPackage(RedPackageView redPackageView, MessageModel messageModel) {
        if (messageModel.getMeta() != null) {

            final String title = messageModel.getBody();
            final String bless = messageModel.getMeta().getSub_title();
            final boolean isTransfer = messageModel.getMeta().is_transfer();
            final boolean later = messageModel.getMeta().isHas_received();
            redPackageView.updateView(title, bless, isTransfer, later);
        }
    }

    /**
     * Inverts the stored showImage flag of the divider at position, so the new state is always the
     * opposite of the old one. It then gives feedback and flips the rows of that segment.
     */
    public void toggleSegment(int position, boolean segmentShowImage) {
        // Negative positions are ignored, such as -1 from a holder no longer attached or from an
        // image row at index 0 asking for the row above it.
        if (position < 0) return;

        getData().get(position).getExtModel().setSegmentShowImage(
                !getData().get(position).getExtModel().isSegmentShowImage()
        );

        // 短振动反馈
        if (j0.a == null) {
            // The Vibrator is looked up only while j0.a is still null and reused from there on; a
            // null result just skips the 5 ms pulse.
            j0.a = (Vibrator) f0.a().getSystemService("vibrator");
        }
        Vibrator vibrator = j0.a;
        if (vibrator != null) {
            vibrator.vibrate(5L);
        }

        boolean showImage = getData().get(position).getExtModel().isSegmentShowImage();
        // The toast reports the state after the flip, and it stops appearing after ten toggles.
        if (toastCount < 10) {
            ToastUtils.show(showImage ? R.string.detail_interactive_mode_on : R.string.detail_interactive_mode_off);
            toastCount++;
        }

        // Each following row's visibility is inverted, not set, until the next item of type 1 or
        // the end of the list, so only this segment changes. For example, a divider at 4 with the
        // next divider at 9 flips rows 5 to 8.
        for (int i = position + 1; i < getData().size() && getData().get(i).getItemType() != 1; ++i) {
            getData().get(i).getExtModel().setExtEntityVisible(
                    !getData().get(i).getExtModel().isExtEntityVisible()
            );
        }

        // The whole list is rebound because the divider and every row of its segment change at
        // once.
        notifyDataSetChanged();
    }
}
