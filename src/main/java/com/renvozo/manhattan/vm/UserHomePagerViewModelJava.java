/*
 * Keeps a user, a one-entry label list and an isLoaded flag for a user home pager, along with an
 * ApiService built in the constructor.
 */
package com.renvozo.manhattan.vm;

import androidx.lifecycle.MutableLiveData;

import com.renvozo.manhattan.repository.model.UserModel;

import core.app.common.network.api.ApiService;
import core.app.common.network.api.client.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class UserHomePagerViewModelJava extends BaseViewModelJava {
    public MutableLiveData<UserModel> userData = new MutableLiveData<>();
    public MutableLiveData<List<String>> labelsData = new MutableLiveData<>();
    public ApiService api;
    public boolean isLoaded;

    public UserHomePagerViewModelJava() {
        api = RequestManager.getInstance().create(ApiService.class);
    }

    public UserModel getUser() {
        // Returns null until a user has been set on userData.
        return userData.getValue();
    }

    /**
     * Publishes the follow count as the only label, so 42 becomes ["42"]; it must run on the main
     * thread, since it uses setValue.
     */
    public void setLabel(int followCount) {
        List<String> labels = new ArrayList<>();
        labels.add("" + followCount);
        labelsData.setValue(labels);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
