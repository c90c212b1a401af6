package com.renvozo.manhattan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewTopActionBarBinding;

import app.statusbar.StatusBarUtils;
import app.locale.DensityUtils;
import app.utils.ResUtils;

/**
 * 自定义 TitleBar
 */
public class TopActionBar extends RelativeLayout {

  public ViewTopActionBarBinding binding;

  public TopActionBar(Context context) {
    this(context, null);
  }

  public TopActionBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TopActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflated with no parent, so the root's XML layout params are dropped, and addView below
    // applies default ones.
    View view = LayoutInflater.from(context).inflate(R.layout.view_top_action_bar, null);
    // DataBindingUtil.bind picks the generated binding class by this root tag, so it must match
    // the layout name.
    view.setTag("layout/view_top_action_bar_0");
    binding = DataBindingUtil.bind(view);

    int titleBarHeight = DensityUtils.dpToPx(44);
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
    // Order matters: setTitleBar replaces the title bar params with a fixed height, and
    // setStatusBar then adds to that height. At 3x density, 132 px plus a 72 px status bar gives
    // 204 px.
    setTitleBar(titleBarHeight);
    setStatusBar(statusBarHeight);

    addView(view);
  }

  /**
   * 设置 statusBar 高度
   *
   * @param statusBarHeight statusBar 高度
   */
  private void setStatusBar(int statusBarHeight) {
    // Ends VISIBLE whatever the XML state was.
    binding.statusBarView.setVisibility(View.GONE);
    binding.statusBarView.setVisibility(View.VISIBLE);
    ViewGroup.LayoutParams statusBarLayoutParams = binding.statusBarView.getLayoutParams();
    statusBarLayoutParams.height = statusBarHeight;
    binding.statusBarView.setLayoutParams(statusBarLayoutParams);

    ViewGroup.LayoutParams titleBarLayoutParams = binding.titleBarLayout.getLayoutParams();
    // Grows the title bar so that the status bar strip plus the 44dp content fit inside it.
    titleBarLayoutParams.height += statusBarHeight;
    binding.titleBarLayout.setLayoutParams(titleBarLayoutParams);
  }

  /**
   * 设置 TitleBar 内容 height
   *
   * @param titleBarHeight TitleBar 高度
   */
  private void setTitleBar(int titleBarHeight) {
    // A plain ViewGroup.LayoutParams carries only width and height, so any margins or
    // parent-specific rules from XML are dropped.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        titleBarHeight);
    layoutParams.height = titleBarHeight;
    binding.titleBarLayout.setLayoutParams(layoutParams);

    ViewGroup.LayoutParams imageLayoutParams = binding.rightLayout.getLayoutParams();
    imageLayoutParams.height = titleBarHeight;
    binding.rightLayout.setLayoutParams(imageLayoutParams);
  }

  /**
   * 设置背景
   *
   * @param backgroundColor 背景颜色
   */
  @Override
  public void setBackgroundColor(@ColorInt int backgroundColor) {
    // Colors the inner backgroundView, not this layout, so setBackgroundAlpha can fade the
    // background without fading the title or buttons.
    binding.backgroundView.setBackgroundColor(backgroundColor);
  }

  /**
   * 设置背景透明度
   *
   * @param alpha 透明度
   */
  public void setBackgroundAlpha(float alpha) {
    binding.backgroundView.setAlpha(alpha);
  }

  /**
   * 设置底部 line 隐藏/显示
   *
   * @param bottomLineVisibility visible
   */
  public void setBottomLineVisibility(int bottomLineVisibility) {
    binding.bottomLineView.setVisibility(bottomLineVisibility);
  }

  /**
   * 设置底部 line alpha
   *
   * @param bottomLineAlpha alpha
   */
  public void setBottomLineAlpha(float bottomLineAlpha) {
    binding.bottomLineView.setAlpha(bottomLineAlpha);
  }

  /**
   * 设置 back 隐藏/显示
   *
   * @param backVisibility visibility
   */
  public void setBackVisibility(int backVisibility) {
    binding.backButton.setVisibility(backVisibility);
  }

  /**
   * 设置点击监听回调
   *
   * @param listener OnClickListener
   */
  public void setOnClickListenerBack(OnClickListener listener) {
    binding.backButton.setOnClickListener(listener);
  }

  /**
   * 设置 Drawable 左侧
   *
   * @param drawableId drawable
   */
  public void setImageLeft(@DrawableRes int drawableId) {
    binding.backButton.setImageDrawable(ResUtils.getDrawable(drawableId));
  }

  /**
   * 设置点击监听回调
   *
   * @param listener OnClickListener
   */
  public void setOnClickListenerRight(OnClickListener listener) {
    // One listener serves all three right-side views, so it must tell them apart by the clicked
    // view.
    binding.rightText.setOnClickListener(listener);
    binding.rightCornersText.setOnClickListener(listener);
    binding.rightIcon.setOnClickListener(listener);
  }

  /**
   * 设置文字 status
   */
  public void setTextRightSelected(boolean selected) {
    binding.rightText.setSelected(selected);
  }

  /**
   * 设置 Text 右侧
   *
   * @param textRight color
   */
  public void setTextRightColor(@ColorInt int textRight) {
    binding.rightText.setTextColor(textRight);
  }

  /**
   * 设置 Text 右侧
   *
   * @param textRight text
   */
  public void setTextRight(String textRight) {
    // Setting the text also makes it visible.
    binding.rightText.setText(textRight);
    binding.rightText.setVisibility(View.VISIBLE);
  }

  /**
   * 设置 Text 右侧
   *
   * @param textRight text
   */
  public void setTextRightWithCorners(String textRight) {
    binding.rightCornersText.setText(textRight);
    binding.rightCornersText.setVisibility(View.VISIBLE);
  }

  /**
   * 设置 Text 隐藏/显示
   *
   * @param textRightVisibility visibility
   */
  public void setTextRightVisibility(int textRightVisibility) {
    binding.rightText.setVisibility(textRightVisibility);
  }

  /**
   * 设置 Drawable 右侧
   *
   * @param imageRightId drawable
   */
  public void setImageRight(@DrawableRes int imageRightId) {
    binding.rightIcon.setImageDrawable(ResUtils.getDrawable(imageRightId));
    binding.rightIcon.setVisibility(View.VISIBLE);
  }

  /**
   * 设置 Drawable 右侧 tint
   *
   * @param tint tint
   */
  public void setImageRightTint(@ColorRes int tint) {
    // Resolved without a theme, so theme-attribute colors in the state list are not applied.
    ColorStateList colorStateList = getResources().getColorStateList(tint);
    binding.rightIcon.setImageTintList(colorStateList);
  }

  /**
   * 设置 back tint
   *
   * @param tint tint
   */
  public void setBackTint(@ColorRes int tint) {
    ColorStateList colorStateList = getResources().getColorStateList(tint);
    binding.backButton.setImageTintList(colorStateList);
    // Also tints the right icon, which overrides an earlier setImageRightTint. Call
    // setImageRightTint after this one if the two should differ.
    binding.rightIcon.setImageTintList(colorStateList);
  }

  /**
   * 设置 Drawable 右侧 隐藏/显示
   *
   * @param imageRightVisibility visibility
   */
  public void setImageRightVisibility(int imageRightVisibility) {
    binding.rightIcon.setVisibility(imageRightVisibility);
  }

  /**
   * 设置 Title 文字
   *
   * @param textString text
   */
  public void setTitleText(String textString) {
    binding.titleText.setText(textString);
  }

  /**
   * 设置 title 文字 size
   *
   * @param sp sp
   */
  public void setTitleTextSize(float sp) {
    binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
  }

  /**
   * 设置 title 文字颜色
   *
   * @param color color
   */
  public void setTitleTextColor(@ColorInt int color) {
    binding.titleText.setTextColor(color);
  }

  /**
   * 设置 title text 隐藏/显示
   */
  public void setTitleVisibility(int visibility) {
    binding.titleText.setVisibility(visibility);
  }
}
