/*
 * Builds the account screens' top bar from an inflated layout, styles it in the constructor from
 * AccountSdkFacade.getUser() and AccountConfigReader values, and keeps the title's left margin in
 * step with the width of the left menu area. Title placement runs through titleHandler: setTitle
 * and the left menu layout listener call sendTitleUpdate, which queues one MSG_TITLE_CHANGE
 * message whose bundle carries the title and right title, and the handler passes them to
 * updateTitleMargin. barWidth, screenWidth and defaultMargin are the state updateTitleMargin
 * reads, and barWidth stays 0 until the left menu area has been laid out.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountConfigReader;
import app.locale.DensityUtils;
import app.pkg.ResourceUtil;
import app.util.StringHelper;

/**
 * 自定义的TopBar。
 * 标题自适应宽度。
 */
public class AccountSdkTopBar extends RelativeLayout {
    public static boolean enabled = false;
    public RelativeLayout topBarLayout;
    // 左侧按钮区
    public ViewGroup leftMenuLayout;
    // 左侧菜单项
    public TextView leftMenuView;
    // 左侧主按钮区
    public RelativeLayout leftMenuContainer;
    // 左侧副按钮区
    public TextView leftMenuSubView;
    // 标题
    public TextView titleView;
    public TextView rightTitleView;

    /**
     * Width in pixels of leftMenuLayout, written only by layoutChangeListener; updateTitleMargin
     * reserves this much space beside the title.
     */
    public int barWidth;
    /**
     * Last title given to setTitle, or the title view's text picked up on a layout change when
     * none was set; it is replayed whenever the left menu width changes.
     */
    public CharSequence title;
    public int screenWidth;
    /**
     * 15 dp converted to pixels for this display, added after barWidth when the title is too wide
     * for the free space.
     */
    public float defaultMargin;
    /**
     * Starts empty and nothing in this class assigns it, so title updates carry no right title
     * unless it is set from outside.
     */
    public CharSequence rightTitle = "";

