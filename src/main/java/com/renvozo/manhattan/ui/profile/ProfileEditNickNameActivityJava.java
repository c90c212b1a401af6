/*
 * Edits the user's nickname. The field is prefilled from an intent extra, a counter shows the
 * length against 14, and a clear button is visible only while there is text. Done does nothing
 * when the field is empty or still equals the nickname it was opened with. Otherwise the nickname
 * is set on the view model's current user model and saved. A saveError value that is empty posts
 * an EventProfileNickUpdate and finishes. Any other value is shown as a toast.
 */
package com.renvozo.manhattan.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityProfileEditNickBinding;
import com.renvozo.manhattan.repository.event.EventProfileNickUpdate;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.vm.ProfileEditViewModelJava;

import lib.core.app.ui.profile.ProfileNickObserver;
import app.clipboard.ToastUtils;
import lib.utils.common.helper.StringUtil;

import events.bus.core.EventHub;

public class ProfileEditNickNameActivityJava extends BaseActivityJava {
    public static final String TAG = ProfileEditNickNameActivityJava.class.getSimpleName();

    public static void start(Context context, String currentNick) {
        Intent starter = new Intent(context, ProfileEditNickNameActivityJava.class);
        starter.putExtra("intent_user_nick", currentNick);
        context.startActivity(starter);
    }

    public ProfileEditViewModelJava viewModel;
    public ActivityProfileEditNickBinding binding;
    public String currentNickname;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ProfileEditNickNameActivityJava.this, R.layout.activity_profile_edit_nick);

        viewModel = getViewModelProvider(ProfileEditNickNameActivityJava.this)
                .get(ProfileEditViewModelJava.class);

        currentNickname = getIntent().getStringExtra("intent_user_nick");
        binding.titleHeader.setTitleText("修改昵称");
        binding.titleHeader.setTvRight("完成");
        binding.titleHeader.setOnClickListenerBack(v -> finish());
        // save the profile
        binding.titleHeader.setOnClickListenerRight(v -> {
            // Empty input is ignored silently, with no message to the user.
            if (TextUtils.isEmpty(binding.nicknameEt.getText().toString())) {
                return;
            }
            // nothing to save when the nickname is unchanged
            if (binding.nicknameEt.getText().toString().equals(currentNickname)) {
                return;
            }
            // save nickname
            UserModel userModel = viewModel.userData.getValue();
            // Changes the loaded user model in place, so userData must already hold a value from
            // loadProfile.
            userModel.setNickname(binding.nicknameEt.getText().toString());
            viewModel.saveProfile(userModel, true);
        });

        binding.limitValueTv.setText("0/14");
        // Clearing the text fires onTextChanged with length 0, which hides this button again.
        binding.clearIv.setOnClickListener(v -> binding.nicknameEt.setText(null));
        binding.nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the clear button whenever the field becomes empty and shows it otherwise.
                binding.clearIv.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.limitValueTv.setText(s.length() + "/14");
            }
        });

        if (!StringUtil.isEmpty(currentNickname)) {
            binding.nicknameEt.setText(currentNickname);
            // Puts the cursor after the prefilled nickname.
            binding.nicknameEt.setSelection(currentNickname.length());
            binding.clearIv.setVisibility((currentNickname.length() == 0) ? View.GONE : View.VISIBLE);
        }

        // ProfileNickObserver receives this activity and handles profile data as it loads.
        viewModel.userData.observe(ProfileEditNickNameActivityJava.this, new ProfileNickObserver(this));
        viewModel.saveError.observe(ProfileEditNickNameActivityJava.this, this::handleUpdateResult);
        // load
        viewModel.loadProfile();
    }

    /**
     * Called for every saveError value. An empty result means success, so the current field text
     * is broadcast and the screen closes. Anything else is shown as a toast and the screen stays
     * open.
     */
    public final void handleUpdateResult(String result) {
        Log.d(TAG, "onObserverUpdateResult : " + result);
        if (StringUtil.isEmpty(result)) {
            EventHub.getDefault().post(new EventProfileNickUpdate(binding.nicknameEt.getText().toString()));
            finish();
        } else {
            ToastUtils.show(result);
        }
    }
}
