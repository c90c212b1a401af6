/*
 * Drives a publish screen for a conversation that is either built from a list of photo file paths
 * or reopened from an existing ConversationModel; the two static starters put one of these into
 * the Intent and onCreate branches on which one is present. All screen state lives in the view
 * model: statusLiveData selects the visible layout through onPublishStateChanged, progressLiveData
 * feeds the percentage text, and conversationLiveData fills the message list once a conversation
 * exists. Publishing and deletion go through RequestCenter with callbacks that hold the view
 * model. Leaving with a conversation asks whether to keep it as a serialized draft or to delete
 * it.
 */
package com.renvozo.manhattan.ui.xtool;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishBinding;
import com.renvozo.manhattan.databinding.ViewItemUploadPhotoBinding;
import com.renvozo.manhattan.kt.event.EventConversationPublish;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.adapter.BasicMessageAdapter;
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog;
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment;

import shared.app.statistics.core.EventTracker;
import shared.app.statistics.core.sdk.library.event.bean.EventParam;
import shared.app.common.account.user.UserManager;
import app.clipboard.ToastUtils;
import shared.app.common.network.api.request.RequestCenter;
import shared.app.common.xtool.publish.DeleteCallback;
import shared.app.common.xtool.publish.PublishCallback;
import f.j.a.a.e;
import f.j.a.a.h;
import f.j.a.a.r_2;
import f.j.a.a.t_2;
import f.j.a.a.v_2;
import f.j.a.a.x;
import f.k.a.k.i;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import t.c.a.c;

public class ZitiaoPublishActivityJava extends BaseActivityJava {
    /**
     * Set once in onCreate; every view below is reached through this binding, so no method may run
     * before onCreate has created it.
     */
    public ActivityZitiaoPublishBinding binding;
    public ZitiaoPublishViewModelJava viewModel;
    /**
     * Becomes true the first time the action button under the transcode area is tapped, on either
     * of its branches, and is reported as is_edited when publishing succeeds.
     */
    public boolean isEdited;
    public PhotoUploadAdapter photoAdapter;
    public BasicMessageAdapter messageAdapter;
    /**
     * Holds at most one running animation of the photo list; each new one cancels the old one
     * first, and onDestroy and resetInputState cancel it because it repeats forever.
     */
    public ObjectAnimator animator;

