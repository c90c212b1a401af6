/*
 * Shows a just-published conversation as a message list, with an optional summary header and a
 * footer for the signed-in user, and turns that list into an image to save or share. Every save or
 * share button goes through getRecyclerViewShot. That method asks for storage permissions and
 * captures the RecyclerView after a short delay. It then trims and rounds the bitmap, writes a
 * JPEG, and either announces the file to the gallery or passes its path to a platform share call.
 * Leaving by Done or Back clears the draft store and posts a publish event.
 */
package com.renvozo.manhattan.ui.xtool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishSucceedBinding;
import com.renvozo.manhattan.databinding.AdapterBasicMessageBinding;
import com.renvozo.manhattan.databinding.ViewFooterZitiaoPublishSucceedBinding;
import com.renvozo.manhattan.databinding.ViewHeaderZitiaoPublishSucceedBinding;
import com.renvozo.manhattan.kt.event.EventConversationPublish;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.adapter.BasicMessageAdapter;

import events.bus.core.EventHub;
import lib.capture.view.ViewCapture;
import lib.capture.view.core.callback.OnBitmapCaptured;
import lib.capture.view.core.engine.CaptureCallbackWrapper;
import lib.capture.view.core.engine.CaptureEngine;
import app.download.permission.ImageLoader;
import lib.core.app.common.util.ShareFiles;
import lib.core.app.common.util.UserManager;
import lib.core.app.common.util.share.QqShareListener;
import lib.core.app.common.util.share.ShareHelper;
import lib.core.app.common.util.share.WeiboShareListener;
import app.clipboard.ToastUtils;
import lib.core.sns.share.ShareFacade;
import lib.core.sns.share.platform.SharePlatform;
import lib.permission.core.PermissionAction;
import lib.permission.core.PermissionEntry;
import lib.permission.core.PermissionOptions;
import lib.permission.core.request.AbstractPermissionRequest;
import lib.permission.core.request.PermissionRequestApi;
import lib.permission.core.request.PermissionRequestBuilder;
import lib.permission.core.request.runtime.PermissionRequest;
import app.locale.DensityUtils;
import lib.util.android.common.MediaUtils;
import lib.util.android.common.ModuleStore;
import app.utils.ResUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Screen state lives in public fields: the three data-binding objects, the list adapter and the
 * cached image path. headerBinding and footerBinding stay null when their views are not added.
 */
public class ZitiaoPublishSucceedActivityJava extends BaseActivityJava {
    public ActivityZitiaoPublishSucceedBinding binding;
    public ViewHeaderZitiaoPublishSucceedBinding headerBinding;
    public ViewFooterZitiaoPublishSucceedBinding footerBinding;

    public MessageAdapter adapter;
    /**
     * Absolute path of the last JPEG written by getRecyclerViewShot. It is null until the first
     * successful capture, after which every save and share reuses that file.
     */
    public String shareImagePath;

