/*
 * Two accounts, author and reader, are created once against a shared backend. Each test starts
 * signed in as author and publishes a story through ZitiaoXtoolRepository, then switches the
 * session to reader to drive the other repositories taken from Koin. One test switches back to
 * author to read notifications. The signInAccount call in force decides which user each request
 * acts as, so the order of those calls matters. data runs a suspend repository call to completion
 * and either unwraps its Success or fails the test; result returns the raw CommonResult for calls
 * that are expected to be refused.
 */
package com.renvozo.manhattan.model.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.libcore.base.data.CommonResult;
import com.renvozo.manhattan.libcore.base.data.GeneralListBean;
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean;
import com.renvozo.manhattan.model.bean.CommentBean;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.model.bean.MessageBean;
import com.renvozo.manhattan.model.bean.NotificationCommentsBean;
import com.renvozo.manhattan.model.bean.NotificationCountBean;
import com.renvozo.manhattan.model.bean.UserBean;
import com.renvozo.manhattan.model.params.PostCommentParams;
import com.renvozo.testing.AppTestBase;


import java.util.Collections;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/**
 * The repositories the app class registers in Koin, run against the backend replacement: what one
 * user publishes is what the feeds, search, comments, likes and follows of the others show.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryRepositoriesTest extends AppTestBase {
    private static BackendServer server;
    private static long author;
    private static long reader;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        author = signUp("tok-author", "写手");
        reader = signUp("tok-reader", "读者");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** An account with a live session, as the account API leaves it after a login. */
    private static long signUp(String token, String name) {
        return signUp(server, token, name);
    }

    @Before
    public void signInAsAuthor() {
        signInAccount("tok-author", author);
    }

    private static <T> T repository(Class<T> type) {
        // Returns the instance Koin holds for the type, the same registration the app resolves.
        return KoinJavaComponent.get(type);
    }

    /**
     * The cast to Success<T> is unchecked. If the payload is not a T, the error only appears where
     * the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T data(Function2<CoroutineScope, Continuation<? super CommonResult<? extends T>>, Object> call) throws InterruptedException {
        CommonResult<? extends T> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        // Turns an Error into an AssertionError carrying the exception's message, so a failed
        // repository call names its cause in the test report.
        if (result instanceof CommonResult.Error) {
            throw new AssertionError(((CommonResult.Error) result).getException().getMessage());
        }
        return ((CommonResult.Success<T>) result).getData();
    }

    /**
     * Unlike data, hands back an Error untouched so the test can inspect its message.
     */
    private static CommonResult<?> result(Function2<CoroutineScope, Continuation<? super CommonResult<?>>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * Builds a story with one message and one topic, creates it for author, and parses the new id
     * from the string inside GeneralValueBean. A non-numeric id would throw NumberFormatException.
     */
    private static long publish(String name, String line) throws InterruptedException {
        ConversationBean story = new ConversationBean();
        story.setName(name);
        MessageBean message = new MessageBean();
        message.setBody(line);
        story.setMessages(Collections.singletonList(message));
        story.setTopicNames(Collections.singletonList("日常"));
        ZitiaoXtoolRepository xtool = repository(ZitiaoXtoolRepository.class);
        GeneralValueBean id = data((s, c) -> xtool.createConversation(story, author, 0, c));
        return Long.parseLong(id.getValue());
    }

    @Test
    public void publishedStoryFeedsTheListsAndTakesCommentsAndLikes() throws Exception {
        long id = publish("周末的对话", "明天去爬山吗");

        // From here on, each call acts as reader until the session changes again.
        signInAccount("tok-reader", reader);
        ClassifyRepository classify = repository(ClassifyRepository.class);
        GeneralListBean<ConversationBean> hot = data((s, c) -> classify.getRecommendHot(20, null, c));
        ConversationBean shown = hot.getItems().get(0);
        assertEquals(id, shown.getId());
        assertEquals(author, shown.getPublisher().getUid());
        assertEquals("写手", shown.getPublisher().getNickname());

        ZitiaoRepository zitiao = repository(ZitiaoRepository.class);
        PostCommentParams comment = new PostCommentParams();
        comment.setIdConversation(id);
        comment.setBody("我也去");
        comment.setUid(reader);
        // The comment and the like both go out as reader. That is why the detail below shows
        // counts of 1 and a liked flag from reader's side.
        data((s, c) -> zitiao.requestSendComment(comment, c));
        data((s, c) -> zitiao.requestLikeConversation(author, id, false, 0, true, c));

        // The first item is expected to be reader's comment, with reader's uid on its user.
        GeneralListBean<CommentBean> comments = data((s, c) -> zitiao.requestCommentList(id, null, 20, 3, c));
        assertEquals("我也去", comments.getItems().get(0).getBody());
        assertEquals(reader, comments.getItems().get(0).getUser().getUid());
        ConversationBean detail = data((s, c) -> zitiao.requestZitiaoDetail(author, id, c));
        // The story was published in this test, so these counts reflect only the comment and like
        // made above.
        assertEquals(1, detail.getCommentCount());
        assertEquals(1, detail.getLikeCount());
        assertTrue(detail.getBehaviorDto().getLiked());

        // the author hears of it
        signInAccount("tok-author", author);
        // Back as author, the notification list and unread count must show what reader did.
        NotificationRepository notifications = repository(NotificationRepository.class);
        GeneralListBean<NotificationCommentsBean> heard = data((s, c) -> notifications.getNotificationCommentList(20, null, author, c));
        assertEquals("我也去", heard.getItems().get(0).getBody().getComment().getBody());
        NotificationCountBean unread = data((s, c) -> notifications.getNotificationUnreadCount(c));
        assertEquals(1, unread.getLikeCount());
    }

    @Test
    public void followsSearchAndRefusals() throws Exception {
        publish("猫的日记", "今天的小鱼干很香");

        signInAccount("tok-reader", reader);
        FriendShipFollowUnFollowRepository friendship = repository(FriendShipFollowUnFollowRepository.class);
        // reader follows author; author's fans list then starts with reader.
        data((s, c) -> friendship.follow(author, c));
        GeneralListBean<UserBean> fans = data((s, c) -> friendship.getFansList(author, 20, null, c));
        assertEquals(reader, fans.getItems().get(0).getUid());
        ClassifyRepository classify = repository(ClassifyRepository.class);
        GeneralListBean<ConversationBean> friends = data((s, c) -> classify.getFriendTimeline(20, null, c));
        // The friend timeline is not empty once reader follows an author who has published.
        assertFalse(friends.getItems().isEmpty());

        SearchRepository search = repository(SearchRepository.class);
        // The search term appears only in the message body, and the story is found by that text
        // and checked by its name.
        GeneralListBean<ConversationBean> found = data((s, c) -> search.conversation("小鱼干", "", 20, "", c));
        assertEquals("猫的日记", found.getItems().get(0).getName());
        // Searching users for a fragment of the author's nickname returns author first.
        GeneralListBean<UserBean> users = data((s, c) -> search.user("写", 20, null, c));
        assertEquals("写手", users.getItems().get(0).getNickname());

        // a stranger may not delete the author's story; an empty comment is refused
        ZitiaoRepository zitiao = repository(ZitiaoRepository.class);
        // The id comes from the search result, not from publish.
        long id = found.getItems().get(0).getId();
        // reader is still signed in, so deleting author's story comes back as an Error carrying
        // the backend's refusal text.
        assertEquals("无权删除", ((CommonResult.Error) result((s, c) -> zitiao.requestDeleteZitiao(id, c))).getException().getMessage());
        PostCommentParams empty = new PostCommentParams();
        empty.setIdConversation(id);
        // This comment has a story id but no body and no uid; the repository must report it as an
        // Error.
        assertTrue(result((s, c) -> zitiao.requestSendComment(empty, c)) instanceof CommonResult.Error);
    }
}
