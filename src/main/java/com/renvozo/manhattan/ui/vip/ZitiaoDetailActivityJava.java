/*
 * Shows one conversation's detail page: a header with the publisher's avatar, name, time, summary
 * and follow button, a message list with footer views for likes, actions and related items, and a
 * bottom action bar pinned while the footer action view is off screen. onCreate wires every view
 * and then observes the view model's conversation stream. Each non-placeholder update refreshes
 * the list and the header, and can run one-shot intent actions: scrolling to a message, opening
 * the VIP sheet and showing the first-entry tip. The inner adapter handles taps on messages, which
 * toggle a rewrite or open a popup, and image previews. onStop reports reading statistics.
 */
package com.renvozo.manhattan.ui.vip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoDetailBinding;
import com.renvozo.manhattan.databinding.AdapterBasicMessageBinding;
import com.renvozo.manhattan.kt.event.EventDeleteConversation;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity;
import com.renvozo.manhattan.kt.ui.web.WebViewActivity;
import com.renvozo.manhattan.kt.ui.widget.rv.decoration.RvSpacesItemDecoration;
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean;
import com.renvozo.manhattan.libcore.teemo.bean.TeemoProfileEnterBean;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.adapter.BasicMessageAdapter;
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog;
import com.renvozo.manhattan.ui.widget.message.MessageTextView;
import com.renvozo.manhattan.ui.widget.transferee.BottomView;
import com.renvozo.transferee.transfer.TransferChangeListener;

import f.a.a.c.EventTracker;
import f.a.a.c.s.l.h.b.EventParam;
import f.a.d.d.ActivityResultDispatcher;
import f.a.e.e.b.l.WebConfig;
import f.a.e.e.c.AccountUtils;
import f.a.e.e.c.DebugMode;
import f.a.e.e.c.DialogUtils;
import app.download.permission.ImageLoader;
import f.a.e.e.c.SavePathProvider;
import com.renvozo.manhattan.util.TimeFormatter;
import f.a.e.e.c.UserManager;
import f.a.e.f.a.PageStatsReporter;
import f.a.e.f.a.b.PageInfo;
import app.clipboard.ToastUtils;
import f.a.e.g.a.b.RequestCenter;
import f.a.e.h.c.BottomSnackClickListener;
import f.a.e.h.c.ConversationDataView;
import f.a.e.h.c.ConversationDetailsCallback;
import f.a.e.h.c.DeleteConversationCallback;
import f.a.e.h.c.DetailListener;
import f.a.e.h.c.DetailPresenter;
import f.a.e.h.c.DetailScrollListener;
import f.a.e.h.c.DetailSwipeBackListener;
import f.a.e.h.c.FollowAction;
import f.a.e.h.c.FooterSnackClickListener;
import f.a.e.h.c.PreviewBottomClickListener;
import f.a.e.h.c.PreviewDismissListener;
import f.a.e.h.c.PreviewPageChangeListener;
import f.a.e.h.c.RewriteFlipListener;
import f.a.e.h.c.SaveImageAction;
import f.a.e.h.c.TagOffsetAdjuster;
import f.a.e.h.d.a.SaveImageSheet;
import f.a.h.d.h;
import f.a.h.d.p_2;
import f.f.a.a.StringBuilderUtils;
import f.j.a.a.k;
import f.j.a.a.s_2;
import f.j.a.a.t_2;
import f.j.a.a.v_2;
import f.j.a.a.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import l.b.l_2;
import l.b.y.b;

import n.t.b.o_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupHelper;
import razerdp.basepopup.BasePopupWindow;

public class ZitiaoDetailActivityJava extends BaseActivityJava {
   public ActivityZitiaoDetailBinding binding;
   /**
    * Obtained from the view model provider in onCreate; every handler reads the current
    * conversation and the "from" bean through it.
    */
   public ZitiaoDetailsViewModelJava viewModel;
   public ZitiaoDetailMessageAdapter adapter;
   public LinearLayoutManager layoutManager;
   /**
    * likeView, footerSnackView and choicenessView are adapter footers and are also collected in
    * snackViews; bottomSnackView is a separate instance placed in the pinned bottom container.
    */
   public ZitiaoDetailBehaviorLikeView likeView;
   public ZitiaoDetailBehaviorSnackView footerSnackView;
   public ZitiaoDetailBehaviorSnackView bottomSnackView;
   public ZitiaoDetailBehaviorChoicenessView choicenessView;
   /**
    * Created lazily on the first image preview and reused afterwards; onDestroy clears its config.
    */
   public p_2 imagePreviewer;
   public f.a.h.b.a imageLoader;
   /**
    * Timer that scrolls to the requested message; disposed before it is replaced and again in
    * onDestroy.
    */
   public b refreshDisposable;
   public b delayDisposable;
   /**
    * Holds the previous bottomViewVisible result from updateSnackVisibility, so the show and hide
    * branches there run only when that value changes.
    */
   public boolean wasBottomHidden;
   public int interactionCount;
   /**
    * Index of the message to scroll to and mark, counted without adapter headers; -1 means none,
    * and it is reset to -1 once the scroll has run.
    */
   public int position;
   public boolean showRewrite;
   public boolean showBottomDialog;
   public int showWhichPage;
   /**
    * Id of the message quoted by the VIP sheet opened on entry; -1 means no specific message.
    */
   public long messageId;
   /**
    * Ensures "click_content" is reported at most once per activity, even though the observer fires
    * on every conversation update.
    */
   public boolean clickTracked;
   /**
    * Reported as "finish_read" in onStop; updateSnackVisibility sets it when the pinned bar hides
    * while interactionCount is positive.
    */
   public boolean finishRead;
   /**
    * Reused by updateSnackVisibility on every scroll and app bar offset change.
    */
   public Rect visibleRect;
   /**
    * Footer views that receive every non-placeholder conversation update in the observer.
    */
   public ArrayList<ConversationDataView> snackViews;

   public ZitiaoDetailActivityJava() {
      this.visibleRect = new Rect();
      this.showWhichPage = 0;
      this.clickTracked = false;
      this.finishRead = false;
      this.snackViews = new ArrayList<>();
   }

   /**
    * Static entry point for helpers that hold only the activity reference.
    */
   public static void showSheetFor(ZitiaoDetailActivityJava activity, int whichPage, String from) {
      activity.showVipSheet(whichPage, from);
   }

