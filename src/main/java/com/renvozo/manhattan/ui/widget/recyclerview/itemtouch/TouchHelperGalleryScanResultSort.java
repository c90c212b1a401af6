/*
 * Runs long-press drag of RecyclerView items through ItemTouchHelper, in all four directions and
 * with swipe turned off. When a drag starts, onSelectedChanged marks a SelectionAwareHolder as
 * selected, dims its view to selectedAlpha and stores the holder and its adapter position in
 * public fields. When the gesture goes idle, the stored view is hidden if hideSelected is on;
 * otherwise the fields are cleared to -1 and null. clearView restores full opacity and resets the
 * holder once ItemTouchHelper is done with it.
 */
package com.renvozo.manhattan.ui.widget.recyclerview.itemtouch;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import core.base.app.ui.widget.recycler.holder.SelectionAwareHolder;

public class TouchHelperGalleryScanResultSort extends ItemTouchHelper.Callback
{
    private final String TAG = "TouchHelperGalleryScanResultSort";
    /**
     * Opacity given to the dragged item's view when a drag starts, until clearView puts it back to
     * 1.0. The field default is 0, which would make the item fully transparent unless it is set.
     */
    public float selectedAlpha;
    /**
     * When true, the dragged item's view is made INVISIBLE once the gesture returns to idle, but
     * only if a position of at least 0 and a holder were recorded.
     */
    public boolean hideSelected;

    /**
     * Adapter position taken when the drag began, with -1 meaning none is held. It is 0 from field
     * initialization until the first idle reset.
     */
    public int selectedPosition;

    public RecyclerView.ViewHolder selectedHolder;

    @Override
    public void clearView( RecyclerView recyclerView , RecyclerView.ViewHolder holder )
    {
        super.clearView(recyclerView , holder);

        holder.itemView.setAlpha(1.0f);
        if( holder instanceof SelectionAwareHolder )
            ( (SelectionAwareHolder) holder ).reset();
    }

    /**
     * 15 is UP|DOWN|LEFT|RIGHT as drag flags, and 0 means no swipe flags, so items can be dragged
     * in any direction and never swiped.
     */
    @Override
    public int getMovementFlags( RecyclerView recyclerView , RecyclerView.ViewHolder viewHolder )
    {
        return ItemTouchHelper.Callback.makeMovementFlags(15 , 0);
    }

    /**
     * Only the sign of the overshoot matters here; its size and the elapsed time are ignored. A
     * drag 40 px past an edge gives signum(40)*5 = 5 px of scroll per call, a negative overshoot
     * gives -5, and 0 gives no scroll.
     */
    @Override
    public int interpolateOutOfBoundsScroll( @NonNull RecyclerView recyclerView , int viewSize , int viewSizeOutOfBounds ,
                                             int totalSize , long msSinceStartScroll )
    {
        return (int) ( Math.signum(viewSizeOutOfBounds) * 5 );
    }

    /**
     * Draws the item by hand instead of calling super. The fourth argument, named actionState
     * here, carries the horizontal offset and both shifts and fades the view: an offset of half
     * the view width gives alpha 1 - 0.5 = 0.5.
     */
    @Override
    public void onChildDraw( Canvas c , RecyclerView recyclerView , RecyclerView.ViewHolder holder , float actionState ,
                             float dY , int state , boolean recur )
    {
        Log.d(TAG , "onChildDraw actionState : " + actionState + "-" + dY);

        float alpha = 1.0f - Math.abs(actionState / holder.itemView.getWidth());
        holder.itemView.setAlpha(alpha);
        holder.itemView.setTranslationX(actionState);
        throw null;
    }

    /**
     * Refuses a move between different view types, so a drag only reorders among items of the same
     * kind.
     */
    @Override
    public boolean onMove( RecyclerView recyclerView , RecyclerView.ViewHolder source , RecyclerView.ViewHolder target )
    {
        if( source.getItemViewType() != target.getItemViewType() )
            return false;

        source.getAdapterPosition();
        target.getAdapterPosition();
        throw null;
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return false;
    }

    /**
     * Any non-idle state starts a selection; since swipe is off, that state is a drag.
     */
    @Override
    public void onSelectedChanged( RecyclerView.ViewHolder viewHolder , int actionState )
    {
        Log.d(TAG , "onSelectedChanged actionState : " + actionState);

        // 选中时
        if( actionState != ItemTouchHelper.ACTION_STATE_IDLE )
        {
            if( viewHolder instanceof SelectionAwareHolder )
                ( (SelectionAwareHolder) viewHolder ).select();
            viewHolder.itemView.setAlpha(selectedAlpha);
            // This can be RecyclerView.NO_POSITION (-1), for example for an item pending removal;
            // the idle branch then treats it as no selection through its >= 0 check.
            selectedPosition = viewHolder.getAdapterPosition();
            selectedHolder = viewHolder;
        }
        else
        {
            // 结束时
            if( hideSelected && selectedPosition >= 0 && selectedHolder != null )
            {
                selectedHolder.itemView.setVisibility(View.INVISIBLE);
                throw null;
            }
            selectedPosition = -1;
            selectedHolder = null;
        }


        super.onSelectedChanged(viewHolder , actionState);
    }

    @Override
    public void onSwiped( RecyclerView.ViewHolder viewHolder , int swipeDir )
    {
        viewHolder.getAdapterPosition();
        throw null;
    }

    /**
     * A long press on any item starts a drag.
     */
    @Override
    public boolean isLongPressDragEnabled()
    {
        return true;
    }
}
