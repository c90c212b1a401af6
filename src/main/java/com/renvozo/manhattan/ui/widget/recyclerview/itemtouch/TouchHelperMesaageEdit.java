/*
 * Callback for an ItemTouchHelper whose allowed directions follow the layout manager: grids drag
 * in four directions, and other lists drag vertically with start/end swipe flags. Long-press drag
 * and item-view swipe are both off, so a gesture has to be started through
 * ItemTouchHelper.startDrag or startSwipe. Selection start marks a SelectionAwareHolder, and
 * clearView restores opacity and resets it. In the swipe state the item is shifted and faded by
 * hand, while other states use the default drawing.
 */
package com.renvozo.manhattan.ui.widget.recyclerview.itemtouch;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import core.base.app.ui.widget.recycler.holder.SelectionAwareHolder;

public class TouchHelperMesaageEdit extends ItemTouchHelper.Callback
{
    @Override
    public void clearView( RecyclerView recyclerView , RecyclerView.ViewHolder holder )
    {
        super.clearView(recyclerView , holder);

        holder.itemView.setAlpha(1.0f);
        if( holder instanceof SelectionAwareHolder )
            ( (SelectionAwareHolder) holder ).reset();
    }

    @Override
    public int getMovementFlags( RecyclerView recyclerView , RecyclerView.ViewHolder viewHolder )
    {
        // For grids, 15 = UP|DOWN|LEFT|RIGHT drag flags with no swipe. For other layout managers,
        // 3 = UP|DOWN drag and 48 = START|END swipe, so rows reorder vertically and can be swiped
        // sideways.
        if( recyclerView.getLayoutManager() instanceof GridLayoutManager )
        {
            return ItemTouchHelper.Callback.makeMovementFlags(15 , 0);
        }
        else
        {
            return ItemTouchHelper.Callback.makeMovementFlags(3 , 48);
        }
    }

    @Override
    public int interpolateOutOfBoundsScroll( @NonNull RecyclerView recyclerView , int viewSize , int viewSizeOutOfBounds ,
                                             int totalSize , long msSinceStartScroll )
    {
        // Fixed-speed auto-scroll: the overshoot only sets the direction, so the result is 5, -5
        // or 0 px.
        return (int) ( Math.signum(viewSizeOutOfBounds) * 5 );
    }

    @Override
    public void onChildDraw( Canvas c , RecyclerView recyclerView , RecyclerView.ViewHolder holder , float actionState ,
                             float dY , int state , boolean recur )
    {
        // State 1 is ACTION_STATE_SWIPE. The row follows the horizontal offset in the fourth
        // argument and fades linearly; for example, -270 px on a 1080-px row gives alpha 1 - 0.25
        // = 0.75. Drags go to super, which applies the default translation.
        if( state == 1 )
        {
            float alpha = 1.0f - Math.abs(actionState / holder.itemView.getWidth());
            holder.itemView.setAlpha(alpha);
            holder.itemView.setTranslationX(actionState);
        }
        else
        {
            super.onChildDraw(c , recyclerView , holder , actionState , dY , state , recur);
        }
    }

    @Override
    public boolean onMove( RecyclerView recyclerView , RecyclerView.ViewHolder source , RecyclerView.ViewHolder target )
    {
        // Items of different view types never swap places.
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

    @Override
    public void onSelectedChanged( RecyclerView.ViewHolder viewHolder , int actionState )
    {
        // Only the start of a selection is handled here; the matching reset happens in clearView.
        if( actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SelectionAwareHolder )
            ( (SelectionAwareHolder) viewHolder ).select();
        super.onSelectedChanged(viewHolder , actionState);
    }

    @Override
    public void onSwiped( RecyclerView.ViewHolder viewHolder , int swipeDir )
    {
        viewHolder.getAdapterPosition();
        throw null;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return false;
    }
}