    /**
     * Opens this screen with the conversation passed as a Serializable extra, under the same key
     * that onCreate reads back.
     */
    public static void start(Context context, ConversationModel conversation) {
        Intent intent = new Intent(context, ZitiaoPublishSucceedActivityJava.class);
        intent.putExtra("intent_extra_conversation", conversation);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (ActivityZitiaoPublishSucceedBinding)DataBindingUtil.setContentView(this, R.layout.activity_zitiao_publish_succeed);
        // Done clears the "module_draft" store, posts EventConversationPublish and then finishes
        // the activity. Back reuses this same handler.
        this.binding.btnDone.setOnClickListener((view) -> {
            ModuleStore draftModule = ModuleStore.get("module_draft");
            draftModule.clear();
            EventHub.getDefault().post(new EventConversationPublish());
            this.finish();
        });
        Intent intent = this.getIntent();
        // The conversation extra is required: without it, the getMessages call below throws a
        // NullPointerException.
        ConversationModel conversation = (ConversationModel)intent.getSerializableExtra("intent_extra_conversation");
        this.adapter = new MessageAdapter();
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.adapter);
        this.adapter.conversation = conversation;
        this.adapter.setNewInstance(conversation.getMessages());
        // The summary header is added only when the summary is non-empty, so a conversation
        // without one starts directly with its messages.
        if (!ResUtils.isEmpty(conversation.getSummary())) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_header_zitiao_publish_succeed, null);
            headerBinding = (ViewHeaderZitiaoPublishSucceedBinding)DataBindingUtil.bind(header);
            headerBinding.summary.setText(conversation.getSummary());
            this.adapter.addHeaderView(headerBinding.getRoot());
        }

        UserModel user = UserManager.instance.currentUser();
        // The footer with avatar, nickname and fan count appears only for a signed-in user. With
        // no user, footerBinding stays null and the captured image ends at the last message.
        if (user != null) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.view_footer_zitiao_publish_succeed, null);
            this.footerBinding = (ViewFooterZitiaoPublishSucceedBinding)DataBindingUtil.bind(footerView);
            this.adapter.addFooterView(this.footerBinding.getRoot());
            ImageLoader.loadImage(this, user.getAvatar(), this.footerBinding.avatar);
            this.footerBinding.nickname.setText(user.getNickname());
            this.footerBinding.fansCount.setText(ResUtils.getString(R.string.xtool_fans_count, user.getFanCount()));
        }

        // A null callback is the save case: the image goes to the gallery and a success toast is
        // shown.
        this.binding.btnSave.setOnClickListener((view) -> {
            this.getRecyclerViewShot(null);
        });
        // Each share button supplies a callback that receives the image's absolute path. WeChat
        // and Moments shares are handed straight to ShareHelper.
        this.binding.btnShareWechat.setOnClickListener((view) -> {
            this.getRecyclerViewShot(path -> ShareHelper.instance.shareToWechat(this, path, null));
        });
        this.binding.btnShareMoments.setOnClickListener((view) -> {
            this.getRecyclerViewShot(path -> ShareHelper.instance.shareToMoments(this, path, null));
        });
        this.binding.btnShareQq.setOnClickListener((view) -> {
            // QQ and Weibo each get a platform instance from ShareFacade with its own result
            // listener. Their results come back through onActivityResult below.
            this.getRecyclerViewShot(path -> {
                SharePlatform platform = ShareFacade.getPlatform(new WeakReference<Activity>(this).get(), PlatformTencent.class);
                platform.listener = new QqShareListener();
                PlatformTencent.ImageShareParams params = new PlatformTencent.ImageShareParams();
                params.type = 2;
                params.imagePath = path;
                platform.share(params);
            });
        });
        this.binding.btnShareWeibo.setOnClickListener((view) -> {
            this.getRecyclerViewShot(path -> {
                SharePlatform platform = ShareFacade.getPlatform(new WeakReference<Activity>(this).get(), PlatformWeiboSSOShare.class);
                platform.listener = new WeiboShareListener();
                PlatformWeiboSSOShare.ImageShareParams params = new PlatformWeiboSSOShare.ImageShareParams();
                params.imagePath = path;
                platform.share(params);
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Done, so the draft store is cleared and the publish event is
        // posted on either exit.
        this.binding.btnDone.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareFacade so the QQ and Weibo share flows started above can finish
        // and report to their listeners.
        ShareFacade.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the message list as an image, then saves it (null callback) or hands its path to the callback.
     * A previously captured image is reused.
     */
    private void getRecyclerViewShot(ZitiaoPublishSucceedActivityJava.ImagePathCallback callback) {
        // Fast path: a path from an earlier capture is reused without asking for permissions or
        // capturing again. The image therefore shows the list as it looked at that first capture.
        if (!(TextUtils.isEmpty(this.shareImagePath))) {
            String share = this.shareImagePath;
            if (callback == null) {
                ToastUtils.show(R.string.base_save_success);
                MediaUtils.notifyGallery(new File(share));
            } else {
                callback.onPathReady(share);
            }
            this.shareImagePath = share;
        } else {
            // Both external-storage permissions are requested at runtime. The capture runs only in
            // onGranted; a denial shows an explanation toast and nothing is written.
            PermissionRequest runtimeRequest = ((PermissionOptions) PermissionEntry.with(this)).runtime();
            PermissionRequestBuilder req = ((PermissionRequestApi) runtimeRequest).permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
            PermissionAction<List> onGranted = (list) -> {
                // The dialog text follows the mode: the saving message for a null callback, the
                // sharing message otherwise. Every branch of onCaptured dismisses the dialog.
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(ResUtils.getString(callback == null ? R.string.base_saving : R.string.base_sharing));
                progress.show();
                (new Handler()).postDelayed(() -> {
                    ViewCapture capture = new ViewCapture();
                    RecyclerView recyclerView = this.binding.recyclerView;
                    OnBitmapCaptured onCaptured = (bitmap) -> {
                        // A null or recycled bitmap counts as a failure and shows the save-failed
                        // or share-failed toast.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            File shareFile = ShareFiles.instance.newImageFile(System.currentTimeMillis());
                            // The bottom 60 dp of the capture is cut off. For example, at density
                            // 3 that is 180 px, so a 1080 by 2000 capture becomes 1080 by 1820.
                            // The capture must be taller than this strip, or createBitmap receives
                            // a height of zero or less.
                            int tabHeight = DensityUtils.dpToPx(60.0F);
                            int width = bitmap.getWidth();
                            int clipHeight = bitmap.getHeight() - tabHeight;
                            Bitmap rounded = null;
                            Bitmap clipped;
                            // cut off the bottom tab area
                            if (ImageUtils.isEmptyBitmap(bitmap)) {
                                clipped = null;
                            } else {
                                clipped = Bitmap.createBitmap(bitmap, 0, 0, width, clipHeight);
                                // The full capture is recycled once the clipped copy exists.
                                // createBitmap can return the same object when the region covers
                                // the whole bitmap, and this check avoids recycling the result in
                                // that case.
                                if (!bitmap.isRecycled() && clipped != bitmap) {
                                    bitmap.recycle();
                                }
                            }
                            // The corner radius is 10 dp, for example 30 px at density 3.
                            float radius = DensityUtils.dpToPx(10.0F);
                            // round the corners of the clipped image
                            if (!ImageUtils.isEmptyBitmap(clipped)) {
                                int clippedWidth = clipped.getWidth();
                                int clippedHeight = clipped.getHeight();
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                rounded = Bitmap.createBitmap(clippedWidth, clippedHeight, clipped.getConfig());
                                // The clipped bitmap is painted through a clamped BitmapShader
                                // into a new bitmap of the same size and config. drawRoundRect
                                // fills only the rounded rectangle, leaving the four corners
                                // undrawn.
                                paint.setShader(new BitmapShader(clipped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                Canvas canvas = new Canvas(rounded);
                                RectF rect = new RectF(0.0F, 0.0F, clippedWidth, clippedHeight);
                                // The inset works out to 0, so the rectangle spans the whole
                                // bitmap.
                                float inset = 0 / 2.0F;
                                rect.inset(inset, inset);
                                canvas.drawRoundRect(rect, radius, radius, paint);
                            }
                            // rounded is still null when clipping produced an empty bitmap. The
                            // JPEG is written at quality 100 into the file that ShareFiles created
                            // for the current time.
                            if (ImageUtils.save(rounded, shareFile, Bitmap.CompressFormat.JPEG, 100, false)) {
                                String share = shareFile.getAbsolutePath();
                                if (callback == null) {
                                    ToastUtils.show(R.string.base_save_success);
                                    MediaUtils.notifyGallery(shareFile);
                                } else {
                                    callback.onPathReady(share);
                                }

                                // Only a successful write fills the cache. A failed attempt leaves
                                // shareImagePath unset, so the next press captures again.
                                this.shareImagePath = share;
                                progress.dismiss();
                            } else {
                                ToastUtils.show(callback == null ? R.string.base_save_failed : R.string.base_share_failed);
                                progress.dismiss();
                            }

                        } else {
                            ToastUtils.show(callback == null ? R.string.base_save_failed : R.string.base_share_failed);
                            progress.dismiss();
                        }
                    };
                    // If the activity is already finishing, no capture is started and this
                    // onCaptured is not invoked.
                    CaptureEngine engine = capture.engine;
                    if (!isFinishing()) {
                        engine.capturer.capture(recyclerView, new CaptureCallbackWrapper(engine, onCaptured));
                    }
                }, 200L);
            };
            AbstractPermissionRequest request = (AbstractPermissionRequest) req;
            request.onGranted = onGranted;
            request.onDenied = (list) -> {
                ToastUtils.show(R.string.permission_external_storage_explain);
            };
            request.start();
        }
    }

    /**
     * List adapter that keeps BasicMessageAdapter's binding and then restyles type-0 rows for the
     * exported image.
     */
    public class MessageAdapter extends BasicMessageAdapter {
        public MessageAdapter() {}

        @Override
        public void convert(@NotNull BaseViewHolder helper, MessageModel item) {
            super.convert(helper, item);
            // Only rows of view type 0 are restyled, with a white root background and the left
            // bubble tinted with the basic_edit_text color. Other view types keep the base
            // styling.
            if (helper.getItemViewType() == 0) {
                AdapterBasicMessageBinding messageBinding = (AdapterBasicMessageBinding)DataBindingUtil.bind(helper.itemView);
                if (messageBinding != null) {
                    messageBinding.rootLayout.setBackgroundResource(R.color.white100);
                    messageBinding.leftBinding.bubble.setBackgroundFilter(ZitiaoPublishSucceedActivityJava.this.getResources().getColor(R.color.basic_edit_text));
                }
            }
        }
    }

    /**
     * Receives the absolute path of the saved JPEG. getRecyclerViewShot calls it once per
     * successful press, either at once with the cached path or from the capture callback.
     */
    public interface ImagePathCallback {
        void onPathReady(String path);
    }
}
