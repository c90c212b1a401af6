/*
 * Loads cursor-paged fan and following lists for the user held in userData. Each load records
 * whether it is a refresh. It then requests 20 entries, with a null cursor on refresh or the
 * stored cursor otherwise. The response goes to FansCallback or FollowingCallback, each of which
 * receives this view model. The returned LiveData are created on the first load and reused
 * afterwards.
 */
package com.renvozo.manhattan.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.repository.model.UserModel;

import core.app.common.callback.FansCallback;
import core.app.common.callback.FollowingCallback;
import core.app.common.network.api.ApiService;
import core.app.common.network.api.client.RequestManager;

import java.util.List;
import java.util.Map;

public class UserFollowFansViewModelJava extends BaseViewModelJava {
    public MutableLiveData<Map<Integer,Boolean>> followStatusData = new MutableLiveData<>();
    public MutableLiveData<UserModel> userData = new MutableLiveData<>();
    public MutableLiveData<List<UserModel>> fansData;
    public MutableLiveData<List<UserModel>> followingData;
    public boolean refreshingFollowing;
    public boolean refreshingFans;
    public String followingCursor;
    public String fansCursor;
    public ApiService api;

    public UserFollowFansViewModelJava() {
        api = RequestManager.getInstance().create(ApiService.class);
    }

    /**
     * userData must hold a user before this call, since its uid is read without a null check.
     */
    public LiveData<List<UserModel>> loadFans(boolean refresh) {
        if (fansData == null) {
            fansData = new MutableLiveData<>();
        }

        // Set before subscribing, so the flag matches this request by the time its response is
        // handled.
        refreshingFans = refresh;

        RequestManager.getInstance().subscribe(api.getFans(userData.getValue().getUid(), 20,
                                             refresh ? null : fansCursor),
                new FansCallback(this));

        return fansData;
    }

    public LiveData<List<UserModel>> loadFollowing(boolean refresh) {
        if (followingData == null) {
            followingData = new MutableLiveData<>();
        }

        refreshingFollowing = refresh;

        // Same flow as loadFans, using followingCursor and refreshingFollowing.
        RequestManager.getInstance().subscribe(api.getFollowings(userData.getValue().getUid(), 20, refresh ? null : followingCursor),
                 new FollowingCallback(this));

        return followingData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
