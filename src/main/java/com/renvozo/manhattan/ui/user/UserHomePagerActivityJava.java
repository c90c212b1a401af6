/*
 * Shows a user's profile page: a collapsing header with nickname, counts, location, gender and
 * age, a follow button, and a one-tab pager of the user's works. The launching intent carries a
 * UserModel, which is posted to the view model at once while a fresh user-info request runs. Each
 * value posted to userData reaches the observer set up in onCreate, which builds the pager and
 * indicator on the first delivery and rebinds the header every time. EventBus handlers change the
 * shared UserModel returned by viewModel.getUser(), only for the user's own profile, and most of
 * them re-post it. The app bar offset drives the title bar fade and the status bar mode.
 */
package com.renvozo.manhattan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityUserHomePagerBinding;
import com.renvozo.manhattan.kt.event.EventDeleteConversation;
import com.renvozo.manhattan.repository.event.EventLocationGeoChoice;
import com.renvozo.manhattan.repository.event.EventProfileDesUpdate;
import com.renvozo.manhattan.repository.event.EventProfileNickUpdate;
import com.renvozo.manhattan.repository.event.EventProflieAvatarUpdate;
import com.renvozo.manhattan.repository.event.EventProflieBirthdayUpdate;
import com.renvozo.manhattan.repository.event.EventProflieGenderUpdate;
import com.renvozo.manhattan.repository.event.EventUserFollow;
import com.renvozo.manhattan.repository.event.EventUserUnFollow;
import com.renvozo.manhattan.repository.model.LocalGeoModel;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.adapter.BasicPagerAdapter;
import com.renvozo.manhattan.ui.profile.ProfileMorePopupWindow;
import com.renvozo.manhattan.ui.profile.ProfileWorksFragmentJava;
import com.renvozo.manhattan.ui.profile.UserPraisedCountsDialogFragment;
import com.renvozo.manhattan.ui.setting.SettingActivityJava;
import com.renvozo.manhattan.vm.UserHomePagerViewModelJava;

