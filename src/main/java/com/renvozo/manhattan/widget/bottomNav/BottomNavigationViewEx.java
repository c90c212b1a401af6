package com.renvozo.manhattan.widget.bottomNav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * The bottom navigation of the main screen: switches for the material shifting and animation, per
 * item icon size and margin, and selection by position.
 */
public class BottomNavigationViewEx extends BottomNavigationViewInner {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** false: every item shows its label, none shifts when selected. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** false: the selected item does not move sideways. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** false: selecting an item neither scales its icon nor its label. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        setShiftingMode(enable);
        return this;
    }

    /** Sizes in dp. */
    public BottomNavigationViewEx setIconSizeAt(int index, float width, float height) {
        setItemIconSize(index, width, height);
        return this;
    }

    /** @param marginTop px */
    public BottomNavigationViewEx setIconMarginTop(int index, int marginTop) {
        ImageView icon = getItemIcon(index);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        params.topMargin = marginTop;
        icon.setLayoutParams(params);
        getBottomNavigationMenuView().updateMenuView();
        return this;
    }

    /** Selects the item at position as a tap would, the listener included. */
    public void selectTab(int position) {
        setSelectedItemId(getMenu().getItem(position).getItemId());
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return getItemView(position);
    }
}
