/*
 * Top bar on ConstraintLayout with a back button and a title text, whose height is fixed by a
 * dimension resource. updateBackButton swaps the back icon and, when the requested side changes,
 * moves the button to the other edge by rewriting its constraints. onLayout widens the title's
 * touch area once the title has been laid out.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.renvozo.library.account.R;

import app.locale.DensityUtils;

public class AccountSdkNewTopBar extends ConstraintLayout {
    public ImageButton backButton;
    public TextView rightTitleView;
    public boolean touchDelegateSet;
    /**
     * Records the side updateBackButton last placed the button on, starting as left, so repeated
     * calls for the same side skip the constraint rebuild.
     */
    public boolean backOnLeft = true;
    public static final int backButtonId = R.id.top_iv_back;
    public static final int titleId = R.id.top_tv_title;


    public AccountSdkNewTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.accountsdk_new_top_layout, this);
        backButton = (ImageButton) root.findViewById(backButtonId);
        // The view bound to titleId is held as rightTitleView; the right-title setters below all
        // act on this one view.
        rightTitleView = (TextView) root.findViewById(titleId);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AccountSdkNewTopBar);
            String textId = array.getString(R.styleable.AccountSdkNewTopBar_account_top_title);
            if (!TextUtils.isEmpty(textId)) {
                if (rightTitleView.getVisibility() != View.VISIBLE) {
                    rightTitleView.setVisibility(View.VISIBLE);
                }
                rightTitleView.setText(textId);
            }
            array.recycle();
        }
    }

    public void updateBackButton(int resId, boolean onLeft) {
        backButton.setImageResource(resId);
        if (onLeft != backOnLeft) {
            // 如果原逻辑和新的逻辑不一样，重置布局，设置到正确的位置
            backOnLeft = onLeft;
            ConstraintSet set = new ConstraintSet();
            set.clone(this);

            // The opposite side is cleared so that only one edge, with a 12 dp margin, holds the
            // button; keeping both would centre it between the edges.
            if (onLeft) {
                set.connect(backButton.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DensityUtils.dp2px(12f));
                set.clear(backButton.getId(), ConstraintSet.RIGHT);
            } else {
                set.clear(backButton.getId(), ConstraintSet.LEFT);
                set.connect(backButton.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, DensityUtils.dp2px(12f));
            }

            // clone copied the current constraints of every child, so applyTo changes only the
            // back button's horizontal anchors.
            set.applyTo(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to accountsdk_top_bar_height as EXACTLY, whatever the parent
        // asks; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.accountsdk_top_bar_height), MeasureSpec.EXACTLY));
    }

    public final void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public final void setOnRightTitleClickListener(OnClickListener listener) {
        rightTitleView.setOnClickListener(listener);
    }

    public View getRightTitleView(){
        return rightTitleView;
    }

    public void setRightTitle(String title) {
        this.rightTitleView.setText(title);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The delegate is installed once, and only after the bar and a visible title both have
        // non-zero size; until then the check repeats on each layout. Later moves of the title do
        // not update the delegate.
        if (!touchDelegateSet && this.getWidth() > 0 && this.getHeight() > 0 && this.rightTitleView.getWidth() > 0 && this.rightTitleView.getHeight() > 0
            && this.rightTitleView.getVisibility()==VISIBLE) {
            Rect r = new Rect();
            rightTitleView.getHitRect(r);

            // 扩大事件的判定区域
            int offset = -DensityUtils.dp2px(4f);
            // A negative inset grows the rectangle: if 4 dp is 12 px, a hit rect of (100, 20, 200,
            // 60) becomes (88, 8, 212, 72). Touches on this bar inside that area go to the title.
            r.inset(offset, offset);

            setTouchDelegate(new TouchDelegate(r, this.rightTitleView));
            touchDelegateSet = true;

        }
    }
}
