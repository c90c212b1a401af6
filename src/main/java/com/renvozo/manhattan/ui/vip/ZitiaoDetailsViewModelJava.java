/*
 * Holds the state of a conversation detail screen and makes its speaker API calls.
 * loadConversation reads the conversation and a source bean from the launching Intent.
 * buildMessageList reshapes the conversation's messages into header, screenshot, title, body and
 * footer rows, and the result is published through conversationLiveData. Later changes, such as
 * like counts and comment or rewrite counts, edit that same model object and set it again so
 * observers redraw. Comment and rewrite pages arrive on their own LiveData; per-list loading flags
 * block overlapping requests and loadingStateLiveData reports failures. The request methods read
 * getConversation() directly, so they expect a conversation to be published first.
 */
package com.renvozo.manhattan.ui.vip;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.kt.event.EventCommentConversation;
import com.renvozo.manhattan.kt.event.EventLikeConversation;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean;
import com.renvozo.manhattan.libcore.teemo.bean.TeemoVipOperateBean;
import com.renvozo.manhattan.repository.model.CommentModel;
import com.renvozo.manhattan.repository.model.CommentSubModel;
import com.renvozo.manhattan.repository.model.GeneralListModel;
import com.renvozo.manhattan.repository.model.GeneralValueModel;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.ScreenshotModel;
import com.renvozo.manhattan.ui.BaseViewModelJava;

