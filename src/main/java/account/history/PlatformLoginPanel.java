/*
 * Renders the third-party login choices of an account login screen and starts the login flow for
 * whichever one is picked. showPlatforms finds the platform of the most recent login from history
 * and reads a comma-separated list of platform codes chosen by pageType and locale. It filters
 * that list and hands it to showPlatformIcons, which records platforms, selectedPlatform and
 * currentPlatform, then draws them as a fixed icon row or a horizontal RecyclerView depending on
 * sceneType. Each drawn view carries its platform as a tag and shares platformClickListener.
 * onPlatformClick checks the privacy agreement when a rule view model exists, reports statistics,
 * then opens an email, phone or SMS screen, swaps fragments, delegates through loginWith, or runs
 * the YY authorization.
 */
package account.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity;
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;
import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.yy.MTYYSDK;

import sdk.account.lib.core.config.LoginConfig;
import account.agreement.PrivacyAgreementState;
import account.login.QuickLoginUtil;
import account.network.StatisticsUtil;
import account.request.signing.CommonRequestParams;
import app.account.event.AccountSdkConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;
import app.account.flow.AppUtils;
import app.account.flow.BitmapLoader;
import app.account.flow.UserHistory;
import app.account.huawei.HuaweiSupport;
import app.account.ui.observers.LoginFlowHost;
import app.account.yy.AccessTokenHandler;
import app.account.yy.ActivityLauncher;
import app.account.yy.LoginCallback;
import app.account.yy.LoginTask;
import net.ixrino.NetworkUtils;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import app.locale.DensityUtils;
import app.net.HttpManager;
import app.net.RequestSpec;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatformLoginPanel {
    /**
     * 是否显示了登录历史
     */
    public boolean historyShown = false;

    /**
     * 当前展示的平台列表
     */
    public AccountSdkPlatform[] platforms;
    /**
     * Platform shown in logoView; set by showPlatformIcons to its receivePlatform argument. In the
     * icon-row layouts it is skipped when logoView exists, so it is not drawn twice.
     */
    public AccountSdkPlatform currentPlatform;
    /**
     * 登录历史的平台
     */
    public AccountSdkPlatform selectedPlatform;

    /**
     * Host activity: source of resources, inflation, view-model scope and the context for every
     * activity started on click.
     */
    public final FragmentActivity activity;

    /**
     * Used for toasts and, in the half-screen SMS path, for the host callback that swaps this
     * fragment for the next one.
     */
    public final AccountSdkBaseFragment fragment;
    /**
     * Numeric page code. In showPlatforms it picks which icon-info list to read. In
     * onPlatformClick it decides whether the SMS click goes straight to the SMS page (128).
     * Together with sceneType, 132 switches showPlatformIcons to a fixed row instead of a list.
     */
    public final int pageType;
    /**
     * Session handed to the email, phone and SMS activities. Its source depends on sceneType; see
     * the constructor.
     */
    public final LoginSession loginSession;

    /**
     * 页面的类型
     */
    public final SceneType sceneType;

    /**
     * Optional label. When it and logoView are both non-null, the logo gets the current platform's
     * icon and click handler. In the history layout it shows the recent user's screen name.
     */
    public final TextView nameView;

    public final ImageView logoView;

    /**
     * Container that showPlatformIcons clears and refills on every call, either with inflated item
     * views or with a single RecyclerView.
     */
    public final LinearLayout platformContainer;
    /**
     * Must be set before a list is shown: the adapter derives its outer edge margin as itemWidth
     * minus 12dp.
     */
    public int itemWidth;
    /**
     * Null means every platform is allowed. Entries are matched by code, not identity.
     */
    public List<AccountSdkPlatform> excludedPlatforms;
    public AccountSdkRuleViewModel ruleViewModel;
    /**
     * Remembered so the next adapter can remove the previous listener from its container before
     * adding its own. Otherwise repeated list rebuilds on the same container would stack
     * listeners.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    public PlatformLoginPanel(@NonNull FragmentActivity activity, @NonNull AccountSdkBaseFragment fragment,
                              SceneType sceneType,
                              LinearLayout platformContainer, ImageView logo, TextView name,
                              TextView ignore, int pageType, boolean isChineseLocale) {
        this.activity = activity;
        this.fragment = fragment;
        this.sceneType = sceneType;
        this.nameView = name;
        this.logoView = logo;
        this.platformContainer = platformContainer;
        this.pageType = pageType;

        // FULL_SCREEN and HALF_SCREEN take the session and the rule view model from
        // activity-scoped view models, so they share them with other screens in the same activity.
        // Every other scene type, such as AD_HALF_SCREEN, gets a fresh full-screen session and no
        // ruleViewModel, so onPlatformClick skips its agreement check there.
        if (sceneType != SceneType.FULL_SCREEN) {
            if (sceneType != SceneType.HALF_SCREEN) {
                this.loginSession = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
            } else {
                ruleViewModel = new ViewModelProvider(activity).get(AccountSdkRuleViewModel.class);
                LoginSessionViewModel sessionViewModel = new ViewModelProvider(activity).get(LoginSessionViewModel.class);
                this.loginSession = sessionViewModel.loginSession;
            }
        } else {
            ruleViewModel = new ViewModelProvider(activity).get(AccountSdkRuleViewModel.class);
            LoginSessionViewModel sessionViewModel = new ViewModelProvider(activity).get(LoginSessionViewModel.class);
            this.loginSession = sessionViewModel.loginSession;
        }
        this.useChinese = isChineseLocale;
    }

    /**
     * 平台是否不在排除列表中
     */
    public final boolean isAllowed(AccountSdkPlatform single) {
        // No exclusion list set: allow everything.
        if (excludedPlatforms == null) {
            return true;
        }
        for (AccountSdkPlatform p : excludedPlatforms) {
            if (p.getCode() == single.getCode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search over all enum constants. It returns the first constant whose code matches, or
     * null for an unknown code, so unknown codes in the config are silently dropped by the
     * callers.
     */
    public final AccountSdkPlatform findPlatformByCode(int keyCode) {
        AccountSdkPlatform result = null;
        for (AccountSdkPlatform p : AccountSdkPlatform.values()) {
            if (p.getCode() == keyCode) {
                result = p;
                break;
            }
        }
        return result;
    }


    public final void showPlatformList(LinearLayout rootView) {
        // Clear first so calling this again replaces the old list instead of appending a second
        // RecyclerView.
        if (rootView.getChildCount() > 0) {
            rootView.removeAllViews();
        }
        RecyclerView recyclerView = new RecyclerView(rootView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.addView(recyclerView, params);

        // Creating the adapter also re-registers the width listener on rootView; see
        // PlatformAdapter's constructor.
        PlatformAdapter adapter = new PlatformAdapter(platforms, itemWidth, rootView);
        recyclerView.setAdapter(adapter);

        //横向布局
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 超过 4 个平台时为列表附加滚动装饰
        if (platforms != null && platforms.length > 4) {
            new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));
        }
    }

    public void showPlatforms() {
        AccountSdkConfig config = AccountSdkFacade.config;
        AccountSdkClientConfigs configs = AccountSdkClientConfigs.getInstance();
        // 获取第一位历史登录用户所在平台
        String lastPlatformValue;
        // History counts only when history login is enabled and a recent user exists. Otherwise
        // the value stays empty and the plain layout is used.
        if (LoginConfig.isHistoryLoginOpen()) {
            AccountSdkUserHistoryBean userInfoBean = UserHistory.getRecentUser();
            if (null != userInfoBean) {
                lastPlatformValue = userInfoBean.getPlatform();
            } else {
                lastPlatformValue = "";
            }
        } else {
            lastPlatformValue = "";
        }

        AccountSdkPlatform lastPlatform = null;

        if (!TextUtils.isEmpty(lastPlatformValue)) {
            // The recent user stores the platform as its string value, so it is matched against
            // getValue(), not the numeric code. An unmatched value leaves lastPlatform null.
            for (AccountSdkPlatform tmp : AccountSdkPlatform.values()) {
                if (tmp.getValue().equals(lastPlatformValue)) {
                    lastPlatform = tmp;
                    break;
                }
            }

            // A history platform that is in the excluded list is dropped here. Only one outside
            // that list switches to the history layout below.
            if (lastPlatform != null) {
                // The list comes from AccountSdkFacade for the current client configs. Membership
                // in it, not in excludedPlatforms, is what clears lastPlatform.
                List<AccountSdkPlatform> platforms12 =
                        AccountSdkFacade.getPlatformsForConfigs(configs);
                if (platforms12.contains(lastPlatform)) {
                    lastPlatform = null;
                }
            }
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("lastPlatform :" + lastPlatform);
        }
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.getIconInfo();
        AccountSdkConfigBean.EnAndZh enAndZh;
        // Each page code reads its own icon-info entry. Both 260 and 131 use the email list, and
        // any other code falls back to page_ex_login_history.
        if (pageType == 129) {
            enAndZh = iconInfo.page_sms;
        } else if (pageType == 128) {
            enAndZh = iconInfo.page_login;
        } else if (pageType == 130) {
            enAndZh = iconInfo.page_phone;
        } else if (pageType == 260 || pageType == 131) {
            enAndZh = iconInfo.page_email;
        } else {
            enAndZh = iconInfo.page_ex_login_history;
        }

        // An empty or missing locale entry leaves platforms null, and then nothing below is drawn.
        String authList = useChinese ? enAndZh.zh : enAndZh.en;

        AccountSdkPlatform[] platforms = null;
        //如果平台列表配置了
        if (!TextUtils.isEmpty(authList)) {
            // Entries must be bare integers, because parseInt throws on anything else, spaces
            // included. Example: "3,1,99" keeps the platforms for codes 3 and 1 in that order if
            // both exist and are allowed, while 99 is dropped when no platform has that code.
            if (authList.contains(",")) {
                String[] authArray = authList.split(",");
                List<AccountSdkPlatform> authedPlatformList = new ArrayList<>();
                for (String authPlatformStr : authArray) {
                    int keyCode = Integer.parseInt(authPlatformStr);
                    AccountSdkPlatform platform = findPlatformByCode(keyCode);
                    if (platform != null && isAllowed(platform)) {
                        authedPlatformList.add(platform);
                    }
                }
                platforms = authedPlatformList.toArray(new AccountSdkPlatform[authedPlatformList.size()]);
            } else if (authList.matches("\\d*")) {
                int keyCode = Integer.parseInt(authList);
                AccountSdkPlatform platform = findPlatformByCode(keyCode);
                if (platform != null && isAllowed(platform)) {
                    platforms = new AccountSdkPlatform[]{platform};
                }
            }
        }

        // With no usable platforms, nothing is drawn and the stored platform fields keep their
        // previous values.
        if (platforms != null && platforms.length > 0) {
            //如果没有配置最近登录，则原样展示列表
            if (lastPlatform == null) {
                // No history: the first configured platform fills the logo, becomes
                // currentPlatform, and selectedPlatform is cleared.
                showPlatformIcons(platforms, null, platforms[0]);
                if (nameView != null) {
                    nameView.setText(AccountSdkPlatform.getPlatformName(activity, platforms[0]));
                }
            } else {//如果配置了最近登录，则显示登录历史
                // Marked even if the recent user can no longer be read below, in which case
                // nameView keeps its old text.
                historyShown = true;
                FragmentActivity activity = this.activity;
                if (nameView != null) {
                    AccountSdkUserHistoryBean user = UserHistory.getRecentUser();
                    if (user != null) {
                        // Overrides the label style with a 14sp size and dark text so the user's
                        // name, not a platform name, is shown.
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(14.0f));
                        nameView.setTextColor(activity.getResources().getColor(R.color.color333333));
                        nameView.setText(user.getScreen_name());

                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            Context applicationContext = activity.getApplicationContext();
                            try {
                                // The avatar is fetched asynchronously by URL; the callback gets
                                // this panel plus both contexts. A malformed URL only prints the
                                // stack trace, and the name stays shown without an avatar.
                                BitmapLoader.loadBitmap(new URL(user.getAvatar()), new PlatformImageCallback(this, activity, applicationContext));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //将最近登录的平台排除到配置平台列表中
                String lastPlatformName = AccountSdkPlatform.getPlatformName(this.activity, lastPlatform);
                // The history platform is both the selected and the current platform, so it fills
                // the logo and a later click on it is reported as a switch login. It need not be
                // in the configured list.
                showPlatformIcons(platforms, lastPlatform, lastPlatform);
            }
        }
    }

    /**
     * Adapter for the horizontal list used when no fixed row applies. It computes one shared
     * spacing from the container width so that few items spread across the width and many items
     * show partly, hinting at scrolling.
     */
    public class PlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Snapshot of the array length at construction; a null array yields an empty list.
         */
        public final int count;
        public final int itemSize;
        public final int edgeSpacing;
        public int containerWidth;
        public final AccountSdkPlatform[] platforms;

        public PlatformAdapter(AccountSdkPlatform[] platforms, int itemWidth, ViewGroup container) {
            this.platforms = platforms;
            this.count = platforms == null ? 0 : platforms.length;

            // Fixed 64dp cell width that all spacing math is based on.
            itemSize = DensityUtils.dp2px(64f);
            edgeSpacing = itemWidth - DensityUtils.dp2px(12f);
            // Starts at the full screen width and is replaced by the container's real width once
            // it lays out.
            containerWidth = container.getContext().getResources().getDisplayMetrics().widthPixels;
            if (layoutChangeListener != null) {
                container.removeOnLayoutChangeListener(layoutChangeListener);
            }
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only width changes matter; height-only layout passes leave the stored width
                    // alone.
                    if (right - left != oldRight - oldLeft) {
                        containerWidth = right - left;
                    }
                }
            };
            container.addOnLayoutChangeListener(layoutChangeListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View vg = inflater.inflate(R.layout.accountsdk_platform_dialog_item, parent, false);
            return new RecyclerView.ViewHolder(vg) {
            };
        }

        /**
         * Computed once, on the first bind with a known width, then reused for every item. A
         * result of 0 is recomputed on the next bind.
         */
        public int spacing;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView nameView = holder.itemView.findViewById(R.id.tv_platform_name);
            ImageView iconView = holder.itemView.findViewById(R.id.iv_platform_logo);
            AccountSdkPlatform platform = platforms[position];
            nameView.setText(AccountSdkPlatform.getPlatformName(PlatformLoginPanel.this.activity, platform));
            AccountSdkPlatform.setImageResource(platform, iconView);

            // Name and icon get the same tag and listener, so tapping either starts the same
            // login.
            bindPlatformClick(platform, nameView);
            bindPlatformClick(platform, iconView);

            //计算间距
            final int count = getItemCount();
            if (containerWidth > 0 && spacing == 0) {
                if (count > 4) {
                    // More than four items: the width fits four and a half cells. At 1080px width,
                    // 192px cells and 24px edge spacing, this gives (1080 - 864 - 24) / 4 / 2 =
                    // 24px per side.
                    spacing = (int) ((containerWidth - itemSize * 4.5 - edgeSpacing) / 4 / 2);
                } else if (count == 2) {
                    // Two items ignore edgeSpacing. At 1080px width and 192px cells, spacing is
                    // (1080 - 384) / 6 = 116. Each cell is then 424px wide and the two outer
                    // margins add 116 each, which fills exactly 1080.
                    spacing = (containerWidth - itemSize * count) / 6;
                } else if (count > 1) {
                    // Three or four items share what remains after the cells and both edges. At
                    // 1080px width, 192px cells, 24px edges and three items: (1080 - 576 - 48) / 2
                    // / 2 = 114. A single item never sets spacing because it fills the width
                    // instead.
                    spacing = (containerWidth - itemSize * count - edgeSpacing * 2) / (count - 1) / 2;
                }
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (count == 1) {
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (count == 2) {
                params.width = itemSize + spacing * 2;
                if (position == 0) params.leftMargin = spacing;
                else params.leftMargin = 0;
                if (position == 1) params.rightMargin = spacing;
                else params.rightMargin = 0;
            } else if (position == 0 || position == count - 1) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (position == 0) params.leftMargin = edgeSpacing;
                else params.leftMargin = spacing;
                if (position == count - 1) params.rightMargin = edgeSpacing;
                else params.rightMargin = spacing;
            } else {
                params.width = itemSize + spacing * 2;
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Stores the platform as the view's tag and attaches the one shared platformClickListener, so
     * many views share a listener and differ only by tag.
     */
    public void bindPlatformClick(AccountSdkPlatform platform, View iconView) {
        iconView.setTag(platform);
        iconView.setOnClickListener(platformClickListener);
    }

    /**
     * @param platforms 经过过滤的平台，包含了当前登录方式
     * @param last      历史登录的平台
     */
    public final void showPlatformIcons(@NonNull AccountSdkPlatform[] platforms, @Nullable AccountSdkPlatform last, @NonNull AccountSdkPlatform receivePlatform) {
        // The logo is wired only when both the label and the logo exist.
        if (nameView != null && logoView != null) {
            AccountSdkPlatform.setImageResource(receivePlatform, logoView);
            bindPlatformClick(receivePlatform, logoView);
        }
        this.platforms = platforms;
        selectedPlatform = last;
        currentPlatform = receivePlatform;
        // AD_HALF_SCREEN always draws a fixed row of black-style icons, whatever pageType is.
        if (sceneType == SceneType.AD_HALF_SCREEN) {
            LinearLayout platformWrapper = platformContainer;
            if (platformWrapper.getChildCount() > 0) {
                platformWrapper.removeAllViews();
            }
            AccountSdkPlatform currentPlatform = this.currentPlatform;
            int rowSize = 3;
            for (AccountSdkPlatform platform : platforms) {
                // The row grows to four slots only when Huawei login is supported and Huawei is in
                // the list.
                if (HuaweiSupport.isHuaweiSupported() && platform.getCode() == AccountSdkPlatform.HUAWEI.getCode()) {
                    rowSize = 4;
                }
            }
            // The cap counts the whole array, including a current platform that may be skipped.
            // With three platforms, a logo view and the current one among them, only two icons are
            // drawn.
            rowSize = Math.min(rowSize, platforms.length);
            // Tighter gaps for four icons: 16dp, otherwise 32dp, applied only before the second
            // and later icons.
            float margin = rowSize == 4 ? 16f : 32f;

            LayoutInflater inflater = LayoutInflater.from(activity);
            int count = 0;
            for (AccountSdkPlatform platform : platforms) {
                //有 logo 视图时跳过当前平台
                if (logoView == null || platform != currentPlatform) {
                    ImageView iconView = (ImageView) inflater.inflate(R.layout.accountsdk_platform_dialog_black_item, platformWrapper, false);
                    AccountSdkPlatform.setImageResourceBlack(platform, iconView);
                    bindPlatformClick(platform, iconView);
                    platformWrapper.addView(iconView);
                    if (count > 0) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
                        params.leftMargin = DensityUtils.dp2px(margin);
                        iconView.setLayoutParams(params);
                    }
                    count++;
                    // Stop once the row is full; later platforms are not shown in this layout.
                    if (count >= rowSize) break;
                }
            }
        } else if (sceneType == SceneType.FULL_SCREEN) {
            // Page 132 gets a fixed row of name-and-icon items with no margins. Other full-screen
            // pages get the scrollable list.
            if (pageType == 132) {
                LinearLayout platformContainer = this.platformContainer;
                if (platformContainer.getChildCount() > 0) {
                    platformContainer.removeAllViews();
                }

                AccountSdkPlatform currentPlatform = this.currentPlatform;

                int rowSize = 3;
                for (AccountSdkPlatform platform : platforms) {
                    if (HuaweiSupport.isHuaweiSupported() && platform.getCode() == AccountSdkPlatform.HUAWEI.getCode()) {
                        rowSize = 4;
                    }
                }
                rowSize = Math.min(rowSize, platforms.length);
                LayoutInflater inflater = LayoutInflater.from(this.activity);

                int i1 = 0;
                for (AccountSdkPlatform platform : platforms) {
                    if (logoView == null || platform != currentPlatform) {
                        View vg = inflater.inflate(R.layout.accountsdk_platform_item, platformContainer, false);
                        TextView nameView = vg.findViewById(R.id.tv_platform_name);
                        ImageView iconView = vg.findViewById(R.id.iv_platform_logo);
                        nameView.setText(AccountSdkPlatform.getPlatformName(activity, platform));
                        AccountSdkPlatform.setImageResource(platform, iconView);
                        // The whole item view is clickable here, not the name and icon separately
                        // as in the adapter.
                        bindPlatformClick(platform, vg);
                        platformContainer.addView(vg);
                        i1++;
                        if (i1 >= rowSize) break;
                    }
                }
            } else {
                showPlatformList(this.platformContainer);
            }
        } else if (sceneType == SceneType.HALF_SCREEN) {
            // Same fixed row as full screen but with the dialog item layout and a 16dp left margin
            // between items.
            if (pageType == 132) {
                LinearLayout platformContainer = this.platformContainer;
                if (platformContainer.getChildCount() > 0) {
                    platformContainer.removeAllViews();
                }

                AccountSdkPlatform currentPlatform = this.currentPlatform;

                int rowSize = 3;
                for (AccountSdkPlatform platform : platforms) {
                    if (HuaweiSupport.isHuaweiSupported() && platform.getCode() == AccountSdkPlatform.HUAWEI.getCode()) {
                        rowSize = 4;
                    }
                }
                rowSize = Math.min(rowSize, platforms.length);
                LayoutInflater inflater = LayoutInflater.from(this.activity);

                int i1 = 0;
                for (AccountSdkPlatform platform : platforms) {
                    if (logoView == null || platform != currentPlatform) {
                        View vg = inflater.inflate(R.layout.accountsdk_platform_dialog_item, platformContainer, false);
                        TextView nameView = vg.findViewById(R.id.tv_platform_name);
                        ImageView iconView = vg.findViewById(R.id.iv_platform_logo);
                        nameView.setText(AccountSdkPlatform.getPlatformName(activity, platform));
                        AccountSdkPlatform.setImageResource(platform, iconView);
                        bindPlatformClick(platform, vg);
                        platformContainer.addView(vg);
                        if (i1 > 0) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vg.getLayoutParams();
                            params.leftMargin = DensityUtils.dp2px(16f);
                            vg.setLayoutParams(params);
                        }
                        i1++;
                        if (i1 >= rowSize) break;
                    }
                }
            } else {
                // Scene types other than the three handled here leave the container untouched.
                showPlatformList(this.platformContainer);
            }
        }
    }

    /**
     * Chooses the Chinese or English entry of the configured platform list.
     */
    public final boolean useChinese;

    /**
     * One listener per panel, constructed with this panel and shared by every platform view.
     */
    public final View.OnClickListener platformClickListener = new PlatformClickListener(this);

    public final void onPlatformClick(AccountSdkPlatform platform) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("Click Platform " + platform);
        }
        //点击登录时，先判断是否同意了协议
        if (ruleViewModel != null) {
            if (!PrivacyAgreementState.agreed) {
                ruleViewModel.updateOnAgreeClick(new PlatformSelectAction(this, platform));
                return;
            }
        }

        // A click on the history platform is reported as a switch-login event before the normal
        // per-platform event.
        boolean switchLogin = selectedPlatform != null && platform == selectedPlatform;
        if (switchLogin) {
            StatisticsUtil.reportEvent(sceneType, "2", "2", "C2A2L9", platform.name());
        }
        switch (platform) {
            case SINA:
                loginWith(AccountSdkPlatform.SINA);
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L3");
                break;
            case FACEBOOK:
                loginWith(AccountSdkPlatform.FACEBOOK);
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L4");
                break;
            case WECHAT:
                // A missing client app only shows a toast, but the click statistic is still
                // reported.
                if (!AppUtils.isPackageInstalled("com.tencent.mm")) {
                    fragment.showToastRes(R.string.accountsdk_login_wechat_uninstalled);
                } else {
                    loginWith(AccountSdkPlatform.WECHAT);
                }
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L1");
                break;
            case QQ:
                if (!AppUtils.isPackageInstalled("com.tencent.mobileqq")) {
                    fragment.showToastRes(R.string.accountsdk_login_qq_uninstalled);
                } else {
                    loginWith(AccountSdkPlatform.QQ);
                }
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L2");
                break;
            case GOOGLE:
                loginWith(AccountSdkPlatform.GOOGLE);
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L5");
                break;
            case EMAIL:
                AccountSdkLoginEmailActivity.start(activity, loginSession);
                break;
            case PHONE_PASSWORD:
                StatisticsUtil.reportEvent(sceneType, "2", "2", "C2A2L12", "page=login");
                AccountSdkLoginPhoneActivity.start(activity, loginSession);
                break;
            case SMS: {
                FragmentActivity activity = this.activity;
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L6");
                // Page 128 always goes to the plain SMS page. Other pages use the quick-login path
                // when a quick-login phone is known.
                boolean hasQuickFeature = pageType == 128;
                if (sceneType == SceneType.HALF_SCREEN) {
                    LoginFlowHost host = fragment.getHostCallback();
                    // Without a host the flow leaves by starting an activity and finishing this
                    // one. With a host it replaces this fragment and the activity stays.
                    if (host == null) {
                        String quickLoginPhone = QuickLoginUtil.getQuickLoginPhone(activity);
                        if (hasQuickFeature || TextUtils.isEmpty(quickLoginPhone)) {
                            AccountSdkLoginScreenSmsActivity.start(activity, loginSession);
                        } else {
                            loginSession.setQuickPhone(quickLoginPhone);
                            Intent intent = new Intent(activity, AccountSdkLoginScreenActivity.class);
                            // The session, now holding the quick-login phone, travels to the new
                            // activity inside the intent.
                            loginSession.serialize(intent);
                            if (!(activity instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent);
                        }
                        activity.finish();
                    } else {
                        if (hasQuickFeature || TextUtils.isEmpty(QuickLoginUtil.getQuickLoginPhone(activity))) {
                            SmsLoginFragment next = new SmsLoginFragment();
                            host.replaceFragment(fragment, next);
                        } else {
                            QuickLoginFragment next = new QuickLoginFragment();
                            host.replaceFragment(fragment, next);
                        }
                    }
                } else {
                    // Outside half screen, the next activity is started without finishing the
                    // current one.
                    String quickLoginPhone = QuickLoginUtil.getQuickLoginPhone(activity);
                    if (hasQuickFeature || TextUtils.isEmpty(quickLoginPhone)) {
                        AccountSdkLoginSmsActivity.start(activity, loginSession);
                    } else {
                        loginSession.setQuickPhone(quickLoginPhone);
                        Intent intent = new Intent(activity, AccountSdkLoginActivity.class);
                        loginSession.serialize(intent);
                        if (!(activity instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            case HUAWEI:
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L15");
                loginWith(AccountSdkPlatform.HUAWEI);
                break;
            case YY_LIVE: {
                StatisticsUtil.reportAd(sceneType, "2", "2", "C2A2L13");
                Activity activity = this.activity;
                MTYYSDK.Companion companion = MTYYSDK.Companion;
                // Without network the click only reports the statistic and does nothing else.
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (AccountSdkFacade.isLoggedIn()) {
                        String openAccessToken = AccountSdkFacade.getOpenAccessToken();
                        // A stored open token is used at once. Otherwise one is requested from the
                        // server, and the request's handler takes over with a LoginCallback.
                        if (TextUtils.isEmpty(openAccessToken)) {
                            // 本地没有令牌时向服务端请求
                            LoginCallback callback = new LoginCallback(activity, null);
                            RequestSpec request = new RequestSpec();
                            String accessToken = AccountSdkFacade.getAccessToken();
                            request.setUrl(AccountSdkFacade.getServerUrl() + "/yy/open_access_token.json");
                            if (!TextUtils.isEmpty(accessToken)) {
                                // The account access token is sent as a header only when present,
                                // and is also passed into the signed parameters.
                                request.headers.put("Access-Token", accessToken);
                            }
                            HashMap<String, String> commonParams = CommonRequestParams.buildDefaultParams();
                            commonParams.put("client_secret", AccountSdkFacade.getClientSecret());
                            CommonRequestParams.addSignedParams(request, false, accessToken, commonParams, false);
                            HttpManager httpManager = CommonRequestParams.getNetworkClient();
                            AccessTokenHandler handler = new AccessTokenHandler(callback);
                            httpManager.bindCallback(request, handler);
                            httpManager.enqueue(request, handler, httpManager.client);
                            // Leaves the switch: the token request is asynchronous, so neither the
                            // local token login nor the authorization below runs.
                            break;
                        }
                        activity.runOnUiThread(new LoginTask(openAccessToken, null));
                        break;
                    }
                    // Not logged in: initialise the YY SDK and start its authorization through an
                    // ActivityLauncher.
                    companion.init();
                    companion.authorize(new ActivityLauncher(null, activity));
                }
                break;
            }
        }
    }

    public final void loginWith(AccountSdkPlatform platform) {
        final FragmentActivity activity = this.activity;
        // Without network a toast is shown and nothing else happens.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            fragment.showToastRes(R.string.accountsdk_error_network);
            return;
        }
        // Login is delegated entirely to the configured PlatformLoginListener. When none is set,
        // the click has no further effect.
        final PlatformLoginListener listener = AccountSdkFacade.config.platformLoginListener;
        if (listener != null) {
            listener.onPlatformLogin(activity, null, platform, 0);
            return;
        }
    }
}