    /**
     * Opens the screen in photo mode; the extra key must match the one onCreate reads, or the
     * upload path receives no paths.
     */
    public static void startWithPhotos(Context context, ArrayList<String> filePaths) {
        Intent intent = new Intent(context, ZitiaoPublishActivityJava.class);
        intent.putStringArrayListExtra("intent_extra_photo_file_path_list", filePaths);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for an existing conversation, which onCreate detects by a non-null
     * serializable extra and uses to skip uploading altogether.
     */
    public static void startWithConversation(Context context, ConversationModel conversationModel) {
        Intent intent = new Intent(context, ZitiaoPublishActivityJava.class);
        intent.putExtra("intent_extra_conversation", conversationModel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.b().b(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_zitiao_publish);
        viewModel = createViewModelProvider(this).get(ZitiaoPublishViewModelJava.class);

        binding.titleBar.setOnClickListenerBack(v -> {
            EventTracker.track(
                    "publish_page_click",
                    new EventParam("btnname", "返回")
            );
            handleBack();
        });
        binding.titleBar.setTitleText(x.a(R.string.xtool_publish_work));
        binding.titleBar.setTvRight(x.a(R.string.base_publish));
        binding.titleBar.setOnClickListenerRight(v -> {
            // Status codes seen in this class: -1 and 1 show the transcoding layout, 2 shows a
            // failure with retry, 3 is ready to edit, 4 is posted while a publish request is in
            // flight, 5 shows a publish failure, and 6 leads to the success screen.
            Integer status = viewModel.statusLiveData.getValue();
            if (status == -1) {
                ToastUtils.show(R.string.xtool_please_wait_for_the_transcoding_complete);
                return;
            }
            switch (status) {
                case 1: // 转码中
                    ToastUtils.show(R.string.xtool_please_wait_for_the_transcoding_complete);
                    break;
                case 2:
                    ToastUtils.show(R.string.xtool_please_complete_transcoding_first);
                    break;
                // Status 5 shares the publish branch with 3, so a tap after a failed publish sends
                // the request again; statuses 4 and 6 match no case, which makes repeated taps
                // during and after publishing do nothing.
                case 5:
                case 3: {
                    ConversationModel conversationModel = viewModel.conversationLiveData.getValue();
                    if (conversationModel == null) {
                        // With nothing to publish, posting 5 reuses the publish-failed toast shown
                        // by onPublishStateChanged.
                        viewModel.statusLiveData.postValue(5);
                        return;
                    }
                    conversationModel.setCreateUid(UserManager.instance.getUid());
                    // Posting 4 before the request leaves the switch with no matching case, so a
                    // second tap cannot send a duplicate request while this one is pending.
                    viewModel.statusLiveData.postValue(4);
                    RequestCenter.getInstance().request(
                            viewModel.repository.publishConversation(
                                    conversationModel,
                                    conversationModel.getCreateUid(),
                                    conversationModel.getId()
                            ),
                            new PublishCallback(viewModel)
                    );
                    break;
                }
            }

        });

        binding.layoutPublishContent.layoutTopic.setOnClickListener(v -> ZitiaoTopicSelectActivityJava.start((Context) this));
        // 可滚动的EditText嵌套在ScrollView中，解决滑动冲突
        binding.layoutPublishContent.etSummary.setOnTouchListener((v, event) -> {
            // Only when the summary text can scroll in either direction does it take the gesture
            // away from the scrolling parent; a short summary leaves scrolling to the parent. The
            // claim is released on ACTION_UP, and returning false keeps the EditText's own touch
            // handling.
            if (binding.layoutPublishContent.etSummary.canScrollVertically(1) || binding.layoutPublishContent.etSummary.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        binding.layoutPublishContent.etSummary.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before a conversation exists is dropped; afterwards the summary is
                // written straight into the current model without posting, so no observer is
                // triggered on each keystroke.
                if (viewModel.conversationLiveData.getValue() == null) {
                    return;
                }
                viewModel.conversationLiveData.getValue().setSummary(s.toString());
            }
        });
        binding.layoutPublishContent.layoutVisibility.setOnClickListener(v -> {
            BaseBottomDialog dialog = new BaseBottomDialog();
            dialog.setItems(
                    x.a(R.string.xtool_visible_to_all),
                    x.a(R.string.xtool_only_visible_to_self)
            );
            dialog.onItemSelectedListener = which -> {
                EventTracker.track(
                        "publish_page_click",
                        new EventParam("btnname", "公开")
                );
                // Item 0 is the public choice and item 1 the private one; the tracked button name
                // is the same for both.
                switch (which) {
                    case 0:
                        updateVisibility(false);
                        break;
                    case 1:
                        updateVisibility(true);
                        break;
                }
            };
            dialog.show(getSupportFragmentManager(), "");
        });

        binding.layoutPublishContent.cbOriginalImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isActive mirrors the checkbox and is later reported inverted as hide_screenshot; the
            // choice is also written under the key that onCreate reads as the default for the next
            // photo session.
            viewModel.isActive = isChecked;
            viewModel.updateOriginalImageOption(viewModel.conversationLiveData.getValue(), isChecked);

            t_2.a().a("sp_key_upload_original_image", isChecked);
        });

        // 用户上传信息图片列表
        photoAdapter = new PhotoUploadAdapter(R.layout.view_item_upload_photo);
        // Horizontal strip of the picked photos, shown only while uploading or transcoding and
        // hidden again by resetInputState.
        binding.layoutTranscode.rvPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.layoutTranscode.rvPhotos.addItemDecoration(new RvSpacesItemDecoration(0, 0, v_2.a(10.0F), 0));
        binding.layoutTranscode.rvPhotos.setAdapter(photoAdapter);

        // 去编辑 / 上传失败重试
        binding.layoutTranscode.tvAction.setOnClickListener(v -> {
            // The same button serves two states: with no conversation yet it is the retry shown
            // for status 2 and starts uploading again, and once a conversation exists it opens the
            // editor.
            isEdited = true;
            if (viewModel.conversationLiveData.getValue() == null) {
                viewModel.uploadImages();
            } else {
                EventTracker.track(
                        "publish_page_click",
                        new EventParam("btnname", "去编辑")
                );
                ZitiaoEditActivityJava.start(this, viewModel.conversationLiveData.getValue());
            }
        });

        // 会话列表
        messageAdapter = new BasicMessageAdapter();
        messageAdapter.setAnimationFirstOnly(true);
        messageAdapter.setAdapterAnimation(new AlphaInAnimation());
        // The header and footer are inflated without a parent, so layout params from their root
        // views are not applied.
        messageAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.view_message_top_corner, null));
        messageAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_message_bottom_corner, null));
        // Any row opens the editor for the whole conversation; the tapped position is not used.
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            EventTracker.track(
                    "publish_page_click",
                    new EventParam("btnname", "对话")
            );
            ZitiaoEditActivityJava.start(this, viewModel.conversationLiveData.getValue());
        });
        binding.rvMessages.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMessages.setAdapter(messageAdapter);

        viewModel.statusLiveData.observe(this, this::onPublishStateChanged);
        // Progress is reset to 0 before observing, so the first value the new observer sees is 0
        // rather than a figure left from an earlier upload.
        viewModel.progressLiveData.postValue(0);
        viewModel.progressLiveData.observe(this, this::showTranscodeProgress);
        viewModel.conversationLiveData.observe(this, this::showConversation);
        // Clearing the message before observing keeps an earlier message from being delivered
        // again as a toast when the observer attaches.
        viewModel.messageLiveData.setValue(null);
        viewModel.messageLiveData.observe(this, s -> {
            if (x.a(s)) {
                return;
            }
            ToastUtils.show(s);
        });

        // No conversation extra means photo mode; otherwise the screen goes straight to the edit
        // state with the given conversation.
        ConversationModel conversationModel = (ConversationModel) getIntent().getSerializableExtra("intent_extra_conversation");
        if (conversationModel == null) {
            // The original-image option defaults to checked when nothing was saved under this key.
            boolean isChecked = t_2.a().a.getBoolean("sp_key_upload_original_image", true);
            viewModel.isActive = isChecked;
            viewModel.updateOriginalImageOption(viewModel.conversationLiveData.getValue(), isChecked);

            binding.layoutPublishContent.cbOriginalImage.setChecked(isChecked);
            ArrayList<String> filePaths = getIntent().getStringArrayListExtra("intent_extra_photo_file_path_list");
            // Paths, uploaded URLs and per-image progress are cleared before uploading, so results
            // from an earlier session are not mixed with the new paths.
            viewModel.imagePaths.clear();
            viewModel.imagePaths.addAll(filePaths);
            viewModel.uploadedUrls.clear();
            viewModel.uploadProgressMap.clear();
            viewModel.uploadImages();
            photoAdapter.setNewInstance(viewModel.imagePaths);
            // A new photo session always starts public.
            updateVisibility(false);
        } else {
            viewModel.conversationLiveData.postValue(conversationModel);
            binding.layoutPublishContent.etSummary.setText(conversationModel.getSummary());

            Integer ocrStatus = conversationModel.getOcrStatus();
            // The checkbox is checked unless the OCR status is exactly 2; for example null gives
            // checked and 2 gives unchecked.
            boolean corners = ocrStatus == null || ocrStatus != 2;
            binding.layoutPublishContent.cbOriginalImage.setChecked(corners);

            // Status 3 shows the editable layout at once, since the conversation needs no
            // transcoding.
            viewModel.statusLiveData.postValue(3);
            // Model status 4 marks the private choice, the same value updateVisibility(true)
            // writes into the model.
            updateVisibility(conversationModel.getStatus() == 4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the call made at the start of onCreate and cancels the infinitely repeating
        // animation so it does not keep running after the view is gone.
        c.b().c(this);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Runs on the main thread for greenrobot EventBus; any EventConversationPublish, including the
     * ones handleBack posts, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationPublish(EventConversationPublish event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        EventTracker.track(
                "publish_page_click",
                new EventParam("btnname", "返回")
        );
        handleBack();
    }

    /**
     * With no conversation yet there is nothing to keep, so the screen posts the close event and
     * finishes; otherwise a keep/discard dialog decides between saving a draft and deleting the
     * conversation on the server.
     */
    public final void handleBack() {
        if (viewModel.conversationLiveData.getValue() == null) {
            EventTracker.track(
                    "publish_page_back_click",
                    new EventParam("btnname", "直接退出")
            );
            c.b().a(new EventConversationPublish());
            finish();
        } else {
            BasicGeneralDialogFragment.newInstance(
                    null,
                    x.a(R.string.xtool_save_to_draft),
                    v -> {
                        EventTracker.track(
                                "publish_page_back_click",
                                new EventParam("btnname", "保存编辑")
                        );
                        e draftCache = e.b("module_draft");
                        Serializable conversationModel = viewModel.conversationLiveData.getValue();
                        // 将会话序列化为字节后写入草稿缓存
                        byte[] bytes = null;
                        if (conversationModel != null) {
                            ObjectOutputStream outputStream = null;
                            try {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                outputStream = new ObjectOutputStream(byteArrayOutputStream);
                                outputStream.writeObject(conversationModel);
                                bytes = byteArrayOutputStream.toByteArray();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            } finally {
                                // The stream is closed in finally so it is released even when
                                // writeObject fails; a failure to close is only logged.
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                        draftCache.a("se_key_conversation_draft_ocr_result", bytes, -1);
                        c.b().a(new EventConversationPublish());
                        finish();
                    }, v -> {
                        EventTracker.track(
                                "publish_page_back_click",
                                new EventParam("btnname", "直接退出")
                        );
                        ConversationModel conversationModel = viewModel.conversationLiveData.getValue();
                        // The server delete is requested only for an existing conversation, while
                        // the draft cache call and closing happen in every case.
                        if (conversationModel != null) {
                            RequestCenter.getInstance().request(
                                    viewModel.repository.deleteConversation(conversationModel.getId()),
                                    new DeleteCallback(viewModel)
                            );
                        }
                        e.b("module_draft").a();
                        c.b().a(new EventConversationPublish());
                        finish();
                    }
                    , x.a(R.string.xtool_keep),
                    x.a(R.string.xtool_not_keep)
            ).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 are handled; a cancelled result (code 0) or one
        // without a conversation changes nothing.
        if (requestCode != 100) {
            return;
        }
        if (data == null || resultCode == 0) {
            return;
        }
        ConversationModel conversationModel = (ConversationModel) data.getSerializableExtra("intent_extra_conversation");
        if (conversationModel == null) {
            return;
        }
        // Unchecking fires the checkbox listener, which writes false under the shared key when the
        // state changes; the write to true at the end then replaces it, so the next photo session
        // starts checked.
        binding.layoutPublishContent.cbOriginalImage.setChecked(false);
        viewModel.updateOriginalImageOption(conversationModel, false);
        // Posting the edited conversation runs showConversation, which refreshes the message list
        // and returns to the edit state.
        viewModel.conversationLiveData.postValue(conversationModel);

        t_2.a().a("sp_key_upload_original_image", true);
    }

    /**
     * Puts the screen into the edit state: transcode progress and photos hidden, messages shown,
     * the action button offering note editing with the retry icon from status 2 removed, and the
     * app bar free to scroll again.
     */
    public final void resetInputState() {
        binding.layoutTranscode.tvTitle.setText("");
        binding.layoutTranscode.tvProgress.setVisibility(View.GONE);
        binding.layoutTranscode.tvDescription.setText(x.a(R.string.xtool_hide_avatar_and_add_note));
        binding.layoutTranscode.tvAction.setVisibility(View.VISIBLE);
        binding.layoutTranscode.tvAction.setText(x.a(R.string.xtool_edit_note));
        binding.layoutTranscode.tvAction.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
        );
        binding.layoutTranscode.rvPhotos.setVisibility(View.GONE);
        binding.rvMessages.setVisibility(View.VISIBLE);
        setAppBarScrollable(true);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * true selects private (only visible to self) and false selects public; the view model's
     * counter and the model's status both take 4 for private and 0 for public, and counter 4 is
     * reported as is_opened "0".
     */
    public final void updateVisibility(boolean isOpened) {
        if (isOpened) {
            viewModel.counter = 4;
            ConversationModel conversationModel = viewModel.conversationLiveData.getValue();
            if (conversationModel != null) {
                conversationModel.setStatus(4);
            }
            binding.layoutPublishContent.tvVisibility.setText(
                    x.a(R.string.xtool_only_visible_to_self)
            );
            binding.layoutPublishContent.ivVisibility.setBackgroundResource(R.drawable.ic_publish_visible_private);
        } else {
            viewModel.counter = 0;
            ConversationModel conversationModel = viewModel.conversationLiveData.getValue();
            if (conversationModel != null) {
                conversationModel.setStatus(0);
            }
            binding.layoutPublishContent.tvVisibility.setText(x.a(R.string.xtool_visible_to_all));
            binding.layoutPublishContent.ivVisibility.setBackgroundResource(R.drawable.ic_publish_visible_public);
        }
    }

    /**
     * Setting the flags alone does not take effect, so the params are set back on the collapsing
     * layout; flags 0 pin the app bar while a transcode or failure state is shown.
     */
    public final void setAppBarScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) binding.layoutCollapsing.getLayoutParams();
        if (scrollable) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            binding.layoutCollapsing.setLayoutParams(layoutParams);
        } else {
            layoutParams.setScrollFlags(0);
            binding.layoutCollapsing.setLayoutParams(layoutParams);
        }
    }

    // 发布状态改变回调
    public final void onPublishStateChanged(Integer simpleConversation) {
        // Null is ignored, and status 4 has no case here, so a pending publish leaves the layout
        // as it was.
        if (simpleConversation == null) {
            return;
        }
        switch (simpleConversation) {
            case 6:
                // Success is only reported and shown when a conversation exists, because the event
                // and the next screen both need its id.
                if (viewModel.conversationLiveData.getValue() == null) {
                    return;
                }
                EventTracker.track(
                        "publish_btn_click",
                        new EventParam("content_id", String.valueOf(viewModel.conversationLiveData.getValue().getId())),
                        new EventParam("num", h.a(viewModel.imagePaths)
                                ? "0" : String.valueOf(viewModel.imagePaths.size())),
                        new EventParam("is_edited", isEdited ? "1" : "0"),
                        new EventParam("is_opened", viewModel.counter == 4 ? "0" : "1"),
                        new EventParam("hide_screenshot", viewModel.isActive ? "0" : "1"),
                        new EventParam(
                                "hide_avatar",
                                viewModel.conversationLiveData.getValue().getUseRandomAvatar() ? "1" : "0"
                        )
                );
                ZitiaoPublishSucceedActivityJava.start(this, viewModel.conversationLiveData.getValue());
                break;
            case 5:
                ToastUtils.show(R.string.xtool_publish_failed);
                break;
            case 3:
                resetInputState();
                break;
            case 2:
                binding.rvMessages.setVisibility(View.GONE);
                // The failure layout hides the messages and turns the action button into retry
                // with an icon at its end; the tap handler then calls uploadImages because no
                // conversation exists yet.
                binding.layoutTranscode.tvTitle.setText(
                        x.a(R.string.xtool_transcode_failed)
                );
                binding.layoutTranscode.tvProgress.setVisibility(View.GONE);
                binding.layoutTranscode.tvDescription.setText(
                        x.a(R.string.base_the_server_failed)
                );
                binding.layoutTranscode.tvAction.setVisibility(View.VISIBLE);
                binding.layoutTranscode.tvAction.setText(x.a(R.string.base_retry));
                setAppBarScrollable(false);
                binding.layoutTranscode.tvAction.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        r_2.a(R.drawable.ic_ocr_retry),
                        null
                );
                break;
            case -1:
            case 1: // 转码中
                binding.rvMessages.setVisibility(View.GONE);
                binding.layoutTranscode.tvTitle.setText(x.a(R.string.xtool_transcoding));
                binding.layoutTranscode.tvProgress.setVisibility(View.VISIBLE);
                binding.layoutTranscode.tvDescription.setText(x.a(R.string.xtool_can_edit_the_conversation_after_completion));
                binding.layoutTranscode.tvAction.setVisibility(View.GONE);
                setAppBarScrollable(false);

                if (animator != null) {
                    animator.cancel();
                }
                // Alpha runs between 0.4 and 1 over 4000 ms; the interpolator output 0 maps to 0.4
                // and 1 maps to fully opaque.
                animator = ObjectAnimator.ofFloat(binding.layoutTranscode.rvPhotos, "alpha", 0.4f, 1f);
                animator.setDuration(4000);
                // 图片列表的呼吸闪烁效果
                animator.setInterpolator(input -> {
                    // v spans 0 to 6. Below 2 a half sine rises from 0 to 1 (v=0 gives 0, v=1
                    // gives 0.5, v=2 gives 1), about 1333 ms of fading in.
                    float v = 6 * input;
                    if (v >= 0 && v < 6 * (1 - 0.6666666f)) {
                        float width = 6 * 0.33333334f;
                        return (float) (Math.sin((v - width / 2 - 0) * (3.1416f / width)) * 0.5 + .5);
                    }
                    // From 2 to 6 a squared half sine falls from 1 to 0 (v=2 gives 1, v=4 gives
                    // 0.25, v=6 gives 0), a slower fade out over about 2667 ms; input 1 gives v=6
                    // and returns 0, matching the start of the next repeat.
                    if (v >= 6 * (1 - 0.6666666f) && v < 6) {
                        return (float) (Math.pow(Math.sin((v - 2.6666667f * 6 / 2 - 0) * (3.1416f / (0.6666666f * 6))) * 0.5 + .5, 2));
                    }
                    return 0;
                });
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();

                break;
        }
    }

    // 展示转码进度
    public final void showTranscodeProgress(Integer progress) {
        if (progress == null) {
            return;
        }
        // For example a progress of 42 shows as "42%"; null is skipped.
        binding.layoutTranscode.tvProgress.setText(progress + "%");
    }

    // 展示信息列表
    public final void showConversation(ConversationModel conversation) {
        // The first non-null conversation switches the screen from the transcoding layout to the
        // edit state, because resetInputState runs after the list is filled.
        if (conversation == null) {
            return;
        }
        messageAdapter.conversation = conversation;
        messageAdapter.setNewInstance(conversation.getMessages());
        resetInputState();
    }

    /**
     * Inner, not static, so each row can use the enclosing activity as the context for loading its
     * image; its items are the file paths from the view model.
     */
    public class PhotoUploadAdapter extends BaseQuickAdapter<String, BaseDataBindingHolder<ViewItemUploadPhotoBinding>> {
        public PhotoUploadAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NotNull BaseDataBindingHolder<ViewItemUploadPhotoBinding> holder, String filePath) {
            // For each row a request is built for this activity, its J field is set to the file
            // path and its N field to true, and two transformations are applied, the second taking
            // v_2.a(10.0F), the same argument used for the list spacing, before the result is
            // bound to ivPhoto.
            f.k.a.e request = f.k.a.b.a(ZitiaoPublishActivityJava.this).c();
            request.J = filePath;
            request.N = true;
            ((f.k.a.e) request.a(new i[]{
                    new f.k.a.k.m.c.i(),
                    new f.k.a.k.m.c.v_2(v_2.a(10.0F))
            })).a(holder.getDataBinding().ivPhoto);
        }
    }
}
