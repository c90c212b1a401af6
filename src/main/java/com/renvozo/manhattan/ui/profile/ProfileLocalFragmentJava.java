/*
 * Shows the signed-in user's own profile: a header bound from the activity-scoped
 * MainProfileViewModelJava, a toolbar that fades in as the app bar collapses, and a two-page
 * ViewPager2 under a tab indicator. onViewCreated builds the pager and indicator and wires click
 * targets to other screens. It then observes the view model's user, label and refresh-trigger
 * LiveData and calls loadData for the first fetch. Edit events from other screens arrive over
 * EventBus between onCreate and onDestroy. Each one patches the view model's current user model in
 * place and publishes it again through userData.
 */
package com.renvozo.manhattan.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentProfileBinding;
import com.renvozo.manhattan.kt.ui.notification.NotificationActivity;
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
import com.renvozo.manhattan.ui.BaseFragmentJava;
import com.renvozo.manhattan.ui.adapter.BasicPagerAdapter;
import com.renvozo.manhattan.ui.setting.SettingActivityJava;
import com.renvozo.manhattan.ui.setting.SettingFeedBackActivityJava;
import com.renvozo.manhattan.ui.user.UserFollowFansActivityJava;
import com.renvozo.manhattan.vm.MainProfileViewModelJava;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.statusbar.StatusBarUtils;
import d.a.e.h.b.ProfileRefreshListener;
import d.a.e.h.b.ProfileTabAdapter;
import app.download.permission.ImageLoader;
import d.a.e.i.UserDeviceInfo;
import d.j.a.a.w;
import d.x.a.b.b.a.e;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileLocalFragmentJava extends BaseFragmentJava {
    public static final String TAG = ProfileLocalFragmentJava.class.getSimpleName();
    public CommonNavigator navigator;

    public int tabIndex = 0;
    /**
     * Set to an empty list in onViewCreated, then replaced as a whole, not filled, by setTagList
     * each time labelsData emits.
     */
    public List<String> tagList;
    /**
     * Last value given to applyScrollOffset: 0 with the app bar fully expanded, reaching 1 once it
     * has scrolled half its height.
     */
    public float scrollOffset;
    public FragmentProfileBinding binding;
    public MainProfileViewModelJava viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and released in onDestroy, so the handlers stay subscribed even while
        // the view is torn down; they touch only the view model, never the binding.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        // Scoped to the host activity, not this fragment, so fragments that obtain it the same
        // way, such as ProfileRewriteFragmentJava, share one instance and its LiveData; the cast
        // throws if the host is not an AppCompatActivity.
        viewModel = getViewModelProvider((AppCompatActivity) getActivity()).get(MainProfileViewModelJava.class);
        // Lets LiveData used by data-bound expressions in the layout follow this fragment's
        // lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.userProfile.toolbar.setIvLeftVisibility(View.GONE);

        binding.userProfile.toolbar.setBottomLineVisibility(View.VISIBLE);



        // The padding step is skipped when the layout variant has no app bar.
        if (binding.userProfile.appBarLayout != null) {
            StatusBarUtils.addStatusBarPadding(getContext(), binding.userProfile.appBarLayout);
        }

        binding.userProfile.refreshLayout.v0 = 1.0F;

        // hide the header's secondary view and reset the matching height status of the refresh layout
        ClassicsHeader header = binding.userProfile.header;
        View secondaryView = header.s;
        header.v = false;
        secondaryView.setVisibility(View.GONE);
        // The kernel is inspected only when the header has one: its owning layout keeps one status
        // for the view held in x0 and another for y0, and the status matching this header is
        // replaced by its a() result only when its b flag is set.
        e kernel = header.g;
        if (kernel != null) {
            SmartRefreshLayout.k_2 kernelImpl = (SmartRefreshLayout.k_2) kernel;
            if (header.equals(kernelImpl.this$0.x0)) {
                SmartRefreshLayout layout = kernelImpl.this$0;
                d.x.a.b.b.b.a headerStatus = layout.o0;
                if (headerStatus.b) {
                    layout.o0 = headerStatus.a();
                }
            } else if (header.equals(kernelImpl.this$0.y0)) {
                SmartRefreshLayout layout = kernelImpl.this$0;
                d.x.a.b.b.b.a footerStatus = layout.q0;
                if (footerStatus.b) {
                    layout.q0 = footerStatus.a();
                }
            }
        }

        // Uses the same white that applyScrollOffset starts from at offset 0.
        binding.userProfile.header.a(getResources().getColor(R.color.white100));
        // The refresh callback reruns loadData, the same four requests issued at the end of
        // onViewCreated.
        binding.userProfile.refreshLayout.f0 = refreshLayout -> loadData();

        binding.userProfile.toolbar.setTvRight("设置");

        // Built in code, not in the layout, and given the fixed id vp_profile before it is added
        // to pagerContainer.
        ViewPager2 viewpager2 = new ViewPager2(getContext());
        viewpager2.setId(R.id.vp_profile);
        viewpager2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 禁用viewpage滑动到边缘回弹效果
        viewpager2.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER);

        // Page index 0 is the works page and index 1 the likes page.
        List<Fragment> fragments = new ArrayList<>();

        Fragment fragment1 = new ProfileWorksFragmentJava();
        Bundle bundle = new Bundle();
        // The works page gets the current device user's id and is_guest false; the likes page is
        // created with no arguments.
        bundle.putLong("user_id", UserDeviceInfo.getUserId());
        bundle.putBoolean("is_guest", false);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        
        Fragment fragment2 = new ProfileLikesFragmentJava();
        fragments.add(fragment2);

        viewpager2.setAdapter(new BasicPagerAdapter(this, fragments));

        // ViewPager2 draws its pages through an inner RecyclerView, so the edge effect must also
        // be turned off on that child; the instanceof check skips the call if the first child is
        // anything else.
        if (viewpager2.getChildAt(0) != null && viewpager2.getChildAt(0) instanceof RecyclerView) {
            viewpager2.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        binding.userProfile.pagerContainer.addView(viewpager2);

        MagicIndicator indicator = new MagicIndicator(getContext());
        // The indicator spans the full width minus 37 on each side at height 52, each size passed
        // through w.a first.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w.a(52));
        lp.leftMargin = w.a(37);
        lp.rightMargin = w.a(37);
        indicator.setLayoutParams(lp);
        binding.userProfile.indicatorContainer.addView(indicator);

        navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        // Set on the indicator before ViewPager2Helper.bind joins indicator and pager.
        navigator.setAdapter(new ProfileTabAdapter(this, viewpager2));
        indicator.setNavigator(navigator);

        d.a.e.h.h.b.ViewPager2Helper.bind(indicator, viewpager2);

        binding.userProfile.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The fade completes at half the bar height. With a height of 600, total is 300, so an
            // offset of -150 gives 0.5 and -400 is clamped to 1.
            float total = appBarLayout.getHeight() * 0.5f;
            float offset = Math.abs(verticalOffset) > total ? 1f : Math.abs(verticalOffset) / total;
            applyScrollOffset(offset);
        });

        binding.userProfile.toolbar.setOnClickListenerRight(v -> SettingActivityJava.start(getActivity()));
        binding.userProfile.notificationView.setOnClickListener(v -> {
            Context context = getContext();
            context.startActivity(new Intent(context, NotificationActivity.class));
        });
        binding.userProfile.avatarView.setOnClickListener(v -> ProfileEditActivityJava.start(getActivity()));
        binding.userProfile.tagHintText.setOnClickListener(v -> ProfileEditActivityJava.start(getActivity()));
        // Both handlers pass whatever user loadUser holds at click time, which can be null before
        // the first fetch; they differ only in the final flag, false for follow and true for fans.
        binding.userProfile.followLayout.setOnClickListener(v -> UserFollowFansActivityJava.start(getActivity(), viewModel.loadUser().getValue(), false));
        binding.userProfile.fansLayout.setOnClickListener(v -> UserFollowFansActivityJava.start(getActivity(), viewModel.loadUser().getValue(), true));
        binding.userProfile.praisedCountLayout.setOnClickListener(view2 -> {
            UserPraisedCountsDialogFragment dialogFragment = new UserPraisedCountsDialogFragment();
            UserModel user = viewModel.userData.getValue();
            // Null when no user has loaded yet; with nickname Tom and 12 praises the message reads
            // Tom共获赞 12 次！
            dialogFragment.message = user != null
                    ? user.getNickname() + "共获赞 " + user.getBePraisedNum() + " 次！" : null;
            dialogFragment.show(getChildFragmentManager(), TAG);
        });

        binding.userProfile.refreshLayout.h0 = new ProfileRefreshListener(this);

        binding.userProfile.feedbackView.setOnClickListener(v -> {
            // Passes the cached device user's uid, avatar and nickname, or three nulls when none
            // is stored.
            UserModel userModel = UserDeviceInfo.getUserModel();
            if (userModel != null) {
                SettingFeedBackActivityJava.start(getContext(), String.valueOf(userModel.getUid()),
                        userModel.getAvatar(), userModel.getNickname());
            } else {
                SettingFeedBackActivityJava.start(getContext(), null, null, null);
            }
        });

        // Initialised here so tagList is non-null from now on, even before any labels arrive.
        tagList = new ArrayList<>();
        viewModel.loadUser().observe(getViewLifecycleOwner(), this::bindUser);
        viewModel.postCounts(0, 0);
        viewModel.labelsData.observe(getViewLifecycleOwner(), this::setTagList);
        // Only true values act; false emissions are ignored.
        viewModel.refreshTrigger.observe(getViewLifecycleOwner(), refresh -> {
            if (refresh) {
                binding.userProfile.refreshLayout.a();
            }
        });

        // Initial fetch, after every observer is in place so the first results reach the header
        // and pages.
        loadData();
    }

    /**
     * Redraws every header field from one user model. A null emission is ignored, so the last
     * drawn values stay on screen.
     */
    public final void bindUser(UserModel userModel) {
        if (userModel == null) return;

        ImageLoader.loadImage(getContext(), userModel.getAvatar(), binding.userProfile.avatarView, R.drawable.ic_default_user_avatar);
        binding.userProfile.nicknameText.setText(userModel.getNickname());
        binding.userProfile.praisedCountText.setText(String.valueOf(userModel.getBePraisedNum()));
        binding.userProfile.fanCountText.setText(String.valueOf(userModel.getFanCount()));
        binding.userProfile.followCountText.setText(String.valueOf(userModel.getFollowCount()));
        binding.userProfile.toolbar.setTitleText(userModel.getNickname());

        // An empty or null description shows the fixed placeholder sentence instead.
        binding.userProfile.desText.setText(TextUtils.isEmpty(userModel.getDes()) ? "这个人什么也没说" : userModel.getDes());

        String uid = String.valueOf(userModel.getUid());
        binding.userProfile.idText.setText("不方ID " + uid);

        String locationString = userModel.getLocationString();
        binding.userProfile.locationText.setText(locationString);
        binding.userProfile.locationText.setVisibility(TextUtils.isEmpty(locationString) ? View.GONE : View.VISIBLE);

        // A resource id of -1 means no gender is set: the background is left untouched and the
        // gender view is hidden.
        if (userModel.getUserGenderResourceId() != - 1) {
            binding.userProfile.genderView.setBackgroundResource(userModel.getUserGenderResourceId());
        }

        binding.userProfile.genderView.setVisibility(userModel.getUserGenderResourceId() == - 1 ? View.GONE : View.VISIBLE);

        int age;
        // A negative age means no usable birthday, so the age text falls back to the gender
        // string. The container is hidden only when both gender and age are missing.
        if ((age = userModel.getAgeByBirthday()) >= 0) {
            binding.userProfile.ageText.setText(age + "岁");
        } else {
            binding.userProfile.ageText.setText(userModel.getUserGender());
        }

        binding.userProfile.ageContainer.setVisibility(userModel.getUserGenderResourceId() == - 1 && age < 0 ? View.GONE : View.VISIBLE);

        // Each missing field adds a 、 separator and its label. With gender and location missing
        // this builds 、性别、地区, which is shown as 点击添加性别、地区等标签.
        StringBuilder stringBuilder = new StringBuilder();
        if (userModel.getUserGenderResourceId() == - 1) {
            stringBuilder.append("、").append("性别");
        }
        if (age < 0) {
            stringBuilder.append("、").append("年龄");
        }
        if (TextUtils.isEmpty(locationString)) {
            stringBuilder.append("、").append("地区");
        }

        if (! TextUtils.isEmpty(stringBuilder)) {
            // Drops the leading separator added by the first missing field.
            String str = stringBuilder.substring(1);
            binding.userProfile.tagHintText.setText("点击添加" + str + "等标签");
        }
        // The hint stays hidden when all three fields are present.
        binding.userProfile.tagHintText.setVisibility(TextUtils.isEmpty(stringBuilder) ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps the list reference and then calls navigator.d(). navigator is assigned in
     * onViewCreated before labelsData is observed, so it is never null here.
     */
    public final void setTagList(List<String> labels) {
        this.tagList = labels;
        navigator.d();
    }

 


    /**
     * Issues four requests: user info, the first likes page, the current user's works and their
     * total works count; results come back through the view model's LiveData.
     */
    public void loadData() {
        viewModel.requestUserInfo();
        viewModel.loadLikes(true, true);
        viewModel.loadWork(UserDeviceInfo.getUserId(), true, true);
        viewModel.loadTotalWorksCounts(UserDeviceInfo.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAvatarUpdate(EventProflieAvatarUpdate event) {
        Log.d(TAG, "onEventAvatarUpdate ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        userModel.setAvatar(event.getAvatar());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocationGeoChoice(EventLocationGeoChoice event) {
        Log.d(TAG, "onEventLocationGeoChoice ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        // Country, province and city names are all copied, so the event's geo must carry all three
        // parts.
        LocalGeoModel localGeoModel = event.getGeo();
        userModel.setCountry(localGeoModel.getCountry().getCountryName());
        userModel.setProvince(localGeoModel.getProvince().getProvinceName());
        userModel.setCity(localGeoModel.getCity().getName());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProfileDesUpdate(EventProfileDesUpdate event) {
        Log.d(TAG, "onEventProfileDesUpdate ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        userModel.setDes(event.getDes());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProfileNickUpdate(EventProfileNickUpdate event) {
        Log.d(TAG, "onEventProfileNickUpdate ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        userModel.setNickname(event.getNick());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProflieBirthdayUpdate(EventProflieBirthdayUpdate event) {
        Log.d(TAG, "onEventProflieBirthdayUpdate ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        userModel.setBirthday(event.getBirthday());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProflieGenderUpdate(EventProflieGenderUpdate event) {
        Log.d(TAG, "onEventProflieGenderUpdate ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        userModel.setGender(event.getGender());
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollow(EventUserFollow event) {
        Log.d(TAG, "onEventUserFollow ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        // A local +1 keeps the shown count current without refetching the user.
        userModel.setFollowCount(userModel.getFollowCount() + 1);
        viewModel.userData.setValue(userModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserUnFollow(EventUserUnFollow event) {
        Log.d(TAG, "onEventUserUnFollow ： " + event.toString());
        UserModel userModel = viewModel.getUser();
        // Clamped at zero: a count of 0 would become -1 and is stored as 0.
        int follow = userModel.getFollowCount() - 1;
        userModel.setFollowCount(follow < 0 ? 0 : follow);
        viewModel.userData.setValue(userModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drives the toolbar from the collapse fraction. The text colour is computed from offset and
     * the white and black resources, and the status bar, back icon and title all switch at 0.3.
     */
    public final void applyScrollOffset(float offset /* 0 ~ 1.0f */) {
        this.scrollOffset = offset;
        int colorSrc = getResources().getColor(R.color.white100);
        int colorDest = getResources().getColor(R.color.black100);
        int color = n.a.a.a.e.a.a(offset, colorSrc, colorDest);
        // At exactly 0.3 the status bar stays dark and the icon white, yet the title is already
        // visible because its test is offset < 0.3.
        if (offset > 0.3) {
            if (getActivity() != null) {
                StatusBarUtils.setLightStatusBar(getActivity().getWindow());
            }
        } else {
            if (getActivity() != null) {
                StatusBarUtils.setDarkStatusBar(getActivity().getWindow());
            }
        }

        binding.userProfile.toolbar.setIvLeftTint(offset > 0.3 ? R.color.black100 : R.color.white100);
        binding.userProfile.toolbar.setTitleVisibility(offset < 0.3 ? View.INVISIBLE : View.VISIBLE);

        binding.userProfile.toolbar.setTvRightColor(color);
        binding.userProfile.toolbar.setTitleTextColor(color);
        // Background and bottom line alpha track offset directly, fully clear at 0 and opaque at
        // 1.
        binding.userProfile.toolbar.setBackgroundAlpha(offset);
        binding.userProfile.toolbar.setBottomLineAlpha(offset);
    }
}