import app.core.main.framework.system.statusbar.StatusBarHelper;
import app.core.main.network.api.request.RequestExecutor;
import app.core.main.ui.user.FollowClickAction;
import app.core.main.ui.user.MoreMenuListener;
import app.core.main.ui.user.ProfileNavigatorAdapter;
import app.core.main.ui.user.ProfileScrollListener;
import app.core.main.ui.widget.indicator.IndicatorBinder;
import app.core.main.util.ActionGuard;
import app.download.permission.ImageLoader;
import app.core.main.vm.UserInfoCallback;
import d.j.a.a.w;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomePagerActivityJava extends BaseActivityJava {


    /**
     * Data-bound views of the page, set in onCreate before any listener or observer touches them.
     */
    public ActivityUserHomePagerBinding binding;


    public UserHomePagerViewModelJava viewModel;

    /**
     * Created by the userData observer when it builds the pager; setTitles calls into it, so it
     * must exist before labelsData delivers.
     */
    public CommonNavigator navigator;

    public List<String> titles;


    public int selectedTab = 0;

    /**
     * Built on the first click of the right title button and then reused for later clicks.
     */
    public ProfileMorePopupWindow morePopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the bus holds no
        // reference to this activity once it is destroyed.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_home_pager);
        viewModel = getViewModelProvider(this).get(UserHomePagerViewModelJava.class);
        binding.setLifecycleOwner(this);
        setPadding(binding.content.appBarLayout);
        // Every start method puts the user under this key; a missing extra skips both the request
        // and the first post.
        UserModel extraUser = (UserModel) getIntent().getSerializableExtra("intent_extra_user");
        if (extraUser != null) {
            // The friendship status is reset to "0" (not followed), so the follow button shows the
            // unfollowed state until the user-info response supplies the real status.
            extraUser.setFriendshipStatus("0");
            long uid = extraUser.getUid();
            boolean notSelf = !extraUser.isSelf();
            // The third argument is true for other users' profiles; the response goes to
            // UserInfoCallback together with the view model.
            RequestExecutor.getInstance().execute(viewModel.api.getUserInfo(uid, true, notSelf), new UserInfoCallback(viewModel));
            // Posting the extra right away lets the header show the name and uid before the
            // request returns.
            viewModel.userData.setValue(extraUser);
        }

        viewModel.userData.observe(this, (UserModel userModel) -> {
            long uid = userModel.getUid();
            // 分页只在第一次收到用户数据时创建
            ViewPager2 viewPager2;
            // The pager and indicator are built only on the first delivery to this activity
            // instance. Later updates from events or the user info request only rebind the
            // header.
            if (viewModel.pagerCreated && navigator != null) {
                // A null pager tells the block below to skip building the indicator.
                viewPager2 = null;
            } else {
                // If the view model outlives this activity instance, navigator is null in the new
                // instance, so the condition above fails and the pager and indicator are built
                // again for the new views.
                viewModel.pagerCreated = true;
                viewPager2 = new ViewPager2(this);
                viewPager2.setId(R.id.vp_profile);
                viewPager2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
                ArrayList<Fragment> fragments = new ArrayList<>();
                Fragment fragment = new ProfileWorksFragmentJava();
                Bundle args = new Bundle();
                args.putLong("user_id", uid);
                // The works fragment is always opened in guest mode here, even on the user's own
                // profile.
                args.putBoolean("is_guest", true);
                fragment.setArguments(args);
                fragments.add(fragment);
                viewPager2.setAdapter(new BasicPagerAdapter(this, fragments));
                // The first child of a ViewPager2 is its internal RecyclerView, which needs its
                // own overscroll mode; the instanceof check skips this if the child is anything
                // else.
                if (viewPager2.getChildAt(0) != null && viewPager2.getChildAt(0) instanceof RecyclerView) {
                    viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                binding.content.pagerContainer.addView(viewPager2);
            }
            if (viewPager2 != null) {
                MagicIndicator magicIndicator = new MagicIndicator(this);
                // The indicator is 52 high with margins of 7 on the left and 37 on the right, each
                // value passed through w.a.
                ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w.a(52.0F));
                p.leftMargin = w.a(7.0F);
                p.rightMargin = w.a(37.0F);
                magicIndicator.setLayoutParams(p);
                binding.content.indicatorContainer.addView(magicIndicator);
                navigator = new CommonNavigator(this);
                navigator.setAdjustMode(false);
                // The navigator adapter gets the pager, and the binder below links indicator and
                // pager, so tab selection and page scrolling follow each other.
                navigator.setAdapter(new ProfileNavigatorAdapter(this, viewPager2));
                magicIndicator.setNavigator(navigator);
                IndicatorBinder.bind(magicIndicator, viewPager2);
            }
            bindUserInfo(userModel);
            // Placeholder users from startWithUid are marked locally generated, so only the name,
            // description and uid are bound until the real user arrives from the request.
            if (userModel.isLocalGenerate()) return;
            ImageLoader.loadImage(this, userModel.getAvatar(), binding.content.ivAvatar, R.drawable.ic_default_user_avatar);
            bindUserInfo(userModel);
            binding.content.tvPraisedCount.setText(String.valueOf(userModel.getBePraisedNum())); // 获赞数
            binding.content.tvFanCount.setText(String.valueOf(userModel.getFanCount())); // 粉丝数
            binding.content.tvFollowCount.setText(String.valueOf(userModel.getFollowCount())); // 关注数据
            String s = userModel.getLocationString();
            binding.content.tvLocation.setText(s);
            // Location text is hidden when empty and shown otherwise.
            binding.content.tvLocation.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            int gender = userModel.getUserGenderResourceId();
            // -1 means the model has no gender icon, and the icon view is then hidden.
            if (gender != -1) {
                binding.content.ivGender.setBackgroundResource(userModel.getUserGenderResourceId());
            }
            binding.content.ivGender.setVisibility(gender == -1 ? View.GONE : View.VISIBLE);
            int age = userModel.getAgeByBirthday();
            // A negative age falls back to showing the gender text, so the shared container is
            // hidden only when both gender and age are unknown; for example age 25 shows "25" plus
            // the age suffix.
            binding.content.tvAge.setText(age < 0 ? userModel.getUserGender() : age + "岁");
            binding.content.genderAgeContainer.setVisibility(gender == -1 && age < 0 ? View.GONE : View.VISIBLE);
            binding.content.infoExtraView.setVisibility(View.GONE);
            //显示关注状态的按钮
            if (!userModel.isSelf() && !TextUtils.isEmpty(userModel.getFriendshipStatus())) {
                // Server status codes are mapped: "1" and "2" become 0 and 1 (followed), "3" and
                // "0" become 2 and 3 (not followed). Any other code leaves -1, and the button
                // keeps its current state.
                int status = -1;
                switch (userModel.getFriendshipStatus()) {
                    case "1":
                        status = 0;
                        break;
                    case "2":
                        status = 1;
                        break;
                    case "3":
                        status = 2;
                        break;
                    case "0":
                        status = 3;
                        break;

                }
                if (status == 0 || status == 1) {//已关注的
                    updateFollowButton(true);
                } else if (status == 2 || status == 3) {//未关注
                    updateFollowButton(false);
                }
            }
            //显示右边标记 自己 设置 别人 更多
            boolean isSelf = userModel.isSelf();
            binding.content.titleBar.setTvRight(isSelf ? "设置" : "更多");
            binding.content.userExtraView.setVisibility(View.GONE);
            // The selected flag tells the right-button click listener whether to open settings or
            // the more menu.
            binding.content.titleBar.setTvRightSelected(isSelf);
            binding.content.titleBar.setTvRightVisibility(isSelf ? View.GONE : View.VISIBLE);
            binding.content.ivAvatar.setSelected(isSelf);
            binding.content.btnFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            // The hide-follow extra, set only by startWithUidHideFollow, hides the button even
            // when it is someone else's profile.
            boolean hideFollow = getIntent().getBooleanExtra("intent_extra_hide_follow", false);
            if (hideFollow) {
                binding.content.btnFollow.setVisibility(View.GONE);
            }
        });
        // Starts the tab labels with a count of 0; the labelsData observer below passes each label
        // list to setTitles.
        viewModel.setLabel(0);
        viewModel.labelsData.observe(this, labels -> {

            setTitles(labels);

        });

        //滑动变化监听
        binding.content.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (AppBarLayout appBarLayout,
                                                int verticalOffset) -> {
            // Fading runs over half the app bar height. For example, with height 600 the scale is
            // 300, and an offset of -150 gives alpha 0.5, so the status bar turns dark, the back
            // icon is tinted black and the title shows. Offsets past 300 are clamped to alpha 1.
            float scale = (float) appBarLayout.getHeight();
            scale = 0.5f * scale;
            float alpha = Math.abs(verticalOffset) / scale;
            if (Math.abs(verticalOffset) > scale) alpha = 1;
            int decStartColor = getResources().getColor(R.color.white100);
            int decEndColor = getResources().getColor(R.color.black100);
            // v is the text color for the right button and the title at this alpha, computed from
            // the white start color and black end color.
            int v = n.a.a.a.e.a.a(alpha, decStartColor, decEndColor);
            // At alpha exactly 0.3 the status bar stays light and the icon white, but the title is
            // already visible, since the two checks use > and < respectively.
            if (alpha > 0.3) {
                setDarkStatusBar();
            } else {
                StatusBarHelper.setLightMode(this);
            }
            binding.content.titleBar.setIvLeftTint(alpha > 0.3 ? R.color.black100 : R.color.white100);
            binding.content.titleBar.setTitleVisibility(alpha < 0.3 ? View.INVISIBLE : View.VISIBLE);
            binding.content.titleBar.setTvRightColor(v);
            binding.content.titleBar.setTitleTextColor(v);
            binding.content.titleBar.setBackgroundAlpha(alpha);
            binding.content.titleBar.setBottomLineAlpha(alpha);


        });
        //关注
        binding.content.btnFollow.setOnClickListener(view -> {
            // The follow action runs through ActionGuard with the activity and the clicked view.
            ActionGuard.run(this, new FollowClickAction(this, view));
        });
        //关注与粉丝列表
        binding.content.followContainer.setOnClickListener(view -> {
            // The last argument picks the list: false for followed users, true for fans.
            UserFollowFansActivityJava.start(this, viewModel.getUser(), false);
        });
        binding.content.fansContainer.setOnClickListener(view -> {
            UserFollowFansActivityJava.start(this, viewModel.getUser(), true);
        });
        //返回键
        binding.content.titleBar.setOnClickListenerBack(v -> {
            finish();
        });
        //右边更多键
        binding.content.titleBar.setOnClickListenerRight(v -> {
            // Selection was set from isSelf in the userData observer, so the user's own profile
            // goes to settings and other profiles open the more menu.
            if (v.isSelected()) {
                SettingActivityJava.start(this);
                return;
            }
            if (morePopupWindow == null) {
                morePopupWindow = new ProfileMorePopupWindow(this);
                morePopupWindow.listener = new MoreMenuListener(this);
                // Gravity.BOTTOM | Gravity.RIGHT
                morePopupWindow.helper.gravity = 85;
            }
            morePopupWindow.showAt(v);

        });
        binding.content.ivAvatar.setOnClickListener(view -> {
        });

        binding.content.praisedContainer.setOnClickListener(view -> {
            UserPraisedCountsDialogFragment fragmentJava = new UserPraisedCountsDialogFragment();
            // Without a user the dialog text is null; otherwise it is the nickname followed by the
            // praise count.
            fragmentJava.text = viewModel.getUser() != null ? viewModel.getUser().getNickname() + "共获赞 " + viewModel.getUser().getBePraisedNum() + " 次！" : null;
            fragmentJava.show(getSupportFragmentManager(), "TAG");
        });
        binding.content.scrollLayout.onScrollChangeListener = new ProfileScrollListener(this);
        binding.content.pageExtraView.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Passes a full model, so the header is bound completely on the first delivery.
     */
    public static void startWithUser(Context context, UserModel userModel) {
        Intent intent = new Intent(context, UserHomePagerActivityJava.class);
        intent.putExtra("intent_extra_user", userModel);
        context.startActivity(intent);
    }

    /**
     * Builds a placeholder holding only uid and nickname and marks it locally generated, so the
     * header waits for the user-info request before showing counts and avatar.
     */
    public static void startWithUid(Context context, long uid, String name) {
        Intent intent = new Intent(context, UserHomePagerActivityJava.class);
        UserModel userModel = new UserModel();
        userModel.setUid(uid);
        userModel.setNickname(name);
        userModel.setLocalGenerate(true);
        intent.putExtra("intent_extra_user", userModel);
        context.startActivity(intent);
    }

    /**
     * Same as startWithUid, with an extra flag that can hide the follow button.
     */
    public static void startWithUidHideFollow(Context context, long uid, String name, boolean hideFollow) {
        Intent intent = new Intent(context, UserHomePagerActivityJava.class);
        UserModel userModel = new UserModel();
        userModel.setUid(uid);
        userModel.setNickname(name);
        userModel.setLocalGenerate(true);
        intent.putExtra("intent_extra_user", userModel);
        intent.putExtra("intent_extra_hide_follow", hideFollow);
        context.startActivity(intent);
    }

    /**
     * Binds the fields that placeholder users also have. Names under 14 characters use 20sp and
     * longer ones 18sp, so 13 characters give 20sp and 14 give 18sp. A null or empty nickname
     * becomes an empty string, and an empty description falls back to a default line.
     */
    public final void bindUserInfo(UserModel userModel) {
        String name = userModel.getNickname();
        if (TextUtils.isEmpty(name)) name = "";
        binding.content.tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, name.length() < 14 ? 20 : 18);
        binding.content.tvNickname.setText(name);
        binding.content.titleBar.setTitleText(name);
        binding.content.tvDes.setText(TextUtils.isEmpty(userModel.getDes()) ? "这个人什么也没说" : userModel.getDes());
        binding.content.titleBar.setTitleText(name);
        String uid = String.valueOf(userModel.getUid());
        binding.content.tvUid.setText("不方ID " + uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProflieGenderUpdate(EventProflieGenderUpdate event) {
        // The handlers change the same UserModel the view model holds, then post it again, so the
        // observer rebinds the header without rebuilding the pager.
        UserModel userModel = viewModel.getUser();
        // Like the handlers below, gender and birthday updates apply only to the user's own
        // profile.
        if (!userModel.isSelf()) {
            return;
        }
        userModel.setGender(event.getGender());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProflieBirthdayUpdate(EventProflieBirthdayUpdate event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        userModel.setBirthday(event.getBirthday());
        viewModel.userData.setValue(userModel);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProfileDesUpdate(EventProfileDesUpdate event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        userModel.setDes(event.getDes());
        viewModel.userData.setValue(userModel);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAvatarUpdate(EventProflieAvatarUpdate event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        userModel.setAvatar(event.getAvatar());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProfileNickUpdate(EventProfileNickUpdate event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        userModel.setNickname(event.getNick());
        viewModel.userData.setValue(userModel);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocationGeoChoice(EventLocationGeoChoice event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        LocalGeoModel localGeoModel = event.getGeo();
        // Country, province and city are copied from the chosen geo model and shown through
        // getLocationString on the next rebind.
        userModel.setCountry(localGeoModel.getCountry().getCountryName());
        userModel.setProvince(localGeoModel.getProvince().getProvinceName());
        userModel.setCity(localGeoModel.getCity().getName());
        viewModel.userData.setValue(userModel);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteConversation(EventDeleteConversation event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        // Lowers the feed count by one and refreshes the tab labels with it, without re-posting
        // the user.
        userModel.setFeedCount(userModel.getFeedCount() - 1);
        viewModel.setLabel(userModel.getFeedCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollow(EventUserFollow event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        // Following someone from one's own account raises the shown follow count by one.
        userModel.setFollowCount(userModel.getFollowCount() + 1);
        viewModel.userData.setValue(userModel);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserUnFollow(EventUserUnFollow event) {
        UserModel userModel = viewModel.getUser();
        if (!userModel.isSelf()) {
            return;
        }
        // Unfollowing lowers the count but clamps it at 0, so 0 stays 0 rather than going to -1.
        int new_or_old = userModel.getFollowCount() - 1;
        if (new_or_old < 0)
            new_or_old = 0;
        userModel.setFollowCount(new_or_old);
        viewModel.userData.setValue(userModel);

    }


    /**
     * Stores the labels for the navigator and then calls into it; navigator must already have been
     * built by the userData observer.
     */
    public final void setTitles(List<String> titles) {
        this.titles = titles;
        navigator.d();
    }

    /**
     * The selected state styles the button as followed, and its text switches between the followed
     * and follow labels.
     */
    public final void updateFollowButton(boolean isFollow) {
        binding.content.btnFollow.setText(isFollow ? "已关注" : "关注");
        binding.content.btnFollow.setSelected(isFollow);
    }
}
