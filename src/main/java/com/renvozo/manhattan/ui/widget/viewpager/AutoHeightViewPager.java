/*
 * ViewPager that sizes itself to the page in view instead of needing a fixed height, and whose
 * paging can be switched off. onMeasure lets ViewPager measure as usual, then picks the non-decor
 * child whose left edge is nearest the scroll offset. It remeasures that child with the pager's
 * own specs and uses its size on any axis whose spec is not EXACTLY. scrollEnabled gates both
 * touch interception and touch handling, so when it is false the pager ignores swipes and leaves
 * touches to its children.
 */
package com.renvozo.manhattan.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * @desc : 解决 ViewPager 高度需要固定，或者 VisibleView的高度不能以 wrap_content 展开的情况。 在自己的ViewPager内，获取当前显示Item的
 *         Size 的时候加上 child.measure(widthMeasureSpec , heightMeasureSpec);
 */
public class AutoHeightViewPager extends ViewPager
{

    /**
     * Public and also set through setScrollble. It is read on each touch event, so a change
     * applies from the next event.
     */
    public boolean scrollEnabled = true;

    public AutoHeightViewPager( @NonNull final Context context )
    {
        super(context);
    }

    public AutoHeightViewPager( @NonNull final Context context , @Nullable final AttributeSet attrs )
    {
        super(context , attrs);
    }

    @Override
    public boolean onInterceptTouchEvent( final MotionEvent event )
    {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public void onMeasure( int widthMeasureSpec , int heightMeasureSpec )
    {
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
        View view = getCurrentPage();
        if( view != null )
            view.measure(widthMeasureSpec , heightMeasureSpec);
        // With an AT_MOST 800 height spec and a page measured at 600, the pager becomes 600 tall;
        // with an EXACTLY 800 spec it stays 800 whatever the page measures.
        setMeasuredDimension(getMeasuredWidth(view , widthMeasureSpec) ,
                             getMeasureHeight(view , heightMeasureSpec));
    }

    /**
     * Child order does not follow adapter order, so pick the page laid out at the current scroll offset.
     */
    private View getCurrentPage()
    {
        View page = null;
        // The page in view has its left edge at scrollX plus the left padding. For example,
        // scrollX 2160 with padding 0 picks the child at left 2160, even if it is child 0.
        int target = getScrollX() + getPaddingLeft();
        int best = Integer.MAX_VALUE;
        for( int i = 0 ; i < getChildCount() ; i++ )
        {
            View child = getChildAt(i);
            // Decor views are pinned to the pager rather than being pages, so they are never
            // chosen.
            if( ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor )
                continue;
            int distance = Math.abs(child.getLeft() - target);
            if( distance < best )
            {
                best = distance;
                page = child;
            }
        }
        return page;
    }

    private int getMeasuredWidth( View view , int widthMeasureSpec )
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if( widthMode != MeasureSpec.EXACTLY )
        {
            // With no page found, the wrapped size falls back to 0.
            int childWidth = view != null ? view.getMeasuredWidth() : 0;
            // AT_MOST caps the child's size at the spec size, and UNSPECIFIED takes the child's
            // size as it is.
            if( widthMode == MeasureSpec.AT_MOST )
                widthSpecSize = Math.min(childWidth , widthSpecSize);
            else
                widthSpecSize = childWidth;
        }
        return widthSpecSize;
    }

    private int getMeasureHeight( View view , int heightMeasureSpec )
    {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if( heightMode != MeasureSpec.EXACTLY )
        {
            int childHeight = view != null ? view.getMeasuredHeight() : 0;
            if( heightMode == MeasureSpec.AT_MOST )
                heightMeasureSpecSize = Math.min(childHeight , heightMeasureSpecSize);
            else
                heightMeasureSpecSize = childHeight;
        }
        return heightMeasureSpecSize;
    }

    public void setScrollble( boolean scrollble )
    {
        scrollEnabled = scrollble;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Returning false without calling super means the pager does not consume touches while
        // disabled.
        if( scrollEnabled )
        {
            return super.onTouchEvent(event);
        }
        return false;
    }


}