   /**
    * Builds the overflow menu: item 0 is always Report, and Delete is added as item 1 only when
    * the publisher is the current user. A null publisher counts as not self, so only Report is
    * offered.
    */
   public final void openMoreDialog() {
      boolean isSelf = this.viewModel.getConversation().getPublisher() != null && this.viewModel.getConversation().getPublisher().isSelf();
      BaseBottomDialog baseBottomDialog = new BaseBottomDialog();
      if (isSelf) {
         baseBottomDialog.setItems(x.a(R.string.base_report), x.a(R.string.base_delete));
      } else {
         baseBottomDialog.setItems(x.a(R.string.base_report));
      }

      baseBottomDialog.callback = which -> {
         // which 0 is Report; which 1 can only be chosen in the two-item list, so Delete is
         // reachable only for the user's own content.
         if (which != 0) {
            if (which == 1) {
               DialogUtils.INSTANCE.showDeleteConfirm(getSupportFragmentManager(), view -> {
                  ZitiaoDetailsViewModelJava viewModel = this.viewModel;
                  long id = viewModel.getConversation().getId();
                  // Deletion goes through the repository; DeleteConversationCallback receives the
                  // view model and the id to handle the reply.
                  RequestCenter.getInstance().request(viewModel.repository.deleteConversation(id), new DeleteConversationCallback(viewModel, id));
               }, view -> {});
            }
         } else {
            HashMap<String, String> params = new HashMap<>();
            // The uid parameter is added only when x.a rejects the uid; feedId is always sent.
            if (!x.a(UserManager.instance.getUid())) {
               params.put("uid", UserManager.instance.getUid());
            }
            params.put("feedId", String.valueOf(this.viewModel.getConversation().getId()));
            WebViewActivity.Starter starter = WebViewActivity.starter;
            // debug builds may point the report page at the test environment
            String reportUrl;
            if (DebugMode.INSTANCE.isEnabled()) {
               // The test report page is used only when debug mode is on and the stored H5
               // environment value differs from the release marker. The default argument is the
               // release marker, so an unset value gives the normal URL.
               if (!o_2.a((Object) s_2.a("server_env_h5_type_key", "server_env_h5_param_release"),
                       (Object) "server_env_h5_param_release")) {
                  reportUrl = WebConfig.reportUrlTest;
               } else {
                  reportUrl = WebConfig.reportUrl;
               }
            } else {
               reportUrl = WebConfig.reportUrl;
            }
            starter.start(this, null, reportUrl, params);
         }
      };
      baseBottomDialog.show(this.getSupportFragmentManager(), "");
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Forwards every result to a shared dispatcher after the framework handling, so components
      // started for a result elsewhere receive it here.
      ActivityResultDispatcher.dispatch(requestCode, resultCode, data);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order matters: the binding and view model must exist before any listener or the
      // observer below touches them.
      this.binding = (ActivityZitiaoDetailBinding)DataBindingUtil.setContentView(this, R.layout.activity_zitiao_detail);
      this.viewModel = this.createViewModelProvider((AppCompatActivity)this).get(ZitiaoDetailsViewModelJava.class);
      t.c.a.c.b().b(this);
      this.layoutManager = new LinearLayoutManager(this);
      this.binding.rvMessages.setLayoutManager(this.layoutManager);
      // Spacing is applied to the left and right sides only; top and bottom are zero.
      this.binding.rvMessages.addItemDecoration(new RvSpacesItemDecoration(v_2.a(20.0F), 0, v_2.a(20.0F), 0));
      this.adapter = new ZitiaoDetailMessageAdapter();
      // The search keyword from startWithKeyword is passed to the adapter; other entry points
      // leave it null.
      this.adapter.keyword = this.getIntent().getStringExtra("intent_extra_keyword");
      this.binding.rvMessages.setAdapter(this.adapter);
      this.likeView = new ZitiaoDetailBehaviorLikeView(this);
      this.footerSnackView = new ZitiaoDetailBehaviorSnackView(this);
      this.choicenessView = new ZitiaoDetailBehaviorChoicenessView(this);
      // The same three views are added to snackViews and as footers in the same order, so the
      // footers come after all message rows.
      this.snackViews.add(this.likeView);
      this.snackViews.add(this.footerSnackView);
      this.snackViews.add(this.choicenessView);
      this.adapter.addFooterView(this.likeView);
      this.adapter.addFooterView(this.footerSnackView);
      this.adapter.addFooterView(this.choicenessView);
      this.bottomSnackView = new ZitiaoDetailBehaviorSnackView(this);
      // Only the pinned copy shows its divider (0 is View.VISIBLE).
      this.bottomSnackView.binding.divider.setVisibility(0);
      this.binding.flBottomSnack.addView(this.bottomSnackView);
      this.setPadding(this.binding.topBar);
      this.binding.titleBar.setIvRightVisibility(0);
      this.adapter.addChildClickViewIds(new int[]{R.id.fl_root});
      // Tapping a row's root shows the tip popup without the first-entry check; see
      // showGuideOnEnter(false).
      this.adapter.setOnItemChildClickListener((adapter, view, position) -> {
         if (view.getId() == R.id.fl_root) {
            this.showGuideOnEnter(false);
         }

      });
      this.binding.titleBar.setOnClickListenerBack((v) -> {
         this.finish();
      });
      this.binding.titleBar.setOnClickListenerRight((v) -> {
         this.openMoreDialog();
      });
      this.binding.tvNickname.setOnClickListener((v) -> {
         // The three profile entry points differ only in the last argument: "1" for the header
         // name and avatar, "2" for the collapsed title avatar.
         TeemoProfileEnterBean enterBean = new TeemoProfileEnterBean(StringBuilderUtils.contentIdOf(this.viewModel), this.viewModel.fromBean.getFrom(), this.viewModel.fromBean.getFromId(), this.viewModel.getConversation().getK2Str(), "1");
         UserHomePagerActivity.starter.start(this, this.viewModel.getConversation().getPublisher(), enterBean);
      });
      this.binding.avatarLayout.setOnClickListener((v) -> {
         TeemoProfileEnterBean enterBean = new TeemoProfileEnterBean(StringBuilderUtils.contentIdOf(this.viewModel), this.viewModel.fromBean.getFrom(), this.viewModel.fromBean.getFromId(), this.viewModel.getConversation().getK2Str(), "1");
         UserHomePagerActivity.starter.start(this, this.viewModel.getConversation().getPublisher(), enterBean);
      });
      this.binding.titleAvatarLayout.setOnClickListener((v) -> {
         TeemoProfileEnterBean enterBean = new TeemoProfileEnterBean(StringBuilderUtils.contentIdOf(this.viewModel), this.viewModel.fromBean.getFrom(), this.viewModel.fromBean.getFromId(), this.viewModel.getConversation().getK2Str(), "2");
         UserHomePagerActivity.starter.start(this, this.viewModel.getConversation().getPublisher(), enterBean);
      });
      this.binding.swipeBackLayout.setSwipeBackListener(new DetailSwipeBackListener(this));
      // The top bar and the title underline switch between fully transparent and fully opaque once
      // the app bar has moved more than the v_2.a(50) threshold. The same event also re-evaluates
      // the pinned bottom bar.
      this.binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)(appBarLayout, verticalOffset) -> {
         int minScroll = v_2.a(50.0F);
         float changeAlpha = Math.abs(verticalOffset) > minScroll ? 1.0F : 0.0F;
         this.binding.topBar.setAlpha(changeAlpha > 1.0F ? 1.0F : changeAlpha);
         this.binding.titleBar.setBottomLineAlpha(changeAlpha > 1.0F ? 1.0F : changeAlpha);
         this.updateSnackVisibility();
      });
      this.binding.rvMessages.addOnScrollListener(new DetailScrollListener(this));
      this.likeView.setOnSelectListener(new DetailListener(this));
      // A like from the pinned bar sends the inverted choice with source "3", then refreshes
      // likeView so both views agree.
      this.bottomSnackView.setOnLikeListener((snack, isChoose, feedId) -> {
         this.viewModel.likeConversation(feedId, !isChoose, "3");
         this.likeView.setData(this.viewModel.getConversation());
      });
      this.footerSnackView.setOnItemClickListener(new FooterSnackClickListener(this));
      this.bottomSnackView.setOnItemClickListener(new BottomSnackClickListener(this));
      this.choicenessView.setOnItemClickListener(new DetailPresenter(this));
      this.binding.tvFollow.setOnClickListener((v) -> {
         // Both follow buttons require login first; the tag "1" or "2" tells FollowAction which
         // button was used.
         AccountUtils.checkLogin(this, new FollowAction(this, v, "1"));
      });
      this.binding.tvTitleFollow.setOnClickListener((v) -> {
         AccountUtils.checkLogin(this, new FollowAction(this, v, "2"));
      });
      // Intent extras that drive one-shot behaviour in the observer; the defaults mean no scroll,
      // show rewrite, no sheet, page 0 and no message.
      this.position = this.getIntent().getIntExtra("intent_extra_position", -1);
      this.showRewrite = this.getIntent().getBooleanExtra("intent_extra_show_rewrite", true);
      this.showBottomDialog = this.getIntent().getBooleanExtra("intent_extra_show_bottom_dialog", false);
      this.showWhichPage = this.getIntent().getIntExtra("intent_extra_show_which_page", 0);
      this.messageId = this.getIntent().getLongExtra("intent_extra_show_message_id", -1L);
      // Runs for every conversation the view model emits. Placeholders from startLocalDetail,
      // which have isLocalGenerate set, are ignored until full data arrives.
      this.viewModel.loadConversation(this, "intent_extra_conversation", "intent_extra_from").observe(this, (action) -> {
         if (!action.isLocalGenerate()) {
            if (!this.clickTracked) {
               this.clickTracked = true;
               String contentId = String.valueOf(action.getId());
               String from = this.viewModel.fromBean.getFrom();
               String fromId = this.viewModel.fromBean.getFromId();
               // feedPosition is zero-based in the bean but reported one-based, so feed position 0
               // is sent as "1".
               String feedPosition = String.valueOf(this.viewModel.fromBean.getFeedPosition() + 1);
               String k2Str = action.getK2Str();
               String viewId = this.pageUuid;
               EventTracker.track("click_content", new EventParam("content_type", "1"), new EventParam("content_id", contentId),
                       new EventParam("from", from), new EventParam("from_id", fromId),
                       new EventParam("position", feedPosition), new EventParam("item_info", k2Str),
                       new EventParam("view_id", viewId));
            }

            // When the update only refreshes the footers, the list and header are left alone and
            // only the views below are updated.
            if (!action.isRefreshFooter()) {
               // The adapter index includes headers. Example: position 3 with 1 header marks
               // message 4, if the list has more than 4 entries. After that the flag is set back
               // to true so later updates use the default.
               if (this.position >= 0 && action.getMessages().size() > this.position + this.adapter.getHeaderLayoutCount()) {
                  ((MessageModel)action.getMessages().get(this.position + this.adapter.getHeaderLayoutCount())).setShowRewrite(this.showRewrite);
                  this.showRewrite = true;
               }

               this.adapter.conversation = action;
               this.adapter.setNewInstance(action.getMessages());
               this.adapter.notifyDataSetChanged();
               if (action.getPublisher() != null) {
                  ImageLoader.INSTANCE.loadAvatar(this, action.getPublisher().getAvatar(), this.binding.ivAvatar);
                  ImageLoader.INSTANCE.loadAvatar(this, action.getPublisher().getAvatar(), this.binding.ivTitleAvatar);
                  this.binding.tvNickname.setText(action.getPublisher().getNickname());
                  this.binding.tvTitleNickname.setText(action.getPublisher().getNickname());
               }

               this.binding.tvSummary.setText(action.getSummary());
               // 8 is View.GONE and 0 is View.VISIBLE, so an empty summary takes no space.
               this.binding.tvSummary.setVisibility(TextUtils.isEmpty(action.getSummary()) ? 8 : 0);
               this.binding.tvTime.setText(TimeFormatter.format(action.getCreateTime().longValue()));
               this.binding.tvTitleTime.setText(TimeFormatter.format(action.getCreateTime().longValue()));
               UserModel publisher = action.getPublisher();
               if (publisher != null) {
                  // 4 is View.INVISIBLE: the follow buttons keep their space but are hidden for
                  // the user's own content and for publisher uid 100000.
                  this.binding.tvFollow.setVisibility(action.getPublisher().isSelf() ? 4 : 0);
                  this.binding.tvTitleFollow.setVisibility(action.getPublisher().isSelf() ? 4 : 0);
                  if (publisher.getUid() == 100000L) {
                     this.binding.tvFollow.setVisibility(4);
                     this.binding.tvTitleFollow.setVisibility(4);
                  }

                  boolean follow;
                  if (!TextUtils.isEmpty(action.getPublisher().getFriendshipStatus())) {
                     String friendshipStatus = action.getPublisher().getFriendshipStatus();
                     int state = -1;
                     // Only statuses "1" and "2" (states 2 and 3) count as followed. "0", "3", any
                     // other value, and an empty or null status all show the unfollowed look.
                     switch (friendshipStatus) {
                        case "0":
                           state = 0;
                           break;
                        case "1":
                           state = 2;
                           break;
                        case "2":
                           state = 3;
                           break;
                        case "3":
                           state = 1;
                           break;
                        default:
                           break;
                     }

                     if (state != 0 && state != 1 && (state == 2 || state == 3)) {
                        follow = true;
                     } else {
                        follow = false;
                     }
                  } else {
                     follow = false;
                  }

                  this.setFollowState(follow);
               }

               // Unlike the rewrite mark above, scrolling needs a position above 0. A 400 ms delay
               // is used, then the view scrolls to the header-adjusted index with a v_2.a(50)
               // offset and collapses the app bar. Resetting position to -1 stops later updates
               // from scrolling again.
               if (this.position > 0) {
                  if (this.refreshDisposable != null && !this.refreshDisposable.isDisposed()) {
                     this.refreshDisposable.dispose();
                  }

                  this.refreshDisposable = l_2.timer(400L, TimeUnit.MILLISECONDS).subscribeOn(l.b.h0.a.d_3).observeOn(l.b.x.a.a.a()).subscribe((tick) -> {
                     this.layoutManager.scrollToPositionWithOffset(this.position + this.adapter.getHeaderLayoutCount(), v_2.a(50.0F));
                     this.binding.appBarLayout.setExpanded(false);
                     this.position = -1;
                  });
               }

               // The flag is cleared first so the sheet opens only once per activity.
               if (this.showBottomDialog) {
                  this.showBottomDialog = false;
                  if (this.messageId >= 0L) {
                     String quoteMessage = null;
                     // The loop does not stop at the first match, so if several messages share the
                     // id the last body is quoted; with no match the quote stays null.
                     for (MessageModel message : action.getMessages()) {
                        if (message.getId() == this.messageId) {
                           quoteMessage = message.getBody();
                        }
                     }

                     (new VipBottomSheetDialogFragment(this.showWhichPage, quoteMessage, this.messageId, -1L, false, "7")).show(this.getSupportFragmentManager(), "");
                  } else {
                     this.showVipSheet(this.showWhichPage, "7");
                  }
               }

               // Runs on each full list update; the tip appears only while the first-enter lookup
               // returns true.
               this.showGuideOnEnter(true);
            }

            for (ConversationDataView snackView : this.snackViews) {
               snackView.setData(action);
            }

            this.bottomSnackView.setData(action);
         }

      });
      // In debug mode the conversation id is shown; this reads getConversation() directly, right
      // after the observer is registered.
      if (DebugMode.INSTANCE.isEnabled()) {
         this.binding.tvDebugId.setVisibility(0);
         this.binding.tvDebugId.setText(StringBuilderUtils.newBuilder("").append(this.viewModel.getConversation().getId()).toString());
      }

      ZitiaoDetailsViewModelJava viewModel = this.viewModel;
      // Fetches full details for the conversation passed in the intent. A missing publisher sends
      // uid 0, and a missing conversation only logs.
      if (viewModel.getConversation() == null) {
         Log.d("ZitiaoDetailsViewModelJava", "startRequestDetails but current data is null.");
      } else {
         String k2Str = viewModel.getConversation().getK2Str();
         RequestCenter.getInstance()
                 .request(viewModel.repository.getConversationDetails(viewModel.getConversation().getPublisher() == null ? 0L : viewModel.getConversation().getPublisher().getUid(), viewModel.getConversation().getId()),
                 new ConversationDetailsCallback(viewModel, k2Str));
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Unregisters the object registered in onCreate, so finished instances no longer receive
      // EventDeleteConversation.
      t.c.a.c.b().c(this);
      p_2 previewer = this.imagePreviewer;
      if (previewer != null) {
         // Clears every listener and view reference held by the previewer's config, then drops the
         // config, so it no longer holds this activity.
         f.a.h.d.l_2 config = previewer.f_3;
         if (config != null) {
            config.w = null;
            config.z = null;
            config.x = null;
            config.y = null;
            config.s = null;
            config.t = null;
            config.u = null;
            config.p = null;
            config.q = null;
            config.r = null;
            config.n = null;
            config.o = null;
            previewer.f_3 = null;
         }
      }

      if (this.refreshDisposable != null && !this.refreshDisposable.isDisposed()) {
         this.refreshDisposable.dispose();
      }

      // Disposes only the latest tip timer; each showTipPopup call replaces the reference.
      if (this.delayDisposable != null) {
         this.delayDisposable.dispose();
      }

   }

   /**
    * Closes the page when the shown conversation is deleted anywhere, including through this
    * page's own Delete action.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEventDeleteConversation(EventDeleteConversation event) {
      if (this.viewModel.getConversation().getId() == event.getConversationId()) {
         this.finish();
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      String contentId = StringBuilderUtils.contentIdOf(this.viewModel);
      String from = this.viewModel.fromBean.getFrom();
      String fromId = this.viewModel.fromBean.getFromId();
      String duration = String.valueOf(this.stayDuration);
      String finishRead = String.valueOf(this.finishRead);
      String k2Str = this.viewModel.getConversation().getK2Str();
      String viewId = this.pageUuid;
      // All four metrics come from the same builder call with the same toast count, so each
      // repeated call is given identical input.
      int sentenceNum = this.viewModel.buildVipOperateBean(this.adapter.toastCount).getSentenceNum();
      int chatCharNum = this.viewModel.buildVipOperateBean(this.adapter.toastCount).getChatCharNum();
      int summaryCharNum = this.viewModel.buildVipOperateBean(this.adapter.toastCount).getSummaryCharNum();
      boolean interacted = this.viewModel.buildVipOperateBean(this.adapter.toastCount).isInteracted();
      EventParam[] params = new EventParam[12];
      params[0] = new EventParam("content_type", "1");
      params[1] = new EventParam("content_id", contentId);
      params[2] = new EventParam("from", from);
      params[3] = new EventParam("from_id", fromId);
      params[4] = new EventParam("duration", duration);
      params[5] = new EventParam("finish_read", finishRead);
      params[6] = new EventParam("item_info", k2Str);
      params[7] = new EventParam("view_id", viewId);
      params[8] = new EventParam("sentence_num", String.valueOf(sentenceNum));
      params[9] = new EventParam("chat_char_num", String.valueOf(chatCharNum));
      params[10] = new EventParam("summary_char_num", String.valueOf(summaryCharNum));
      // Booleans are sent as "1" or "0", while finish_read above is sent as "true" or "false".
      params[11] = new EventParam("is_interacted", !interacted ? "0" : "1");
      EventTracker.track("end_view", params);
   }

   @Override
   public PageInfo getPageData() {
      return new PageInfo("content_page", null);
   }

   // Shows the pinned bottom snack bar while the footer snack view is not sufficiently on screen.
   public final void updateSnackVisibility() {
      // Footers come after the data rows, so positions at or beyond total belong to footers. The
      // bar is shown whenever the last visible position is before the footers, or footerSnackView
      // is detached. It is hidden when the first and last visible positions both equal total.
      // Otherwise it is shown when footerSnackView is partly visible and hidden when it is fully
      // visible. In any of these last cases it is also hidden when the visible rect's bottom is
      // above mid-screen: for example, with screenHeight 2000, a bottom of 900 is below 1000, so
      // the bar hides.
      int total = this.adapter.getData().size();
      int start = this.layoutManager.findFirstVisibleItemPosition();
      int end = this.layoutManager.findLastVisibleItemPosition();
      boolean partialItemViewResult = this.footerSnackView.getGlobalVisibleRect(this.visibleRect);
      int visibleHeight = partialItemViewResult ? this.visibleRect.bottom - this.visibleRect.top : 0;
      boolean bottomViewVisible;
      if (end >= total && this.footerSnackView.isAttachedToWindow()) {
         if (start != total || end != total) {
            if (visibleHeight >= this.footerSnackView.getHeight()) {
               bottomViewVisible = !partialItemViewResult;
            } else {
               bottomViewVisible = true;
            }

            if (this.visibleRect.bottom < this.viewModel.screenHeight / 2) {
               bottomViewVisible = false;
            }
         } else {
            bottomViewVisible = false;
         }
      } else {
         bottomViewVisible = true;
      }

      // The bottom bar shows only on a change from not visible to visible; the layout of both
      // snack views is reset here as well.
      if (bottomViewVisible && !this.wasBottomHidden) {
         this.binding.flBottomSnack.setVisibility(0);
         this.bottomSnackView.setVisibility(0);
         this.bottomSnackView.setLayoutExpanded(true);
         this.footerSnackView.setLayoutExpanded(false);
      }

      if (!bottomViewVisible && this.wasBottomHidden) {
         this.binding.flBottomSnack.setVisibility(8);
         this.bottomSnackView.setVisibility(8);
         this.bottomSnackView.setLayoutExpanded(true);
         this.footerSnackView.setLayoutExpanded(false);
         // Hiding the pinned bar because the footer came into view counts as a finished read only
         // if interactionCount is positive.
         if (this.interactionCount > 0) {
            this.finishRead = true;
         }
      }

      this.wasBottomHidden = bottomViewVisible;
   }

   public static void openMoreDialog(ZitiaoDetailActivityJava activity) {
      activity.openMoreDialog();
   }

   /**
    * true is the automatic first-entry path: the tip shows only while the "sp_key_first_enter"
    * lookup (default true) returns true, and false is then written under that key. false, used for
    * row taps, shows the tip every time.
    */
   public final void showGuideOnEnter(boolean shouldShow) {
      if (shouldShow) {
         if (s_2.a("sp_key_first_enter", true)) {
            this.showTipPopup(true);
            t_2 spUtils = t_2.a();
            spUtils.a("sp_key_first_enter", false);
         }
      } else {
         this.showTipPopup(false);
      }

   }

   /**
    * attention sets both follow buttons to selected, with the followed text and no leading icon;
    * otherwise they get the follow text and the add icon.
    */
   public final void setFollowState(boolean attention) {
      this.binding.tvFollow.setSelected(attention);
      this.binding.tvTitleFollow.setSelected(attention);
      this.binding.tvFollow.setText(attention ? x.a(R.string.base_followed) : x.a(R.string.base_follow));
      this.binding.tvTitleFollow.setText(attention ? x.a(R.string.base_followed) : x.a(R.string.base_follow));
      this.binding.tvFollow.setCompoundDrawablesWithIntrinsicBounds(attention ? null : this.getResources().getDrawable(R.drawable.ic_detail_follow_add), null, null, null);
      this.binding.tvTitleFollow.setCompoundDrawablesWithIntrinsicBounds(attention ? null : this.getResources().getDrawable(R.drawable.ic_detail_follow_add), null, null, null);
   }

   /**
    * Opens the VIP sheet with no quoted message and no message or rewrite id.
    */
   public final void showVipSheet(int whichPage, String from) {
      (new VipBottomSheetDialogFragment(whichPage, null, -1L, -1L, false, from)).show(this.getSupportFragmentManager(), "");
   }

   /**
    * Opens the page from an id alone by sending a placeholder conversation marked as locally
    * generated. The observer skips it until the details request returns full data, and the sheet
    * extras are used at that point.
    */
   public static void startLocalDetail(Context context, long conversationId, boolean showBottomDialog, int showWhichPage, long messageId, String from, String fromId, int feedPosition) {
      Intent intent = new Intent(context, ZitiaoDetailActivityJava.class);
      ConversationModel conversationModel = new ConversationModel();
      conversationModel.setId(conversationId);
      conversationModel.setLocalGenerate(true);
      intent.putExtra("intent_extra_conversation", conversationModel);
      intent.putExtra("intent_extra_show_bottom_dialog", showBottomDialog);
      intent.putExtra("intent_extra_show_which_page", showWhichPage);
      intent.putExtra("intent_extra_show_message_id", messageId);
      intent.putExtra("intent_extra_from", new TeemoFromBean(from, fromId, feedPosition));
      context.startActivity(intent);
   }

   /**
    * Plain entry: no keyword, scroll position or sheet, so onCreate falls back to the defaults.
    */
   public static void startFromConversation(Context context, ConversationModel conversation, String from, String fromId, int feedPosition) {
      Intent intent = new Intent(context, ZitiaoDetailActivityJava.class);
      intent.putExtra("intent_extra_conversation", conversation);
      intent.putExtra("intent_extra_from", new TeemoFromBean(from, fromId, feedPosition));
      context.startActivity(intent);
   }

   /**
    * Search entry: the keyword goes to the adapter, and position and showRewrite control the
    * scroll and the first message's rewrite state.
    */
   public static void startWithKeyword(Context context, ConversationModel conversation, String keyword, int position, boolean showRewrite, String from, String fromId,
           int feedPosition) {
      Intent intent = new Intent(context, ZitiaoDetailActivityJava.class);
      intent.putExtra("intent_extra_conversation", conversation);
      intent.putExtra("intent_extra_keyword", keyword);
      intent.putExtra("intent_extra_position", position);
      intent.putExtra("intent_extra_show_rewrite", showRewrite);
      intent.putExtra("intent_extra_from", new TeemoFromBean(from, fromId, feedPosition));
      context.startActivity(intent);
   }

   public final void showTipPopup(boolean shouldShow) {
      VipTipPopupWindow popup = new VipTipPopupWindow(this, shouldShow);
      // 17 is Gravity.CENTER.
      popup.e_3.y = 17;
      if (popup.a((View) null)) {
         popup.e_3.a(512, false);
         popup.a(null, false);
      }

      // The popup is acted on again after 700 ms on the main thread. Only the last timer is kept
      // in delayDisposable.
      this.delayDisposable = l_2.timer(700L, TimeUnit.MILLISECONDS).subscribeOn(l.b.h0.a.b).observeOn(l.b.x.a.a.a())
              .subscribe(tick -> popup.a(true));
   }

   /**
    * One previewer and loader are created per activity on first use. A new config is built on
    * every call with the given URLs, black backgrounds, a 300 ms duration and count 1, and
    * listeners that move the bottom caption and handle page changes and long presses. A non-null
    * bindView is also put in the config, together with the caption view.
    */
   public static void showImagePreview(ZitiaoDetailActivityJava activity, List urls, ImageView bindView) {
      if (activity.imagePreviewer == null) {
         activity.imagePreviewer = new p_2(activity);
         activity.imageLoader = new f.a.h.a(activity);
      }

      BottomView bottomView = new BottomView(activity);
      bottomView.setTextContent(x.a(R.string.other_the_picture_is_processed_by_non_destructive_zoom));
      bottomView.setOnItemClickListener(new PreviewBottomClickListener(activity, urls, 0));
      f.a.h.d.l_2.a builder = new f.a.h.d.l_2.a();
      builder.n = urls;
      builder.c = R.color.black0;
      builder.d = R.color.black0;
      builder.o = new f.a.h.c.d.a();
      builder.p = new f.a.h.c.c.a();
      builder.q = activity.imageLoader;
      builder.e = activity.getResources().getColor(R.color.black100);
      long defaultDuration = 300L;
      builder.f = 300L;
      int defaultCount = 1;
      builder.b = 1;
      builder.a = v_2.a(16.0F);
      builder.w = (rect, page) -> bottomView.updateLocation(new float[]{rect.left, rect.bottom}, page, true);
      builder.u = (page, location, index) -> bottomView.updateLocation(location, index, false);
      builder.v = new PreviewPageChangeListener(activity, bottomView);
      builder.t = (imageView, url, index) -> activity.onPreviewLongClick(imageView, url, index);
      f.a.h.d.l_2 config;
      if (bindView != null) {
         builder.r = bottomView;
         builder.s = bindView;
         config = builder.a();
      } else {
         config = builder.a();
      }

      p_2 previewer = activity.imagePreviewer;
      // The config is installed and checked only when the previewer's h flag is false. Otherwise
      // the existing state is shown as is.
      if (!previewer.h) {
         previewer.f_3 = config;
         ((h.a) null).a.a(config);
         f.a.h.d.l_2 currentConfig = previewer.f_3;
         if (currentConfig == null) {
            throw new IllegalArgumentException("The parameter TransferConfig can't be null");
         }

         List<String> sourceUrls = currentConfig.q;
         int noSource;
         // noSource is 1 only when both the q list and the r list are null or empty, which makes
         // the call throw.
         if (sourceUrls == null || sourceUrls.isEmpty()) {
            List<Uri> sourceUris = currentConfig.r;
            if (sourceUris == null || sourceUris.isEmpty()) {
               noSource = 1;
            } else {
               noSource = 0;
            }
         } else {
            noSource = 0;
         }

         if (noSource != 0) {
            throw new IllegalArgumentException("The parameter sourceUrlList or sourceUriList  can't be empty");
         }

         f.a.h.d.l_2 indexConfig = previewer.f_3;
         if (indexConfig.u == null) {
            throw new IllegalArgumentException("Need to specify an ImageLoader");
         }

         // fill in defaults for unset config values
         indexConfig.b = Math.max(indexConfig.b, 0);
         f.a.h.d.l_2 countConfig = previewer.f_3;
         int count = countConfig.c;
         // Non-positive values fall back: c becomes 1, g becomes 300, and b is clamped to at least
         // 0. For example, c = 0 is stored as 1.
         countConfig.c = count > 0 ? count : defaultCount;
         f.a.h.d.l_2 durationConfig = previewer.f_3;
         long duration = durationConfig.g;
         durationConfig.g = duration > 0L ? duration : defaultDuration;
         f.a.h.d.l_2 formatterConfig = previewer.f_3;
         f.a.h.c.b formatter = formatterConfig.s;
         formatterConfig.s = formatter == null ? new f.a.h.c.d.a() : formatter;
         f.a.h.d.l_2 cacheConfig = previewer.f_3;
         f.a.h.c.a cache = cacheConfig.t;
         cacheConfig.t = cache == null ? new f.a.h.c.c.a() : cache;
         f.a.h.d.m_2 layout = previewer.e;
         layout.d = config;
         TransferChangeListener changeListener = layout.f_3;
         // The layout's change listener is created once, and after that only its config is
         // replaced.
         if (changeListener == null) {
            layout.f_3 = new TransferChangeListener(layout, config);
         } else {
            changeListener.d = config;
         }

         if (layout.d.i) {
            layout.e = new f.a.h.d.c(layout, layout.p);
         }
      }

      previewer.show(new PreviewDismissListener(activity));
   }

   /**
    * A long press on a preview image opens a sheet whose action saves that URL.
    */
   public void onPreviewLongClick(ImageView view, String url, int index) {
      SaveImageAction saveAction = new SaveImageAction(this, url);
      SaveImageSheet sheet = new SaveImageSheet(saveAction);
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      sheet.dialog.show(supportFragmentManager, "");
   }

   public static void requestSaveImage(ZitiaoDetailActivityJava activity, String imageUrl) {
      // Asks for external storage read and write permissions. If granted, the image is saved; if
      // denied, a toast explains why they are needed.
      f.b0.a.k.i.a runtimeOption = ((f.b0.a.c) f.b0.a.b.a(activity)).a();
      String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
      f.b0.a.k.g request = ((f.b0.a.k.h) runtimeOption).b(permissions);
      f.b0.a.a grantedAction = (f.b0.a.a<List>) granted -> activity.saveImage(imageUrl, granted);
      f.b0.a.k.a baseRequest = (f.b0.a.k.a) request;
      baseRequest.c = grantedAction;
      baseRequest.d = denied -> ToastUtils.show(R.string.permission_external_storage_explain);
      baseRequest.start();
   }

   public void saveImage(String imageUrl, List granted) {
      // The target file is created from the current time. The source comes from the previewer's
      // loader, and a null source means nothing is copied and no toast appears.
      File target = SavePathProvider.instance.createImageFile(System.currentTimeMillis());
      File source = ((f.a.h.a) this.imagePreviewer.f_3.u).a(imageUrl);
      // A directory source goes through k.a and a file source through k.b; the success toast and
      // k.f on the target run only when that call returns true.
      if (source != null ? source.isDirectory() ? k.a(source, target, null, false) : k.b(source, target, null, false) : false) {
         ToastUtils.show(R.string.base_save_success);
         k.f(target);
      }
   }

   /**
    * Inner class, so its handlers can reach the activity's view model and previewer.
    */
   public class ZitiaoDetailMessageAdapter extends BasicMessageAdapter {
      public ZitiaoDetailMessageAdapter() {
         super(true);
      }

      /**
       * Opens the VIP sheet for one message with its body, message id and rewrite id, using source
       * "6".
       */
      public static void showMessageVipSheet(ZitiaoDetailActivityJava.ZitiaoDetailMessageAdapter adapter, int whichPage, String body, long messageId, long rewriteId) {
         new VipBottomSheetDialogFragment(whichPage, body, messageId, rewriteId, true, "6")
                 .show(adapter.outerActivity().getSupportFragmentManager(), "");
      }

      @Override
      public void convert(@NotNull BaseViewHolder holder, MessageModel item) {
         super.convert(holder, item);
         // Type 0 rows get left and right variants of each handler; type 3 rows only get a
         // long-press preview of the ext image URL.
         if (holder.getItemViewType() == 0) {
            AdapterBasicMessageBinding binding = (AdapterBasicMessageBinding) DataBindingUtil.bind(holder.itemView);
            // Returns early when the row view cannot be bound, so no handlers are attached.
            if (binding == null) {
               return;
            }

            binding.leftBinding.tvMessage.setOnClickListener((v) -> {
               toggleRewrite(v, true, item);
            });
            // Long presses return true so the click listener does not also fire.
            binding.leftBinding.tvMessage.setOnLongClickListener((v) -> {
               showMessagePopup(true, v, item);
               return true;
            });
            binding.rightBinding.tvMessage.setOnClickListener((v) -> {
               toggleRewrite(v, false, item);
            });
            binding.rightBinding.tvMessage.setOnLongClickListener((v) -> {
               showMessagePopup(false, v, item);
               return true;
            });
            binding.leftBinding.ivImage.setOnClickListener((v) -> {
               ArrayList urls = new ArrayList();
               String myurl = item.getBody();
               // The super-resolution URL, when present and not empty, is used instead of the body
               // for the preview; the tracking call still reports the body.
               if (item.getMeta() != null && !TextUtils.isEmpty(item.getMeta().getSuperResolutionUrl())) {
                  myurl = item.getMeta().getSuperResolutionUrl();
               }

               urls.add(myurl);
               ZitiaoDetailActivityJava.showImagePreview(ZitiaoDetailActivityJava.this, urls, (ImageView)v);
               PageStatsReporter.INSTANCE.trackImageClick("1", StringBuilderUtils.contentIdOf(ZitiaoDetailActivityJava.this.viewModel), ZitiaoDetailActivityJava.this.viewModel.fromBean.getFrom(), ZitiaoDetailActivityJava.this.viewModel.fromBean.getFromId(), String.valueOf(item.getType()), item.getBody(), "1", ZitiaoDetailActivityJava.this.viewModel.getConversation().getK2Str());
            });
            binding.rightBinding.ivImage.setOnClickListener((v) -> {
               ArrayList urls = new ArrayList();
               String myurl = item.getBody();
               if (item.getMeta() != null && !TextUtils.isEmpty(item.getMeta().getSuperResolutionUrl())) {
                  myurl = item.getMeta().getSuperResolutionUrl();
               }

               urls.add(myurl);
               ZitiaoDetailActivityJava.showImagePreview(ZitiaoDetailActivityJava.this, urls, (ImageView)v);
               PageStatsReporter.INSTANCE.trackImageClick("1", StringBuilderUtils.contentIdOf(ZitiaoDetailActivityJava.this.viewModel), ZitiaoDetailActivityJava.this.viewModel.fromBean.getFrom(), ZitiaoDetailActivityJava.this.viewModel.fromBean.getFromId(), String.valueOf(item.getType()), item.getBody(), "1", ZitiaoDetailActivityJava.this.viewModel.getConversation().getK2Str());
            });
            binding.leftBinding.voiceLayout.setOnClickListener((v) -> {
               ToastUtils.show(R.string.other_user_failed_to_upload_voice_through_screen_recording);
            });
            binding.rightBinding.voiceLayout.setOnClickListener((v) -> {
               ToastUtils.show(R.string.other_user_failed_to_upload_voice_through_screen_recording);
            });
         } else if (holder.getItemViewType() == 3) {
            holder.getView(R.id.iv_original_image).setOnLongClickListener((v) -> {
               ArrayList urls = new ArrayList();
               urls.add(item.getExtModel().getImageUrl());
               ZitiaoDetailActivityJava.showImagePreview(ZitiaoDetailActivityJava.this, urls, (ImageView)v);
               // Returning false leaves the long press unconsumed, so other handling on that view
               // can still run.
               return false;
            });
         }

      }

      /**
       * Without a best rewrite a tap opens the message popup instead. Otherwise the rewrite flag
       * is flipped. When the rewrite is shown and its creator is known, that creator's name and
       * uid are used; when the original is shown, the speaker's nickname is used with uid -1. A
       * rewrite with no creator gets a null name.
       */
      public final void toggleRewrite(View v, boolean isLeft, MessageModel item) {
         if (item.getBestRewrite() == null) {
            this.showMessagePopup(isLeft, v, item);
         } else {
            item.setShowRewrite(!item.isShowRewrite());
            SpeakerModel speaker = this.conversation.getSpeakerByMessage(item);
            String nickname;
            long uid;
            if (item.isShowRewrite() && item.getBestRewrite().getCreateUser() != null) {
               nickname = item.getBestRewrite().getCreateUser().getNickname();
               uid = item.getBestRewrite().getCreateUser().getUid();
            } else {
               nickname = !item.isShowRewrite() && speaker != null ? speaker.getNickname() : null;
               uid = -1L;
            }

            MessageTextView messageView = (MessageTextView) v;
            boolean showRewrite = item.isShowRewrite();
            String body = item.getBody();
            String rewriteBody = item.getBestRewrite().getBody();
            View animView = messageView.getAnimView();
            // fade and flip out, swap the text, then fade and flip back in
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(animView, "alpha", new float[]{1.0F, 0.0F});
            ObjectAnimator flipOut = ObjectAnimator.ofFloat(animView, "rotationX", new float[]{0.0F, -40.0F});
            fadeOut.setDuration(150L);
            flipOut.setDuration(150L);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animView, "alpha", new float[]{0.0F, 1.0F});
            ObjectAnimator flipIn = ObjectAnimator.ofFloat(animView, "rotationX", new float[]{-40.0F, 0.0F});
            fadeIn.setDuration(150L);
            flipIn.setDuration(150L);
            // Each half lasts 150 ms and the set plays fade-out with flip-out, then fade-in with
            // flip-in, 300 ms in total. The listener on fadeOut receives the new state, both texts
            // and the chosen name and uid.
            fadeOut.addListener(new RewriteFlipListener(this, messageView, showRewrite, body, rewriteBody, nickname, uid));
            AnimatorSet set = new AnimatorSet();
            set.play(fadeOut).with(flipOut).before(fadeIn);
            set.play(fadeIn).with(flipIn);
            set.setInterpolator(new LinearInterpolator());
            set.start();
         }
      }

      public final void showMessagePopup(boolean isLeft, View v, MessageModel item) {
         ZitiaoMessageSelectPopupWindow popup = new ZitiaoMessageSelectPopupWindow(ZitiaoDetailActivityJava.this);
         BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE;
         BasePopupWindow.GravityMode anchorMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
         BasePopupHelper helper = popup.e_3;
         helper.w_3 = gravityMode;
         helper.x = anchorMode;
         // The popup is aligned to the anchor's top edge and its left (3) or right (5) side, with
         // a v_2.a(35) horizontal offset that is negated for left-side messages.
         int gravity = (isLeft ? 3 : 5) | 0x30;
         popup.e_3.y = gravity;
         v.getLocationOnScreen(new int[2]);
         int offset = v_2.a(35.0F);
         if (isLeft) {
            offset = -offset;
         }

         popup.e_3.z = offset;
         // The adjuster gets the same offset and side, so the tag inside the popup lines up with
         // the shift.
         TagOffsetAdjuster adjuster = new TagOffsetAdjuster(offset, isLeft);
         popup.e_3.u = adjuster;
         popup.setOnItemClickListener(new ZitiaoMessageSelectPopupWindow.OnItemClickListener2() {});
         popup.c(v);
      }

      /**
       * Puts the popup's tag on the message side with a margin of twice its width plus the
       * offset's absolute value. Example: width 10 and offset -35 give a left margin of 20 + 35 =
       * 55. It always returns true.
       */
      public static boolean adjustTagLayout(int offset, boolean isLeft, View contentView, View anchorView, boolean animate) {
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.findViewById(R.id.view_tag)
                 .getLayoutParams();
         int abs = Math.abs(offset);
         int margin = layoutParams.width * 2 + abs;
         if (isLeft) {
            layoutParams.gravity = 3;
            layoutParams.leftMargin = margin;
         } else {
            layoutParams.gravity = 5;
            layoutParams.rightMargin = margin;
         }

         return true;
      }

      /**
       * After the base class toggles the segment, reports the change with action_type "1" for
       * selected and "2" for deselected.
       */
      @Override
      public void toggleSegment(int position, boolean selected) {
         super.toggleSegment(position, selected);
         String contentId = StringBuilderUtils.contentIdOf(ZitiaoDetailActivityJava.this.viewModel);
         String from = ZitiaoDetailActivityJava.this.viewModel.fromBean.getFrom();
         String fromId = ZitiaoDetailActivityJava.this.viewModel.fromBean.getFromId();
         String k2Str = ZitiaoDetailActivityJava.this.viewModel.getConversation().getK2Str();
         EventTracker.track("interact_mode_click", new EventParam("content_type", "1"),
                 new EventParam("content_id", contentId), new EventParam("from", from),
                 new EventParam("from_id", fromId), new EventParam("action_type", !selected ? "2" : "1"),
                 new EventParam("item_info", k2Str));
      }

      private ZitiaoDetailActivityJava outerActivity() {
         return ZitiaoDetailActivityJava.this;
      }
   }
}
