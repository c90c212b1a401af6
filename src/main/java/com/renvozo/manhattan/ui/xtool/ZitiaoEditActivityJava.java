/*
 * Screen that edits a conversation passed in as a Serializable intent extra and hands it back as
 * the activity result. EditMessageAdapter shows the messages and opens speaker, edit and delete
 * popups for each bubble. A drag helper reorders the same message list the conversation holds. The
 * hide-avatar toggle swaps the conversation's speakers between the original list and copies kept
 * in the view model. Back presses open an exit dialog that either saves or finishes. saveAndFinish
 * reports the flags collected along the way.
 */
package com.renvozo.manhattan.ui.xtool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoEditBinding;
import com.renvozo.manhattan.databinding.AdapterBasicMessageBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.adapter.BasicMessageAdapter;
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment;

import f.a.a.c.EventTracker;
import f.a.a.c.s.l.h.EventParams.EventParam;
import f.a.e.g.a.b.RequestCenter;
import f.a.e.h.e.MessageMenuClickListener;
import f.a.e.h.e.SpeakerAvatarCallback;
import f.j.a.a.v_2;
import f.j.a.a.x;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

public class ZitiaoEditActivityJava extends BaseActivityJava {

    public static final String TAG = ZitiaoEditActivityJava.class.getSimpleName();
    public ActivityZitiaoEditBinding binding;
    public ZitiaoEditViewModelJava viewModel;
    public ConversationModel conversation;
    public EditMessageAdapter adapter;
    /**
     * Set on any tap of the avatar toggle and not reset here, so it records that the toggle was
     * used, not its current state.
     */
    public boolean hideHead;
    /**
     * Set when a delete actually removes a message; reported by saveAndFinish.
     */
    public boolean messageDeleted;
    public boolean separatorAdded;

