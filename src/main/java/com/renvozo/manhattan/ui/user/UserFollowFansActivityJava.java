/*
 * Shows a user's follow and fan lists as two pages under a title strip, for the user passed in the
 * launching intent. start packs the user model and a page flag into the intent. onCreate reads
 * both back and posts the model to the view model's userData. Each time userData emits, the
 * observer rebuilds titles, counts, the navigator and both adapters. The subscribed follow and
 * unfollow handlers then change counts[0] in place and call notifyChanged through the title
 * adapter. They return early until the first emission has created counts.
 */
package com.renvozo.manhattan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityUserFollowFansBinding;
import com.renvozo.manhattan.repository.event.EventUserFollow;
import com.renvozo.manhattan.repository.event.EventUserUnFollow;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.vm.UserFollowFansViewModelJava;

import app.core.module.ui.user.UserFollowFansTitleAdapter;
import app.core.module.ui.user.UserFollowFansPagerAdapter;
import app.core.module.ui.widget.indicator.IndicatorHelper;

import n.a.a.a.e.c.a.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p.d.a.c;

/**
 * @desc: UserFollowFansActivity
 */
public class UserFollowFansActivityJava extends BaseActivityJava {

    /**
     * Log tag used by the two event handlers below.
     */
    public static final String TAG = UserFollowFansActivityJava.class.getSimpleName();

    public ActivityUserFollowFansBinding binding;
    public UserFollowFansViewModelJava viewModel;

    /**
     * titles and counts are two-slot arrays, with index 0 for following and index 1 for fans. Both
     * stay null until userData first emits, and the event handlers check for that.
     */
    public String[] titles;
    public int[] counts;
    /**
     * Holds the UserFollowFansTitleAdapter built in the userData observer, declared by its base
     * type a.
     */
    public a pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        c.b().b(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_follow_fans);

        viewModel = getViewModelProvider(this).get(UserFollowFansViewModelJava.class);

        binding.titleBar.setOnClickListenerBack(view -> finish());

        // The key matches the one start writes. The friendship status is reset to "0" before the
        // model is posted, and nothing is posted when the extra is missing.
        UserModel userModel = (UserModel) getIntent().getSerializableExtra("intent_start_with_user_model");
        if (userModel != null) {
            userModel.setFriendshipStatus("0");
            viewModel.userData.setValue(userModel);
        }

        // Runs on every userData emission, so each emission replaces titles, counts, the navigator
        // and both adapters. Any follow count changed by the handlers is overwritten with the
        // model's values.
        viewModel.userData.observe(this, model -> {
            titles = new String[2];
            counts = new int[2];

            // With a null model, the titles stay null and both counts stay 0, but the navigator
            // and pager are still built.
            if (model != null) {
                titles[0] = "关注 ";
                titles[1] = "粉丝 ";
                binding.titleBar.setTitleText(model.getNickname());
                counts[0] = model.getFollowCount();
                counts[1] = model.getFanCount();
            }

            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdjustMode(true);
            pagerAdapter = new UserFollowFansTitleAdapter(this);
            commonNavigator.setAdapter(pagerAdapter);
            binding.magicIndicator.setNavigator(commonNavigator);
            binding.viewPager.setAdapter(new UserFollowFansPagerAdapter(this, this));
            IndicatorHelper.bind(binding.magicIndicator, binding.viewPager);

            // Page 1 opens directly, without a scroll animation, when start was called with
            // fromFan true; otherwise the pager stays on page 0.
            if (getIntent().getBooleanExtra("intent_start_with_fans", false)) {
                binding.viewPager.setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c.b().c(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollow(EventUserFollow eventUserFollow) {
        Log.d(TAG, "onEventUserFollow ： " + eventUserFollow.toString());
        // An event can arrive before userData has emitted, while counts and pagerAdapter are both
        // still null.
        if (counts == null) {
            return;
        }
        // Example: a follow count of 12 becomes 13. The fan count in counts[1] is never changed by
        // these handlers.
        counts[0]++;
        pagerAdapter.a_4.notifyChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserUnFollow(EventUserUnFollow eventUserUnFollow) {
        Log.d(TAG, "onEventUserUnFollow ： " + eventUserUnFollow.toString());
        if (counts == null) {
            return;
        }
        // Mirror of the follow handler: a count of 13 goes back to 12.
        counts[0]--;
        pagerAdapter.a_4.notifyChanged();
    }

    /**
     * The extra keys here must match those onCreate reads; fromFan chooses the page that opens
     * first.
     */
    public static void start(Context context, UserModel userModel, boolean fromFan) {
        Intent intent = new Intent(context, UserFollowFansActivityJava.class);
        intent.putExtra("intent_start_with_user_model", userModel);
        intent.putExtra("intent_start_with_fans", fromFan);
        context.startActivity(intent);
    }

}
