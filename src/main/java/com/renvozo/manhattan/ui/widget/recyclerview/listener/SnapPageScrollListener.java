/*
 * Turns RecyclerView scroll callbacks into page-selection events for a snapping list. On each
 * scroll it finds the SnapHelper, either assigned directly or taken from the RecyclerView's fling
 * listener, and asks it which child is the snap target. When that child's adapter position differs
 * from currentPosition, it stores the new position and calls onPageChanged on the host of the
 * PagedGalleryListener this object must also be. It then works out how far the snap view, and the
 * view before it, still are from their snap points, as pixels and as fractions of the snap view's
 * size along the scroll axis.
 */
package com.renvozo.manhattan.ui.widget.recyclerview.listener;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.renvozo.manhattan.ui.xtool.ZitiaoGallerySelectSortActivityJava;

import core.base.app.ui.gallery.PagedGalleryListener;

public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener
{

    /**
     * Last page reported to the host. It starts at -1, so the first resolved snap position always
     * triggers onPageChanged.
     */
    public int currentPosition = -1;

    /**
     * Can be assigned before scrolling; if left null, it is filled in from the RecyclerView's
     * OnFlingListener when that is a SnapHelper, as attachToRecyclerView installs.
     */
    @Nullable
    public SnapHelper snapHelper;

    @CallSuper
    @Override
    public void onScrollStateChanged( @NonNull RecyclerView recyclerView , int newState )
    {
        super.onScrollStateChanged(recyclerView , newState);
    }

    /**
     * Final, so subclasses cannot replace page detection; they react through onScrollStateChanged
     * and the host's onPageChanged.
     */
    @Override
    public final void onScrolled( @NonNull RecyclerView recyclerView , int dx , int dy )
    {
        super.onScrolled(recyclerView , dx , dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if( this.snapHelper == null )
        {
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            if( onFlingListener instanceof SnapHelper )
            {
                this.snapHelper = (SnapHelper) onFlingListener;
            }
        }

        int index = RecyclerView.NO_POSITION;
        View snapView = null;
        // With no layout manager or no snap view, for example in an empty list, index stays
        // NO_POSITION and the method returns at the else branch.
        if( layoutManager != null && ( snapView = this.snapHelper.findSnapView(layoutManager) ) != null )
        {
            index = layoutManager.getPosition(snapView);
        }

        if( index != RecyclerView.NO_POSITION )
        {
            if( this.currentPosition != index )
            {
                // The cast below requires the concrete subclass to be a PagedGalleryListener,
                // whose host supplies both the adapter counted in the log and the onPageChanged
                // callback.
                this.currentPosition = index;

                // The page change is handled by the gallery listener
                PagedGalleryListener listener = (PagedGalleryListener) this;
                Log.d(ZitiaoGallerySelectSortActivityJava.TAG ,
                      "onPageSelected : " + index + "/" + listener.host.adapter.getItemCount());
                listener.host.onPageChanged(index);
            }
        }
        else
        {
            return;
        }

        // Returns {x, y}, the pixels snapView still has to move to settle, or null.
        int[] snapDistance = this.snapHelper.calculateDistanceToFinalSnap(layoutManager , snapView);

        int snapDistanceX = 0;
        float snapDistanceMultipleX = 0;
        if( snapDistance != null )
        {
            // Only the component along the scroll axis is kept and divided by the snap view's size
            // on that axis: 540 px left on a 1080-px-wide page gives 0.5.
            if( layoutManager.canScrollHorizontally() )
            {
                snapDistanceX = snapDistance[ 0 ];
                snapDistanceMultipleX = (float) snapDistance[ 0 ] / snapView.getWidth();
            }
            else
            {
                snapDistanceX = snapDistance[ 1 ];
                snapDistanceMultipleX = (float) snapDistance[ 1 ] / snapView.getHeight();
            }
        }

        if( snapDistanceMultipleX <= 0 )
        {
            Math.abs(snapDistanceMultipleX);
            Math.abs(snapDistanceX);
        }
        else
        {
            // The child at index - 1 is measured the same way; if it is not laid out, its distance
            // stays {0, 0}. Its fraction uses snapView's size, not its own.
            View nextView = layoutManager.findViewByPosition(index - 1);
            int[] lastSnapDistance = new int[]{ 0 , 0 };
            if( nextView != null )
            {
                lastSnapDistance = this.snapHelper.calculateDistanceToFinalSnap(layoutManager , nextView);
            }

            float lastSnapDistanceMultiple = 0;
            int lastSnapDistanceX = 0;
            if( lastSnapDistance != null )
            {
                if( layoutManager.canScrollHorizontally() )
                {
                    lastSnapDistanceX = lastSnapDistance[ 0 ];
                    lastSnapDistanceMultiple = (float) lastSnapDistance[ 0 ] / snapView.getWidth();
                }
                else
                {
                    lastSnapDistanceX = lastSnapDistance[ 1 ];
                    lastSnapDistanceMultiple = (float) lastSnapDistance[ 1 ] / snapView.getHeight();
                }

            }

            Math.abs(lastSnapDistanceMultiple);
            Math.abs(lastSnapDistanceX);
        }
    }
}