    private static final int MSG_TITLE_CHANGE = 1;
    /**
     * Delay in milliseconds before a layout-triggered title update runs.
     */
    private static final int UPDATE_TITLE_DELAYED = 400;
    /**
     * 标题会根据标题宽度和左右按钮的宽度select居中还是撑满.
     */
    public Handler titleHandler = new Handler() {
        // Runs on the looper of the thread that created the view; a missing "title" key arrives as
        // null and makes updateTitleMargin return without touching the margin.
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TITLE_CHANGE) {
                Bundle b = msg.getData();
                updateTitleMargin(AccountSdkTopBar.this, b.getString("title"), b.getString("rightTitle"));
            }
        }

    };
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener is registered on leftMenuLayout, so this is the left menu area's width,
            // not the whole bar's.
            int barW = right - left;
            // Only a real width change does work, so repeated layouts at the same size do not keep
            // queueing title updates.
            if (barWidth != barW) {
                barWidth = barW;
                if (titleView != null) {
                    if (TextUtils.isEmpty(title)) {
                        title = titleView.getText();
                    }
                    // Delayed by 400 ms; another update inside that window replaces the pending
                    // message and is sent at once.
                    sendTitleUpdate(title, rightTitle, true);
                }
            }
        }
    };
    public static final int leftMenuRlId = R.id.tvw_leftmenu_rl;
    public static final int leftMenuSubId = R.id.tvw_leftmenu_sub;
    public static final int rightTitleId = R.id.tvw_right_title;


    public AccountSdkTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtils.getScreenWidth(context);
        defaultMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children, so they must follow this call.
        inflater.inflate(R.layout.accountsdk_top_bar, this, true);
        topBarLayout = (RelativeLayout) findViewById(R.id.rlayout_topbar);
        leftMenuView = (TextView) findViewById(R.id.tvw_leftmenu);
        ImageView leftMenuIconView = (ImageView) findViewById(R.id.tvw_leftmenu_iv);
        titleView = (TextView) findViewById(R.id.tvw_title);
        rightTitleView = (TextView) findViewById(R.id.tvw_right_title);
        leftMenuLayout = (ViewGroup) findViewById(R.id.layout_left_menu);
        leftMenuLayout.addOnLayoutChangeListener(layoutChangeListener);
        leftMenuContainer = (RelativeLayout) findViewById(R.id.tvw_leftmenu_rl);
        leftMenuSubView = (TextView) findViewById(R.id.tvw_leftmenu_sub);
        //处理线条的显示和颜色
        View lineView = findViewById(R.id.account_tvw_line_v);

        // With no user config the divider line is shown; its color changes only for a positive
        // color resource id.
        boolean showLine = AccountSdkFacade.getUser() != null ? AccountSdkFacade.getUser().lineVisible : true;
        if (showLine) {
            lineView.setVisibility(VISIBLE);
            int lineColorId = AccountSdkFacade.getUser() == null ? 0 : AccountSdkFacade.getUser().lineColor;
            if (lineColorId > 0) {
                lineView.setBackgroundColor(ResourceUtil.getColor2(lineColorId));
            }
        } else {
            lineView.setVisibility(GONE);
        }

        //进行颜色和图片的相关设置
        if (AccountConfigReader.getMaxLength() > 0) {
            // Each AccountConfigReader value in the steps below is used only when positive, and
            // then as a resource id: getMaxLength gives the inner bar's background color,
            // getTimeoutSeconds the left icon image and getMinLength the title color.
            topBarLayout.setBackgroundColor(ResourceUtil.getColor2(AccountConfigReader.getMaxLength()));
        }

        if (AccountConfigReader.getTimeoutSeconds() > 0) {
            leftMenuIconView.setImageResource(AccountConfigReader.getTimeoutSeconds());
        }

        int leftMenuIconId = AccountSdkFacade.getUser() == null ? 0 : AccountSdkFacade.getUser().leftMenuIcon;
        if (leftMenuIconId > 0) {
            // A drawable lookup failure is printed and skipped, leaving the sub menu view without
            // an icon.
            try {
                Drawable icon = getResources().getDrawable(leftMenuIconId);
                // The icon goes on the left side of leftMenuSubView, drawn at its intrinsic size.
                leftMenuSubView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AccountConfigReader.getMinLength() > 0) {
            titleView.setTextColor(ResourceUtil.getColor2(AccountConfigReader.getMinLength()));
        }

        if (AccountConfigReader.getIntervalSeconds() > 0) {
            // One resource colors both the main and the sub left menu text.
            applyTextColor(leftMenuView, AccountConfigReader.getIntervalSeconds());
            applyTextColor(leftMenuSubView, AccountConfigReader.getIntervalSeconds());
        }

        //进行左侧主按钮区的显示和位置的设置
        boolean hideLeftMenu = AccountSdkFacade.getUser() == null ? false : AccountSdkFacade.getUser().hideLeftMenu;
        // Hiding affects only leftMenuView; leftMenuContainer and the sub view keep their
        // visibility.
        if (hideLeftMenu) {
            leftMenuView.setVisibility(View.GONE);
        } else {
            int LeftMenuIconMarginLeft = AccountSdkFacade.getUser() == null ? 0 : AccountSdkFacade.getUser().leftMenuMarginLeft;
            if (LeftMenuIconMarginLeft > 0) {
                // The cast needs leftMenuView's parent to be a RelativeLayout; the configured
                // value becomes a left margin in pixels.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftMenuView.getLayoutParams();
                params.leftMargin = AccountSdkFacade.getUser() != null ? AccountSdkFacade.getUser().leftMenuMarginLeft : 0;
                leftMenuView.setLayoutParams(params);
            }
        }

        //进行左侧主按钮父布局位置的设置
        if (AccountConfigReader.getRetryCount() > 0) {
            // The cast needs leftMenuContainer's parent to be a LinearLayout; when the container
            // has no params yet, new wrap-width, match-height params are made to carry the margin
            // from getRetryCount.
            LinearLayout.LayoutParams rightMenuparams = (LinearLayout.LayoutParams) leftMenuContainer.getLayoutParams();
            if (rightMenuparams != null) {
                rightMenuparams.leftMargin = AccountConfigReader.getRetryCount();
            } else {
                rightMenuparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenuparams.leftMargin = AccountConfigReader.getRetryCount();
                leftMenuContainer.setLayoutParams(rightMenuparams);
            }
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountSdkTopBar);
        // Both texts come from the XML attributes; a missing attribute sets empty text, replacing
        // whatever text the inflated layout had.
        applyStyledText(titleView, ta, R.styleable.AccountSdkTopBar_account_barTitle);
        applyStyledText(leftMenuView, ta, R.styleable.AccountSdkTopBar_account_leftMenu);
        // The TypedArray must be recycled only after its last read.
        ta.recycle();
    }

    /**
     * Positions the title by its left margin. Free width is the screen width minus barWidth and
     * minus either the right title's text width or a second barWidth. If the title does not fit,
     * the margin is barWidth plus defaultMargin so the title starts just past the left area;
     * otherwise StringHelper.divLerpFloat derives it from the free width, the title width, 2.0 and
     * barWidth.
     */
    public static void updateTitleMargin(AccountSdkTopBar topBar, String title, String rightTitle) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Measured with each view's current paint, so the text size and typeface already set on
        // the views count.
        float titleTextW = StaticLayout.getDesiredWidth(title, topBar.titleView.getPaint());
        float rightTitleTextW = 0;
        if(!TextUtils.isEmpty(rightTitle)) {
            rightTitleTextW = StaticLayout.getDesiredWidth(rightTitle, topBar.rightTitleView.getPaint());
        }
        float aviTextW;
        if(rightTitleTextW != 0) {
            aviTextW = topBar.screenWidth - topBar.barWidth - rightTitleTextW;
        } else {
            aviTextW = topBar.screenWidth - topBar.barWidth*2;
        }
        // Example: screenWidth 1080, barWidth 200 and no right title give 680 free; a 700 px title
        // takes this branch and gets a margin of 200 plus defaultMargin.
        if (aviTextW < titleTextW) {
            float margin = topBar.barWidth + topBar.defaultMargin;
            topBar.setTitleMarginLeftValue((int) margin);
        } else {
            int leftMargin = (int) StringHelper.divLerpFloat(aviTextW, titleTextW, 2.0F, topBar.barWidth);
            topBar.setTitleMarginLeftValue(leftMargin);
        }
    }

    /**
     * Does nothing when the title view has no layout params; the cast needs its parent to be a
     * RelativeLayout.
     */
    private void setTitleMarginLeftValue(int leftMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (params != null) {
            params.leftMargin = leftMargin;
            titleView.setLayoutParams(params);
        }
    }

    /**
     * Keeps at most one title message queued: a pending one is dropped and replaced by an
     * immediate message with the new values, whatever needDelayed says; only when none is pending
     * does needDelayed choose between a 400 ms delay and sending at once. Empty values are left
     * out of the bundle, so the handler reads null for them.
     */
    public final void sendTitleUpdate(CharSequence title, CharSequence rightTitle,  boolean needDelayed) {
        if (titleHandler.hasMessages(MSG_TITLE_CHANGE)) {
            titleHandler.removeMessages(MSG_TITLE_CHANGE);
            Message msg = titleHandler.obtainMessage(MSG_TITLE_CHANGE);
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(title)) {
                b.putString("title", title.toString());
            }
            if (!TextUtils.isEmpty(rightTitle)) {
                b.putString("rightTitle", rightTitle.toString());
            }
            msg.setData(b);
            titleHandler.sendMessage(msg);
        } else {
            Message msg = titleHandler.obtainMessage(MSG_TITLE_CHANGE);
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(title)) {
                b.putString("title", title.toString());
            }
            if (!TextUtils.isEmpty(rightTitle)) {
                b.putString("rightTitle", rightTitle.toString());
            }
            msg.setData(b);
            if (needDelayed) {
                titleHandler.sendMessageDelayed(msg, UPDATE_TITLE_DELAYED);
            } else {
                titleHandler.sendMessage(msg);
            }
        }
    }

    /**
     * top is the styleable index to read; a resource id of 0 means the attribute is absent.
     */
    public final void applyStyledText(TextView tvw, TypedArray ta, int top) {
        if (tvw == null || ta == null) {
            return;
        }
        int strId = ta.getResourceId(top, 0);
        tvw.setText(strId != 0 ? getResources().getString(strId) : "");
    }

    /**
     * color is a color resource id; a state list gives per-state colors, and if loading it fails
     * the plain color lookup is tried, whose exceptions reach the caller.
     */
    public final void applyTextColor(TextView tv, int color) {
        ColorStateList colorList = null;
        try {
            colorList = ResourceUtil.getResources().getColorStateList(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (colorList != null) {
            tv.setTextColor(colorList);
        } else {
            tv.setTextColor(ResourceUtil.getResources().getColor(color));
        }
    }

    /**
     * 获取左侧菜单项
     *
     * @return 菜单项
     */
    public TextView getLeftMenu() {
        return leftMenuView;
    }
    
    /**
     * 设置背景图片。(通过数字)
     *
     * @param res 资源ID
     */
    public void setBackground(int res) {
        // Non-positive ids are ignored; the drawable is set on both this view and the inner bar
        // layout.
        if (res > 0) {
            setBackgroundDrawable(this.getResources().getDrawable(res));
            if (topBarLayout != null) {
                topBarLayout.setBackgroundDrawable(getResources().getDrawable(res));
            }
        }
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // topBarLayout is null until the constructor has inflated the layout, so a call before
        // that changes only this view.
        setBackgroundDrawable(new ColorDrawable(color));
        if (topBarLayout != null) {
            topBarLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setOnClickLeftSubListener(View.OnClickListener listener) {
        leftMenuSubView.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Clicks go to the left menu container only, not to the whole bar.
        leftMenuContainer.setOnClickListener(listener);
    }
    public void setOnClickRighTitleListener(View.OnClickListener listener) {
        rightTitleView.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param str 字符串
     */
    public void setTitle(final CharSequence str) {
        // A null title is ignored; an empty one is stored but leaves the margin unchanged.
        if (str == null) {
            return;
        }
        this.title = str;
        if (titleView != null) {
            // The margin message is sent before the text is posted, so on titleHandler the margin
            // update runs first and the text is set afterwards from str.
            sendTitleUpdate(str, rightTitle, false);
            titleHandler.post(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(str.toString());

                }
            });
        }
    }

    public void setTitleMaxEms(int em) {
        if (titleView != null) {
            titleView.setMaxEms(em);
        }
    }
}