    /**
     * Uses request code 100; saveAndFinish returns the edited model under the same extra key with
     * RESULT_OK.
     */
    public static void start(Activity activity, ConversationModel model) {
        Intent intent = new Intent(activity, ZitiaoEditActivityJava.class);
        intent.putExtra("intent_extra_conversation", model);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZitiaoEditActivityJava activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_zitiao_edit);
        binding.setLifecycleOwner(this);
        viewModel = createViewModelProvider(activity).get(ZitiaoEditViewModelJava.class);
        // Read as Serializable and may be null, in which case the list setup at the end of
        // onCreate is skipped.
        conversation = (ConversationModel) getIntent().getSerializableExtra("intent_extra_conversation");
        binding.titleBar.setTitleText(x.a(R.string.xtool_operate_edit_conversation));
        binding.titleBar.setOnClickListenerBack(v -> {
            EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "返回"));
            showExitConfirm();
        });
        binding.tvHideAvatar.setOnClickListener(v -> {
            EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "隐藏头像"));
            v.setSelected(!v.isSelected());
            boolean selected = v.isSelected();
            // Selected means avatars hidden: the conversation then uses the cloned speaker list
            // with random avatars, and unselected restores the original list. notifyDataSetChanged
            // rebinds every row so the bubbles pick up the swap.
            hideHead = true;
            conversation.setSpeakers(selected ? viewModel.speakers : viewModel.selectedSpeakers);
            conversation.setUseRandomAvatar(selected);
            binding.tvHideAvatar.setText(x.a(selected ? R.string.xtool_show_avatar : R.string.xtool_hide_avatar));
            binding.tvHideAvatar.setCompoundDrawablesWithIntrinsicBounds(
                null,
                selected ? getResources().getDrawable(R.drawable.ic_edit_public)
                    : getResources().getDrawable(R.drawable.ic_edit_privacy),
                null,
                null
            );
            adapter.notifyDataSetChanged();
        });
        binding.tvSeparator.setOnClickListener(v -> {
            EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "分割线"));
            // Mode 2 with no message opens the creation dialog for a separator.
            showCreationDialog(2, null);
        });
        binding.tvSave.setOnClickListener(v -> saveAndFinish());

        adapter = new EditMessageAdapter();
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setItemTouchHelper(new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Drag bookkeeping: start holds the position where the first accepted move of a drag
            // began, and end holds the latest target; both are -1 while no move has happened.
            public int start = -1;
            public int end = -1;
            public boolean hasChanged = false;

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Swipe flags are 0 in both cases, so items can only be dragged; grid layouts also
                // allow sideways moves.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public int interpolateOutOfBoundsScroll(@NonNull RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                // Auto-scroll ignores distance and time: any overshoot scrolls 5 pixels per call
                // in its direction, e.g. -40 gives -5 and 0 gives 0.
                final int direction = (int) Math.signum(viewSizeOutOfBounds);
                // 拖动到顶部后再继续拖动，可以自动滚动
                return 5 * direction;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                                    float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Alpha falls linearly with the swipe distance, so at half the item width it
                    // is 0.5; clearView puts it back to 1.
                    float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                int messageSize = conversation.getMessages().size();
                int itemCounts = adapter.getItemCount();
                Log.d(TAG, "onMove : " + fromPosition + "->" + toPosition + " messageSize : " + messageSize + "  itemCounts : " + itemCounts);
                // 末尾的是页脚
                int bottomIndex = itemCounts - 1;
                if (fromPosition == bottomIndex) {
                    return false;
                }
                if (toPosition == bottomIndex) {
                    return false;
                }
                //正常更新
                Collections.swap(conversation.getMessages(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // 如果是第一次，记录下原始位置
                if (!hasChanged) {
                    start = fromPosition;
                }
                // 记录每次移动目标位置
                end = toPosition;
                hasChanged = true;
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // When the drag ends, the reorder event is sent only if onMove accepted at least
                // one step; the fields are then reset for the next drag.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (start >= 0 && end >= 0) {
                        start = -1;
                        end = -1;
                        EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "对话顺序调整"));
                    }
                    hasChanged = false;
                }
            }
        }));

        // 添加占位页脚
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_zitiao_edit_footer, null));

        // 初始化rvList
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);

        // 配置基本工作
        if (conversation != null) {
            // 设置消息列表
            adapter.conversationModel = conversation;
            // The adapter gets the conversation's own message list, the one onMove swaps.
            adapter.setNewInstance(conversation.getMessages());
            // 设置说话人列表
            viewModel.selectedSpeakers = conversation.getSpeakers();
            // selectedSpeakers keeps the conversation's own list, while speakers receives a clone
            // of each entry; the avatar toggle switches between the two.
            for (SpeakerModel home : viewModel.selectedSpeakers) {
                viewModel.speakers.add(home.clone());
            }
            // Avatar fetch with argument 18; the response goes to a SpeakerAvatarCallback built
            // around the view model.
            RequestCenter.getInstance().enqueue(viewModel.repository.getSpeakerAvatars(18),
                new SpeakerAvatarCallback(viewModel));
        }
    }

    public final void showExitConfirm() {
        String title = null;
        String message = x.a(R.string.xtool_save_this_edit);
        // Keep saves and returns the conversation. Not keep finishes with no result set, so the
        // caller sees the default canceled result.
        BasicGeneralDialogFragment fragment = BasicGeneralDialogFragment.newInstance(
            title,
            message,
            v -> saveAndFinish(),
            v -> finish(),
            x.a(R.string.xtool_keep),
            x.a(R.string.xtool_not_keep)
        );
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "返回"));
        showExitConfirm();
    }

    public final void saveAndFinish() {
        // Each flag is sent as "1" or "0".
        EventTracker.trackEvent("edit_page_save_click",
            new EventParam("hide_head", hideHead ? "1" : "0"),
            new EventParam("is_deleted", messageDeleted ? "1" : "0"),
            new EventParam("add_separator", separatorAdded ? "1" : "0")
        );
        Intent intent = new Intent();
        intent.putExtra("intent_extra_conversation", conversation);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void showSpeakerSelect(ZitiaoEditActivityJava activity, View anchor, int leftOrRight,
                                         MessageModel message, SpeakerModel currSpeaker) {
        ZitiaoSpeakerSelectPopupWindow selectPopup = new ZitiaoSpeakerSelectPopupWindow(activity);
        selectPopup.e_3.y = leftOrRight | Gravity.TOP;
        // The popup gets the conversation's speaker list itself, not a copy.
        List<SpeakerModel> speakerList = selectPopup.speakers = activity.conversation.getSpeakers();
        selectPopup.message = message;
        for (SpeakerModel speaker : speakerList) {
            speaker.getId();
            currSpeaker.getId();
        }
        selectPopup.callback = (m, s) -> selectPopup.a(true);
        selectPopup.c(anchor);
        // Any value other than Gravity.LEFT shows the right arrow.
        boolean isLeft = leftOrRight == Gravity.LEFT;
        if (isLeft) {
            selectPopup.binding.arrowLeft.setVisibility(View.VISIBLE);
            selectPopup.binding.arrowRight.setVisibility(View.GONE);
        } else {
            selectPopup.binding.arrowLeft.setVisibility(View.GONE);
            selectPopup.binding.arrowRight.setVisibility(View.VISIBLE);
        }
        // 展示前两个说话人的头像和昵称
        List<SpeakerModel> speakers = selectPopup.speakers;
        // Only the first two speakers are filled in, and the second only when the list has more
        // than one entry.
        if (speakers != null && !speakers.isEmpty()) {
            SpeakerModel first = selectPopup.speakers.get(0);
            if (!x.a(first.getAvatar())) {
                Activity context = selectPopup.f_3;
                f.k.a.b.b(context).a(context).a(first.getAvatar()).a(selectPopup.binding.ivAvatar);
            }
            if (!x.a(first.getNickname())) {
                selectPopup.binding.tvFirstName.setText(first.getNickname());
            }
            if (selectPopup.speakers.size() > 1) {
                SpeakerModel second = selectPopup.speakers.get(1);
                if (!x.a(second.getAvatar())) {
                    Activity context = selectPopup.f_3;
                    f.k.a.b.b(context).a(context).a(second.getAvatar()).a(selectPopup.binding.ivSecondAvatar);
                }
                if (!x.a(second.getNickname())) {
                    selectPopup.binding.tvSecondName.setText(second.getNickname());
                }
            }
        }
    }

    /**
     * 创建对话编辑框
     * @param creationMode     创建模式
     * @param message           消息 本地
     */
    public final void showCreationDialog(int creationMode, @Nullable MessageModel message) {
        // Content and note are null for a new item; the note is read through the message meta,
        // which may itself be null.
        String content = message == null ? null : message.getBody();
        String note = message == null ? null : (message.getMeta() == null ? null : message.getMeta().getNote());
        ZitiaoEditCreationDialogFragment fragment = new ZitiaoEditCreationDialogFragment(creationMode, content,
            note);
        fragment.listener = new ZitiaoEditCreationDialogFragment.DismissCallback() {
        };
        fragment.show(getSupportFragmentManager(), ZitiaoEditCreationDialogFragment.TAG);
        // Shows the mask behind the dialog as it opens.
        binding.viewMask.setVisibility(View.VISIBLE);
    }

    public static void showCreationDialogFrom(ZitiaoEditActivityJava owner, int creationMode, MessageModel message) {
        owner.showCreationDialog(creationMode, message);
    }

    public class EditMessageAdapter extends BasicMessageAdapter {

        @Override
        public void convert(@NotNull BaseViewHolder helper, MessageModel model) {
            super.convert(helper, model);
            // Only view type 0 gets the edit wiring; other item types keep the base binding.
            if (helper.getItemViewType() != 0) {
                return;
            }
            // A row view without data binding gives null and is left as the base adapter drew it.
            AdapterBasicMessageBinding itemBinding = DataBindingUtil.bind(helper.itemView);
            if (itemBinding == null) {
                return;
            }
            // 气泡背景色处理
            itemBinding.rootLayout.setBackgroundResource(R.color.white100);
            itemBinding.leftBinding.textBubble.setBackgroundFilter(getResources().getColor(R.color.basic_edit_text));
            itemBinding.leftBinding.voiceBubble.setBackgroundFilter(getResources().getColor(R.color.basic_edit_text));
            // 获取消息对应的说话人
            SpeakerModel currSpeaker = conversation.getSpeakerByMessage(model);
            //头像名字栏
            itemBinding.leftBinding.avatarLayout.setOnClickListener(
                v -> showSpeakerSelect(ZitiaoEditActivityJava.this, v, Gravity.LEFT, model, currSpeaker));
            itemBinding.rightBinding.avatarLayout.setOnClickListener(
                v -> showSpeakerSelect(ZitiaoEditActivityJava.this, v, Gravity.RIGHT, model, currSpeaker));
            //设置气泡点击事件
            itemBinding.leftContainer.setOnClickListener(
                v -> showMessageMenu(true, model, helper.getAdapterPosition(), model.getType() == 0,
                    itemBinding.leftBinding.avatarLayout));
            itemBinding.rightContainer.setOnClickListener(
                v -> showMessageMenu(false, model, helper.getAdapterPosition(), model.getType() == 0,
                    itemBinding.rightBinding.avatarLayout));
            // 中部消息点击弹出操作菜单
            itemBinding.middleView.setOnClickListener(v -> {
                // Middle items get a popup of kind 1 whose clicks go to MessageMenuClickListener
                // with this adapter, the message and its holder.
                ZitiaoEditMessagePopupWindow operatePopup = new ZitiaoEditMessagePopupWindow(
                    ZitiaoEditActivityJava.this, 1);
                operatePopup.setOnItemClickListener(
                    new MessageMenuClickListener(this, model, helper));
                operatePopup.a(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                operatePopup.c(v);
            });
        }

        public final void showMessageMenu(boolean isLeft, MessageModel message, int adapterPosition, boolean canEdit, View anchor) {
            // Kind 3 is used for left bubbles and kind 5 for right ones.
            ZitiaoEditMessagePopupWindow menu = new ZitiaoEditMessagePopupWindow(ZitiaoEditActivityJava.this,
                isLeft ?
                    3 : 5);
            menu.setOnItemClickListener(new ZitiaoEditMessagePopupWindow.ItemClickListener() {

                @Override
                public void onEditClick() {
                    showCreationDialogFrom(ZitiaoEditActivityJava.this,
                        !isLeft ?
                            1 : 0,
                        message);
                    EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "修改"));
                }

                @Override
                public void onDeleteClick() {
                    // remove finds the message by equality, and only a successful removal
                    // notifies, sets messageDeleted and sends the event. adapterPosition is the
                    // value captured when the menu opened.
                    if (getData().remove(message)) {
                        notifyItemRemoved(adapterPosition);
                        messageDeleted = true;
                        EventTracker.trackEvent("edit_page_click", new EventParam("btnname", "删除"));
                    }
                }
            });
            // The menu opens to the right of a left avatar and to the left of a right one; the
            // value from v_2.a(11) or v_2.a(-11) is stored on the menu next.
            menu.a(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
                isLeft ?
                    Gravity.RIGHT | Gravity.TOP : Gravity.LEFT | Gravity.TOP);
            float offhX = isLeft ? 11 : -11;
            int dpOffX = v_2.a(offhX);
            menu.e_3.z = dpOffX;
            // 如果不可以编辑的话隐藏修改项
            if (!canEdit) {
                menu.j.findViewById(R.id.cl_edit).setVisibility(View.GONE);
                menu.gravity = Gravity.CENTER_HORIZONTAL;
                menu.setupArrowGravity();
            }
            menu.c(anchor);
        }

    }

}
