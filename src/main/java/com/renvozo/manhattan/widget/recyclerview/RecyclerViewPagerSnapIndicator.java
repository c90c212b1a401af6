/*
 * A horizontal RecyclerView that settles on one item at a time and can drive a MagicIndicator. The
 * constructor installs a horizontal LinearLayoutManager and attaches a PagerSnapHelper, so
 * scrolling stops on page boundaries. setCurrentPosition smooth-scrolls to a page and tells the
 * indicator's navigator which page is selected. The indicator and the page listener are public
 * fields that callers set directly or through the setter.
 */
package com.renvozo.manhattan.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecyclerViewPagerSnapIndicator extends RecyclerView {

    public int currentPosition;
    public MagicIndicator magicIndicator;
    public PageScrollListener pageScrollListener;

    public RecyclerViewPagerSnapIndicator(@NonNull Context context) {
        this(context, null);
    }


    public RecyclerViewPagerSnapIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPagerSnapIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        // The snap helper settles each fling or drag on a single item, which makes the list behave
        // like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
    }

    /**
     * The indicator is updated at once, before the smooth scroll finishes.
     */
    public void setCurrentPosition(int p) {
        smoothScrollToPosition(p);
        if (this.magicIndicator != null) {
            net.lucode.hackware.magicindicator.abs.IPagerNavigator navigator = this.magicIndicator.getNavigator();
            // A MagicIndicator with no navigator set returns null, so the selection is skipped
            // instead of throwing.
            if (navigator != null) {
                navigator.onPageSelected(p);
            }
        }
    }

    public void setPageScollListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public interface PageScrollListener {

    }
}
