/*
 * ItemTouchHelper callback that turns long-press drags and swipes into calls on an
 * ItemTouchCallback. It also tells a holder that implements PanelStateListener when a gesture on
 * it starts and ends. Grid layouts allow dragging in four directions with no swipe. Other layouts
 * drag vertically and swipe sideways, fading the row as it moves.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives item moves, selections and swipes by adapter position.
     */
    private final ItemTouchCallback adapter;

    public ItemTouchHelperCallback(ItemTouchCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // grid items: drag in every direction, no swipe
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            // list items: vertical drag, sideways swipe
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves across different view types are refused, so the adapter is only asked to swap like
        // items.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // onItemSelected is called before onItemSwiped, both with the same adapter position.
        adapter.onItemSelected(viewHolder.getAdapterPosition());
        adapter.onItemSwiped(viewHolder.getAdapterPosition(), direction);
    }

    public static final float FULL_ALPHA = 1.0F;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with distance: on a 400 px row, a dX of 100 or -100 gives 0.75,
            // and a full-width swipe gives 0.
            float alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set here because this branch skips the default drawing.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, opens the holder's panel.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof PanelStateListener) {
                ((PanelStateListener) viewHolder).onOpen();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The swipe branch changed the alpha, so it is set back to fully opaque once the gesture
        // is over.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof PanelStateListener) {
            ((PanelStateListener) viewHolder).onClose();
        }

    }

}
