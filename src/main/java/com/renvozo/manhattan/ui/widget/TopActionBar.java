/*
 * Builds a top bar by inflating the bar layout, binding it through data binding and adding the
 * bound root to this layout. The constructor sizes the title row to 44 dp, then grows the outer
 * bar by the status bar height and gives that height to a spacer, so the title row sits below the
 * status bar. The setters each forward to one or more bound child views; binding is public, so
 * callers can also reach the views directly.
 */
package com.renvozo.manhattan.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicBarActionTopBinding;

import app.statusbar.StatusBarUtils;
import app.locale.DensityUtils;

public class TopActionBar extends RelativeLayout {
    public ViewBasicBarActionTopBinding binding;

    public TopActionBar(Context context) {
        this(context, null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the root's XML layout params; addView below gives it
        // this RelativeLayout's default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_basic_bar_action_top, null);
        // DataBindingUtil.bind matches the root's tag against the layout tag of the generated
        // binding, so the tag must be set before binding.
        view.setTag("layout/view_basic_bar_action_top_0");
        binding = DataBindingUtil.bind(view);
        int with = DensityUtils.dp2px(44.0F);
        int statusHigh = StatusBarUtils.getStatusBarHeight(context);
        // Order matters: setTitleBar replaces layoutTopBar's params with fresh ones, so it must
        // run before setStatusBar adds to that height. If dp2px yields 132 px and the status bar
        // is 72 px, the top bar ends at 204 px.
        setTitleBar(with);
        setStatusBar(statusHigh);
        addView(view);
    }

    private void setStatusBar(int statusHigh) {
        binding.viewStatusBar.setVisibility(View.GONE);
        // The second call wins, so the status spacer is always left visible.
        binding.viewStatusBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams param = binding.viewStatusBar.getLayoutParams();
        param.height = statusHigh;
        binding.viewStatusBar.setLayoutParams(param);
        ViewGroup.LayoutParams layoutParams = binding.layoutTopBar.getLayoutParams();
        // Adds to the height setTitleBar just set, so the outer bar covers both the status spacer
        // and the title row.
        layoutParams.height += statusHigh;
        binding.layoutTopBar.setLayoutParams(layoutParams);
    }

    private void setTitleBar(int titleHigh) {
        // New MATCH_PARENT params replace any width or height from the XML for the outer bar.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, titleHigh);
        layoutParams.height = titleHigh;
        binding.layoutTopBar.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams titleBarParam = binding.layoutTitleBar.getLayoutParams();
        titleBarParam.height = titleHigh;
        binding.layoutTitleBar.setLayoutParams(titleBarParam);
    }

    public void setTitleText(String text) {
        binding.tvTitle.setText(text);
    }

    public void setTitleTextColor(int color) {
        binding.tvTitle.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        // The size is read as sp, so it scales with the user's font setting.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleVisibility(int visibility) {
        binding.tvTitle.setVisibility(visibility);
    }

    public void setIvLeftTint(@ColorRes int id) {
        // Resolves a color resource id, not a color value, and tints only the left icon.
        ColorStateList csl = getResources().getColorStateList(id);
        binding.ivLeft.setImageTintList(csl);
    }

    public void setTvRightColor(int color) {
        binding.tvRight.setTextColor(color);
    }

    public void setTvRightSelected(boolean isSelected) {
        binding.tvRight.setSelected(isSelected);
    }

    public void setIvLeftVisibility(int visibility) {
        binding.ivLeft.setVisibility(visibility);
    }

    public void setTvRightVisibility(int visibility) {
        binding.tvRight.setVisibility(visibility);
    }

    public void setImageViewRight(int resId) {
        // Showing the icon here means callers need no separate visibility call.
        binding.ivRight.setImageDrawable(getResources().getDrawable(resId));
        binding.ivRight.setVisibility(VISIBLE);
    }

    public void setIvRightVisibility(int visibility) {
        binding.ivRight.setVisibility(visibility);
    }

    public void setTvRight(String text) {
        binding.tvRight.setText(text);
        binding.tvRight.setVisibility(VISIBLE);
    }

    public void setOnClickListenerBack(View.OnClickListener onClickListenerBack) {
        binding.ivLeft.setOnClickListener(onClickListenerBack);
    }

    /**
     * One listener serves all three right-side views, whichever of them is shown.
     */
    public void setOnClickListenerRight(View.OnClickListener onClickListenerRight) {
        binding.tvRight.setOnClickListener(onClickListenerRight);
        binding.tvRightWithCorners.setOnClickListener(onClickListenerRight);
        binding.ivRight.setOnClickListener(onClickListenerRight);
    }

    public void setBackgroundAlpha(float alpha) {
        // Only the background child fades, so the title and icons keep full opacity.
        binding.viewBackground.setAlpha(alpha);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the background child rather than this layout, so setBackgroundAlpha controls how
        // visible the color is.
        binding.viewBackground.setBackgroundColor(color);
    }

    public void setBottomLineVisibility(int visibility) {
        binding.viewBottomLine.setVisibility(visibility);
    }

    public void setBottomLineAlpha(float alpha) {
        binding.viewBottomLine.setAlpha(alpha);
    }

    public void setTvRightWithCorners(String text) {
        binding.tvRightWithCorners.setText(text);
        binding.tvRightWithCorners.setVisibility(VISIBLE);
    }
}
