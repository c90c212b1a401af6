/*
 * Holds profile-screen state as LiveData: the user, count labels, two cursor-paged conversation
 * lists (liked and authored), errors and a refresh signal. loadLikes and loadWork each keep their
 * own cursor. A refresh clears it to fetch the first page of 20, and each successful response
 * stores the next cursor for the following call. Refresh loads flagged as counted call
 * onRequestFinished on completion or error, so refreshTrigger fires once four such loads have
 * ended. Results and errors are published with setValue, which LiveData only accepts on the main
 * thread.
 */
package com.renvozo.manhattan.vm;

import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.repository.api.core.Respone;
import com.renvozo.manhattan.repository.model.ConversationListModel;
import com.renvozo.manhattan.repository.model.ConversationModel;
import com.renvozo.manhattan.repository.model.RewriteModel;
import com.renvozo.manhattan.repository.model.UserModel;

import core.app.common.account.UserDeviceInfo;
import core.app.common.callback.UserInfoCallback;
import core.app.common.network.api.ApiService;
import core.app.common.network.api.client.RequestManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainProfileViewModelJava extends BaseViewModelJava {
    public MutableLiveData<UserModel> userData = new MutableLiveData<>();
    public MutableLiveData<List<String>> labelsData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, List<ConversationModel>>> likeConversationsData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, List<ConversationModel>>> workConversationsData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, List<RewriteModel>>> rewritesData = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>();
    public MutableLiveData<Map<String, Boolean>> errorData = new MutableLiveData<>();

    public int refreshCount;
    /**
     * Created once per view model from the RequestManager singleton and reused for every request
     * below.
     */
    public ApiService api = RequestManager.getInstance().create(ApiService.class);

    public String likeCursor = null;
    public String workCursor = null;

    /**
     * Returns userData straight away; the reply is handled by UserInfoCallback, which is given
     * this view model.
     */
    public LiveData<UserModel> loadUser() {
        RequestManager.getInstance().subscribe(api.getUserInfo(), new UserInfoCallback(this, true, false));
        return userData;
    }

    public UserModel getUser() {
        return userData.getValue();
    }


    /**
     * Builds the two-element label list in the order work count, like count; for example
     * postCounts(3, 12) publishes ["3", "12"].
     */
    public void postCounts(int workCount, int likeCount) {
        List<String> labels = new ArrayList<>();
        labels.add("" + workCount);
        labels.add("" + likeCount);
        labelsData.setValue(labels);
    }

    // Triggers a refresh signal after every fourth finished request, then starts counting again.
    public void onRequestFinished() {
        // Example: three finished refresh loads leave the count at 3; the fourth reaches 4,
        // publishes true and resets to 0, so a fifth starts a new round.
        refreshCount++;
        if (refreshCount >= 4) {
            refreshTrigger.setValue(true);
            refreshCount = 0;
        }
    }

    public void loadLikes(boolean refresh, boolean counted) {
        // Clearing the cursor makes the request start from the first page; a non-refresh call
        // continues from the cursor saved by the last successful response.
        if (refresh) {
            likeCursor = null;
        }

        RequestManager.getInstance().subscribe(api.getLikedConversations(UserDeviceInfo.getUserId(), 20, likeCursor), new Observer<Respone<ConversationListModel>>() {
            @Override
            public void onNext(Respone<ConversationListModel> model) {
                if (model != null && model.getData() != null) {
                    List<ConversationModel> items = model.getData().getItems();
                    // The pair carries the refresh flag so observers can tell a fresh first page
                    // from a further page.
                    likeConversationsData.setValue(new Pair<>(refresh, items));
                    likeCursor = model.getData().getNextCursor();
                } else {
                    // A response without data still publishes, with null items, and keeps the old
                    // cursor, so the next page call asks for the same position again.
                    likeConversationsData.setValue(new Pair<>(refresh, null));
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
                // Only counted refresh loads take part in the four-request count; paging loads
                // never touch it.
                if (refresh && counted) {
                    onRequestFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refresh && counted) {
                    onRequestFinished();
                }

                // Each error publishes a new map with a single key, so an earlier "profile_work"
                // entry is replaced, not merged.
                HashMap<String, Boolean> map = new HashMap<>();
                map.put("profile_like", false);
                errorData.setValue(map);
            }
        });
    }

    /**
     * Same flow as loadLikes, except the user id comes from the caller and this API takes the
     * cursor before the page size of 20.
     */
    public void loadWork(long userId, boolean refresh, boolean counted) {
        if (refresh) {
            workCursor = null;
        }

        RequestManager.getInstance().subscribe(api.getUserConversations(userId, workCursor, 20), new Observer<Respone<ConversationListModel>>() {
            @Override
            public void onNext(Respone<ConversationListModel> values) {
                if (values != null && values.getData() != null) {
                    workConversationsData.setValue(new Pair<>(refresh, values.getData().getItems()));
                    workCursor = values.getData().getNextCursor();
                } else {
                    workConversationsData.setValue(new Pair<>(refresh, null));
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
                if (refresh && counted) {
                    onRequestFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refresh && counted) {
                    onRequestFinished();
                }

                HashMap<String, Boolean> map = new HashMap<>();
                map.put("profile_work", false);
                errorData.setValue(map);
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Log.d(MainProfileViewModelJava.class.getSimpleName(), "onCleared");
    }
}