import com.renvozo.manhattan.util.TimeFormatter;
import lib.base.module.common.helper.UserManager;
import lib.base.module.network.api.SpeakerService;
import lib.base.module.network.api.request.RequestCallback;
import lib.base.module.network.api.request.RequestCenter;
import lib.base.module.tools.stats.PageStatsReporter;
import lib.support.text.util.StringBuilderUtils;
import com.blankj.utilcode.util.CollectionUtils;
import app.utils.ResUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZitiaoDetailsViewModelJava extends BaseViewModelJava {
    /**
     * Cached current user, filled lazily by getUser; it stays null while UserManager returns none,
     * so getUser asks again on every call.
     */
    public UserModel user;
    /**
     * True while a comment-list request is in flight. requestCommentList returns early while it is
     * set, and only that request's callbacks clear it.
     */
    public boolean commentLoading;

    /**
     * In-flight flags for rewrite-list requests, keyed by comment id. Pages for different comments
     * can load at the same time, while a second request for the same comment is dropped.
     */
    public Map<Long, Boolean> rewriteLoadingMap = new HashMap<>();

    public MutableLiveData<ConversationModel> conversationLiveData = new MutableLiveData<>();

    public long selectedId = -1L;

    public List<MessageModel> messages = new ArrayList<>();

    public MutableLiveData<GeneralListModel<CommentModel>> commentListLiveData = new MutableLiveData<>();
    /**
     * Sub-comment lists, rewrite lists and single items are paired with the owning comment id, so
     * one observer can route each value to the right comment.
     */
    public MutableLiveData<Pair<Long, GeneralListModel<CommentSubModel>>> subCommentListLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Long, GeneralListModel<RewriteModel>>> rewriteListLiveData = new MutableLiveData<>();
    public MutableLiveData<CommentModel> commentLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Long, CommentSubModel>> subCommentLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Long, RewriteModel>> rewriteLiveData = new MutableLiveData<>();

    public MutableLiveData<Long> replyIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> pageIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> cursorLiveData = new MutableLiveData<>();

    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    public MutableLiveData<String> hintLiveData = new MutableLiveData<>();
    public MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    /**
     * Failure signal for paged loads. Each emitted map holds one entry mapped to false: key -1 for
     * the top-level comment list, or the comment id for a rewrite list.
     */
    public MutableLiveData<Map<Long, Boolean>> loadingStateLiveData = new MutableLiveData<>();
    /**
     * Created once per view model from the shared RequestCenter, and used by every request below.
     */
    public SpeakerService api = RequestCenter.getInstance().create(SpeakerService.class);

    public TeemoVipOperateBean vipOperateBean;
    public TeemoFromBean fromBean;
    public String sourceId;
    public String sourceTag;
    public String tag;
    /**
     * Screen width in pixels, captured when the view model is constructed.
     */
    public final int scene = ScreenUtils.getScreenWidth();

    /**
     * Both tag arguments are Intent extra keys, and an empty key skips its extra. The tag
     * parameter shadows the field of the same name, which is not assigned here.
     */
    public LiveData<ConversationModel> loadConversation(Activity activity, String tag, String extraTag) {
       if(activity != null) {
           if(!TextUtils.isEmpty(extraTag)) {
               // getSerializableExtra returns null when the extra is absent, so fromBean can end
               // up null. Stats reporting in likeConversation is then skipped.
               this.fromBean = (TeemoFromBean) activity.getIntent().getSerializableExtra(extraTag);
           }

           if(!TextUtils.isEmpty(tag)) {
               ConversationModel conversation = (ConversationModel) activity.getIntent().getSerializableExtra(tag);
               if(conversation != null) {
                   // The message list is restructured before publishing, so the first value
                   // observers see already has the display rows.
                   buildMessageList(conversation);
                   conversationLiveData.setValue(conversation);
               }
           }
       }
       // Returned even when nothing was loaded, so callers can still observe it and receive a
       // later value.
       return conversationLiveData;
    }

    public UserModel getUser() {
        if (user == null) {
            user = UserManager.INSTANCE.getCurrentUser();
        }
        return user;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Adjusts the rewrite count by one on the published model, for example 3 becomes 2 when
     * isIncrease is false. Setting the same object again is what notifies observers. Does nothing
     * when no conversation is loaded.
     */
    public static void updateRewriteCount(ZitiaoDetailsViewModelJava viewModel, boolean isIncrease) {
        ConversationModel conversation = viewModel.conversationLiveData.getValue();
        if(conversation != null) {
            conversation.setRewriteCount(conversation.getRewriteCount() + (isIncrease ? 1 : -1));
            viewModel.conversationLiveData.setValue(conversation);
        }
    }

    public ConversationModel getConversation() {
        return conversationLiveData.getValue();
    }

    /**
     * Builds the bean only once. After it exists, later calls return it unchanged, whatever
     * adWeight they pass, including an empty bean created while no conversation or message list
     * was present.
     */
    public TeemoVipOperateBean buildVipOperateBean(int adWeight) {
        if(vipOperateBean == null) {
            vipOperateBean = new TeemoVipOperateBean();
            if(getConversation() == null || getConversation().getMessages() == null) return vipOperateBean;

            // Summary length in characters, or 0 when there is no summary.
            int summaryCount = getConversation().getSummary() != null ? getConversation().getSummary().length() : 0;
            int sentenceNum = 0;
            int commentNum = 0;
            // Any positive adWeight marks the bean as interacted.
            boolean interacted = adWeight > 0;

            List<MessageModel> messageModels = getConversation().getMessages();
            for(MessageModel model: messageModels) {
                // Only type 0 messages with a non-empty body count. For example, bodies "hi" and
                // "hello" give sentenceNum 2 and chatCharNum 7.
                if(model.getType() == 0 && !TextUtils.isEmpty(model.getBody())) {
                    sentenceNum++;
                    commentNum += model.getBody().length();
                }
            }

            vipOperateBean.setSentenceNum(sentenceNum);
            vipOperateBean.setChatCharNum(commentNum);
            vipOperateBean.setSummaryCharNum(summaryCount);
            vipOperateBean.setInteracted(interacted);
        }
        return vipOperateBean;
    }

    /**
     * Turns the raw messages into display rows, split into segments wherever a type 5 message
     * appears. Each segment gets a header row (item type 1), an optional screenshot row (3), a
     * title row (2), its messages, and a footer row (4). showPic decides which of the two view
     * modes is visible: screenshot rows get showPic, and every other row gets its opposite.
     */
    public final void buildMessageList(ConversationModel conversation) {
        List<MessageModel> messageModels = conversation.getMessages();
        if(messageModels == null) return;

        // A missing OCR status counts as 0. Status 1 shows the picture, status 2 clears both
        // flags, and any other value keeps the defaults (hasImage true, showPic false).
        int ocrStatus = conversation.getOcrStatus() != null ? conversation.getOcrStatus() : 0;
        boolean hasImage = true;
        boolean showPic = false;
        if(ocrStatus != 0) {
            if (ocrStatus == 1) {
                showPic = true;
                hasImage = true;
            } else if (ocrStatus == 2) {
                showPic = false;
                hasImage = false;
            }
        }

        List<ScreenshotModel> screenshotList = conversation.getOriginalScreenshots();
        // No screenshots overrides the status, because there is nothing to show: both flags go
        // false.
        if(CollectionUtils.isEmpty(screenshotList)) {
            hasImage = false;
            showPic = false;
        }

        List<Integer> segmentIndexList = new ArrayList<>();

        for(int i = 0; i < messageModels.size(); i++) {
            // Original messages get the same visibility flag as the added text rows, which is the
            // opposite of the screenshot rows.
            messageModels.get(i).getExtModel().setExtEntityVisible(!showPic);

            // Type 5 messages mark where a segment begins; their indices are collected in
            // ascending order.
            if(messageModels.get(i).getType() == 5) {
                Log.d("ZitiaoDetailsViewModelJava", "find a segment flag index is : " + i);
                segmentIndexList.add(i);
            }
        }

        // With no marker, each row is inserted at index 0 in reverse, giving header, screenshot
        // (the first screenshot only), title, the original messages, then the footer. This branch
        // edits the list returned by getMessages in place and never calls setMessages.
        if(CollectionUtils.isEmpty(segmentIndexList)) {
            MessageModel logMessage = new MessageModel();
            logMessage.setItemType(2);
            logMessage.getExtModel().setExtEntityVisible(!showPic);
            messageModels.add(0, logMessage);
            //图片信息
            if(!CollectionUtils.isEmpty(conversation.getOriginalScreenshots())) {
                MessageModel picMessage = new MessageModel();
                picMessage.setItemType(3);
                picMessage.getExtModel().setExtEntityVisible(showPic);
                picMessage.getExtModel().setImageUrl(conversation.getOriginalScreenshots().get(0).getUrl());
                picMessage.getExtModel().setImageWidth(conversation.getOriginalScreenshots().get(0).getWidth());
                picMessage.getExtModel().setImageHeight(conversation.getOriginalScreenshots().get(0).getHeight());
                messageModels.add(0, picMessage);
            }

            MessageModel messageExtModel = new MessageModel();
            messageExtModel.setItemType(1);
            messageExtModel.getExtModel().setExtEntityVisible(!showPic);
            messageExtModel.getExtModel().setSegmentShowImage(!showPic);
            messageExtModel.getExtModel().setSegmentIndex(0);
            messageExtModel.getExtModel().setSegmentDes(ResUtils.getString(R.string.base_chat_record));
            messageExtModel.getExtModel().setHasImage(hasImage);
            messageModels.add(0, messageExtModel);

            MessageModel bottomTitleExtModel = new MessageModel();
            bottomTitleExtModel.setItemType(4);
            bottomTitleExtModel.getExtModel().setExtEntityVisible(!showPic);
            messageModels.add(bottomTitleExtModel);
        }else {
            Map<Integer, List<MessageModel>> messageSegmentMap = new LinkedHashMap<>();
            // Each segment runs from just after its marker up to the next marker. For messages [5,
            // a, b, 5, c], the indices are [0, 3], so segment 0 is subList(1, 3) = [a, b] and
            // segment 1 is subList(4, 5) = [c].
            for(int i = 0; i < segmentIndexList.size();) {
                int start = segmentIndexList.get(i);
                start ++;
                // The last segment runs to the end of the list.
                int end = i + 1 < segmentIndexList.size() ? segmentIndexList.get(i + 1) : messageModels.size();
                Log.d("ZitiaoDetailsViewModelJava", "subStart -> subEnd : " + start + " ->" + end);
                // subList returns views of messageModels, and addAll below copies their elements
                // into newMessages. Messages before the first marker, and the markers themselves,
                // belong to no segment and do not appear in the result.
                messageSegmentMap.put(i, messageModels.subList(start, end));
                i ++;
            }

            List<MessageModel> newMessages = new ArrayList<>();

            for(Map.Entry<Integer, List<MessageModel>> entry : messageSegmentMap.entrySet()) {
                MessageModel segmentItem = new MessageModel();
                segmentItem.setItemType(1);
                segmentItem.getExtModel().setSegmentIndex(entry.getKey());
                // Segment labels count from one, so key 0 is formatted with
                // TimeFormatter.toChineseNumber(1).
                segmentItem.getExtModel().setSegmentDes(ResUtils.getString(R.string.detail_which_pic, TimeFormatter.toChineseNumber(entry.getKey() + 1)));
                segmentItem.getExtModel().setSegmentShowImage(!showPic);
                segmentItem.getExtModel().setExtEntityVisible(!showPic);
                segmentItem.getExtModel().setHasImage(hasImage);
                newMessages.add(segmentItem);

                //截图条目
                if(!CollectionUtils.isEmpty(conversation.getOriginalScreenshots())) {
                    // A screenshot row is added only when a screenshot exists at the segment's
                    // index, so segments beyond the screenshot count get none.
                    if(entry.getKey() < conversation.getOriginalScreenshots().size()) {
                        MessageModel picMessage = new MessageModel();
                        picMessage.setItemType(3);
                        picMessage.getExtModel().setImageUrl(conversation.getOriginalScreenshots().get(entry.getKey()).getUrl());
                        picMessage.getExtModel().setImageWidth(conversation.getOriginalScreenshots().get(entry.getKey()).getWidth());
                        picMessage.getExtModel().setImageHeight(conversation.getOriginalScreenshots().get(entry.getKey()).getHeight());
                        picMessage.getExtModel().setExtEntityVisible(showPic);
                        newMessages.add(picMessage);
                    }
                }

                MessageModel logTitleItem = new MessageModel();
                logTitleItem.setItemType(2);
                logTitleItem.getExtModel().setExtEntityVisible(!showPic);
                newMessages.add(logTitleItem);

                //内容正文
                newMessages.addAll(entry.getValue());

                //底部页脚条目
                MessageModel logFooterItem = new MessageModel();
                logFooterItem.setItemType(4);
                logFooterItem.getExtModel().setExtEntityVisible(!showPic);
                newMessages.add(logFooterItem);
            }

            Log.d("ZitiaoDetailsViewModelJava", "："+ messageModels.size() + " -> " + newMessages.size());
            Log.d("ZitiaoDetailsViewModelJava","原始消息:");
            for(MessageModel messageItem : messageModels) {
                Log.d("ZitiaoDetailsViewModelJava", messageItem.toString());
            }

            Log.d("ZitiaoDetailsViewModelJava","更新消息：");
            for(MessageModel messageItem : newMessages) {
                Log.d("ZitiaoDetailsViewModelJava", messageItem.toString());
            }
            // Replaces the model's list. Unlike the no-marker branch, the original list object
            // keeps its items, changed only by the visibility flags set above.
            conversation.setMessages(newMessages);
        }
    }

    /**
     * Sends a like, dislike or cancel for the loaded conversation. It does nothing without a
     * current user, and failures are ignored.
     */
    public void likeConversation(boolean isLike, boolean isCancel, String reportSource) {
        if(getUser() == null) return;
        RequestCenter.getInstance().request(api.likeConversation(getConversation().getPublisher().getUid(), getConversation().getId(), isLike, getUser().getGender(), !isCancel), new RequestCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                // The event carries the liked, disliked and like-count values already on the
                // conversation model; this callback does not change them.
                EventBus.getDefault().post(new EventLikeConversation(getConversation().getId(), getConversation().getBehaviorDto().getLiked(), getConversation().getBehaviorDto().getDisliked(), getConversation().getLikeCount()));

                // Stats are reported only when a source bean came in through the Intent, and the
                // action code depends only on isCancel.
                if(fromBean != null) PageStatsReporter.INSTANCE.reportConversationLike("1",
                        StringBuilderUtils.describe(ZitiaoDetailsViewModelJava.this),
                        isCancel ? "1" : "3",
                        fromBean.getFrom(),
                        fromBean.getFromId(),
                        getConversation().getK2Str(), reportSource);
            }

            @Override
            public void onFailure(@Nullable String message, boolean flag) {}
        });
    }

    public void requestCommentList(boolean isRefresh) {
        Log.d("ZitiaoDetailsViewModelJava", "requestCommentList isRefresh-> " + isRefresh);
        // Prevents overlapping pages: a second call during a request is dropped, not queued.
        if(commentLoading) return;
        commentLoading = true;

        Long cursor = null;
        // A refresh sends a null cursor. Load-more uses the last page's nextCursor, which must
        // parse as a long or Long.valueOf throws. Without a stored cursor it also sends null and
        // fetches the first page again.
        if(!isRefresh) {
            GeneralListModel<CommentModel> list = commentListLiveData.getValue();
            if(list != null && !TextUtils.isEmpty(list.getNextCursor())) {
                cursor = Long.valueOf(list.getNextCursor());
            }
        }

        // Requests pages of 20. The result replaces the LiveData value, so observers decide
        // whether to append or reset.
        RequestCenter.getInstance().request(api.getCommentList(conversationLiveData.getValue().getId(), cursor, 20), new RequestCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                commentListLiveData.setValue((GeneralListModel<CommentModel>) result);
                commentLoading = false;
            }

            @Override
            public void onFailure(@Nullable String message, boolean flag) {
                // Key -1 tells observers that the top-level comment list failed, as opposed to a
                // rewrite list keyed by comment id.
                HashMap<Long, Boolean> stateMap = new HashMap<>();
                stateMap.put(-1L, false);
                loadingStateLiveData.setValue(stateMap);
                commentLoading = false;
            }
        });
    }

    /**
     * Loads one page of rewrites under a comment. The caller supplies the cursor, and null is
     * passed through as is.
     */
    public void requestRewriteList(boolean isRefresh, final long commentId, Long cursor) {
        Log.d("ZitiaoDetailsViewModelJava", "requestRewriteList isRefresh-> " + isRefresh);

        Boolean loading = rewriteLoadingMap.get(commentId);
        if(loading != null && loading) return;
        rewriteLoadingMap.put(commentId, true);

        // Requests pages of 20. The id pair in rewriteListLiveData lets one observer place pages
        // for several comments.
        RequestCenter.getInstance().request(api.getRewriteList(conversationLiveData.getValue().getId(), commentId, cursor, 20), new RequestCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                rewriteListLiveData.setValue(new Pair<>(commentId, (GeneralListModel<RewriteModel>) result));
                rewriteLoadingMap.put(commentId, false);
            }

            @Override
            public void onFailure(@Nullable String message, boolean flag) {
                HashMap<Long, Boolean> stateMap = new HashMap<>();
                stateMap.put(commentId, false);
                loadingStateLiveData.setValue(stateMap);
                rewriteLoadingMap.put(commentId, false);
            }
        });
    }

    /**
     * Likes or unlikes a comment, then updates the matching copy in the conversation's top
     * comments from the server's count.
     */
    public void likeComment(boolean isCancel, long commentId) {
        if(getUser() == null) return;
        RequestCenter.getInstance().request(api.likeComment(getConversation().getId(), commentId, false, isCancel), new RequestCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                GeneralValueModel data = (GeneralValueModel) result;
                ConversationModel conversation = conversationLiveData.getValue();
                if(conversation == null || CollectionUtils.isEmpty(conversation.getTopComments())) return;

                boolean change = false;
                for(CommentModel comment : conversation.getTopComments()) {
                    if(comment.getId() == commentId) {
                       if(comment.getBehaviorDto() == null) comment.setBehaviorDto(new BehaviorModel());
                       comment.getBehaviorDto().setLiked(!isCancel);
                       // The server's returned value, a numeric string, becomes the new like
                       // count; the old count is not adjusted locally.
                       comment.setLikeCount(Long.parseLong(data.getValue()));
                       conversation.setRefreshFooter(true);
                       change = true;
                       break;
                    }
                }

                // Observers are notified only when the comment was found among topComments;
                // comments outside that list get no local update here.
                if(change) {
                    conversationLiveData.setValue(conversation);
                }
            }

            @Override
            public void onFailure(@Nullable String message, boolean flag) {}
        });
    }

    /**
     * Same flow as likeComment, applied to the conversation's top rewrites and matched by
     * rewriteId.
     */
    public void likeRewrite(boolean isCancel, long rewriteId, long  commentId) {
        if(getUser() == null) return;
        RequestCenter.getInstance().request(api.likeRewrite(getConversation().getId(), commentId, rewriteId, false, isCancel), new RequestCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                GeneralValueModel data = (GeneralValueModel) result;
                ConversationModel conversation = conversationLiveData.getValue();
                if(conversation == null || CollectionUtils.isEmpty(conversation.getTopRewrites())) return;

                boolean change = false;
                for(RewriteModel rewriteModel : conversation.getTopRewrites()) {
                    if(rewriteModel.getId() == rewriteId) {
                        if(rewriteModel.getBehaviorDto() == null) rewriteModel.setBehaviorDto(new BehaviorModel());
                        rewriteModel.getBehaviorDto().setLiked(!isCancel);
                        // The new count comes from the server response, which must be a numeric
                        // string for Long.parseLong.
                        rewriteModel.setLikeCount(Long.parseLong(data.getValue()));
                        conversation.setRefreshFooter(true);
                        change = true;
                        break;
                    }
                }

                // Only a rewrite present in topRewrites causes a new emission.
                if(change) {
                    conversationLiveData.setValue(conversation);
                }
            }

            @Override
            public void onFailure(@Nullable String message, boolean flag) {}
        });
    }

    /**
     * Like updateRewriteCount, but it also posts the conversation id and the new count on EventBus
     * for any subscriber.
     */
    public static void updateCommentCount(ZitiaoDetailsViewModelJava viewModel, boolean isIncrease) {
        ConversationModel conversation = viewModel.conversationLiveData.getValue();
        if(conversation != null) {
            conversation.setCommentCount(conversation.getCommentCount() + (isIncrease ? 1 : -1));
            viewModel.conversationLiveData.setValue(conversation);
            EventBus.getDefault().post(new EventCommentConversation(viewModel.getConversation().getId(), viewModel.getConversation().getCommentCount()));
        }
    }

    /**
     * Returns false when there is no current user; otherwise it compares the given uid with that
     * user's uid.
     */
    public boolean isCurrentUser(long userUid) {
        UserModel user = getUser();
        if(user == null) return false;
        return userUid == getUser().getUid();
    }

}
