/*
 * Loads and saves the current user's profile. loadProfile publishes the fetched user in userData
 * and broadcasts it on the default EventBus as an EventUserModelRefresh. saveProfile sends an
 * update and reports the outcome through saveError: null on success and the failure message
 * otherwise. Both use postValue, so their callbacks may run on any thread.
 */
package com.renvozo.manhattan.vm;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.kt.event.EventUserModelRefresh;
import com.renvozo.manhattan.repository.model.UserModel;

import core.app.common.network.api.ApiService;
import core.app.common.network.api.client.RequestManager;
import core.app.common.network.api.client.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditViewModelJava extends BaseViewModelJava {
    public MutableLiveData<UserModel> userData = new MutableLiveData<>();
    public MutableLiveData<String> saveError = new MutableLiveData<>();

    public ApiService api;

    public ProfileEditViewModelJava() {
        Log.d(ProfileEditViewModelJava.class.getSimpleName(), "ProfileViewModel");
        api = RequestManager.getInstance().create(ApiService.class);
    }

    public void loadProfile() {
        RequestManager.getInstance().subscribe(api.getUserInfo(), new ResponseCallback() {
            @Override
            public void onSuccess(@Nullable Object o) {
                UserModel model = (UserModel) o;
                if (null != model) {
                    // postValue hands delivery to the main thread; a null result publishes nothing
                    // and sends no event.
                    userData.postValue(model);
                    EventUserModelRefresh refresh = new EventUserModelRefresh();
                    refresh.setUser(model);
                    // Subscribers to EventUserModelRefresh receive the same user object without
                    // querying again.
                    EventBus.getDefault().post(refresh);
                }
            }

            @Override
            public void onFailure(@Nullable String message, boolean isError) {
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Log.d(ProfileEditViewModelJava.class.getSimpleName(), "onCleared");
    }

    public void saveProfile(UserModel model, boolean changedName) {
        // Mutates the caller's model: with an unchanged name the nickname is nulled before
        // sending, so the update carries no nickname.
        if (!changedName) {
            model.setNickname(null);
        }
        RequestManager.getInstance().subscribe(api.updateUserInfo(model), new ResponseCallback() {
            @Override
            public void onSuccess(@Nullable Object o) {
                UserModel model = (UserModel) o;
                // null marks success, so observers must read a null saveError as a completed save.
                saveError.postValue(null);
            }

            @Override
            public void onFailure(@Nullable String message, boolean isError) {
                saveError.postValue(message);
            }
        });
    }
}
