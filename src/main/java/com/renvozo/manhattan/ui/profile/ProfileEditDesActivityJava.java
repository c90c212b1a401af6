/*
 * Edits the user's short description. The text field is filled from an intent extra, and a counter
 * shows the length against 140. Tapping Done writes the text into the view model's current user
 * model and asks the view model to save it. The outcome arrives through saveError. An empty result
 * counts as success: the activity posts an EventProfileDesUpdate carrying the text and finishes.
 * Any other result is shown as a toast. The profile is loaded at the end of onCreate, after both
 * observers are registered.
 */
package com.renvozo.manhattan.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityProfileEditDesBinding;
import com.renvozo.manhattan.repository.event.EventProfileDesUpdate;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.vm.ProfileEditViewModelJava;

import lib.core.app.ui.profile.ProfileDesObserver;
import app.clipboard.ToastUtils;
import lib.utils.common.helper.StringUtil;

import events.bus.core.EventHub;

public class ProfileEditDesActivityJava extends BaseActivityJava {
    public static final String TAG = ProfileEditDesActivityJava.class.getSimpleName();

    public static void start(Context context, String currentDes) {
        Intent starter = new Intent(context, ProfileEditDesActivityJava.class);
        starter.putExtra("intent_user_des", currentDes);
        context.startActivity(starter);
    }

    public ProfileEditViewModelJava viewModel;
    public ActivityProfileEditDesBinding binding;
    public String currentDes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ProfileEditDesActivityJava.this, R.layout.activity_profile_edit_des);

        viewModel = getViewModelProvider(ProfileEditDesActivityJava.this)
                .get(ProfileEditViewModelJava.class);

        currentDes = getIntent().getStringExtra("intent_user_des");
        binding.titleHeader.setTitleText("一句话介绍");
        binding.titleHeader.setTvRight("完成");
        binding.titleHeader.setOnClickListenerBack(v -> finish());
        // save the profile
        binding.titleHeader.setOnClickListenerRight(v -> {
            // The model from userData is changed in place. This relies on loadProfile having
            // already filled userData.
            UserModel userModel = viewModel.userData.getValue();
            userModel.setDes(binding.personalDesEt.getText().toString());
            viewModel.saveProfile(userModel, false);
        });

        binding.personalDesEt.setText(currentDes);
        // The counter only displays the length, for example "hello" gives "5/140". Nothing in this
        // class stops input past 140.
        binding.limitValueTv.setText(binding.personalDesEt.length() + "/140");
        binding.personalDesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.limitValueTv.setText(s.length() + "/140");
            }
        });

        // ProfileDesObserver receives this activity and handles profile data as it loads.
        viewModel.userData.observe(ProfileEditDesActivityJava.this, new ProfileDesObserver(this));
        viewModel.saveError.observe(ProfileEditDesActivityJava.this, this::handleUpdateResult);
        // load
        viewModel.loadProfile();
    }

    /**
     * Called for every saveError value. An empty string means the save succeeded, so the edited
     * text is broadcast before the screen closes. Anything else is treated as a message for the
     * user.
     */
    public final void handleUpdateResult(String result) {
        Log.d(TAG, "onObserverUpdateResult : " + result);
        if (StringUtil.isEmpty(result)) {
            EventHub.getDefault().post(new EventProfileDesUpdate(binding.personalDesEt.getText().toString()));
            finish();
        } else {
            ToastUtils.show(result);
        }
    }
}
