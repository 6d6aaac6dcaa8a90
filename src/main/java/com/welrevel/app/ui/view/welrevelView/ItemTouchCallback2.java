package com.welrevel.app.ui.view.welrevelView;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ItemTouchCallback2 extends android.support.v7.widget.a.a_2.a_3 {

    private final ItemTouchCallback adapter;

    public ItemTouchCallback2(ItemTouchCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // grid items: drag in every direction, no swipe
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            // list items: vertical drag, sideways swipe
            dragFlags = 3;
            swipeFlags = 48;
        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.t source, RecyclerView.t target) {
        if (source.i() != target.i()) {
            return false;
        }
        adapter.onItemMove(source.f(), target.f());
        return true;
    }

    @Override
    public void a(RecyclerView.t viewHolder, int direction) {
        adapter.onItemSelected(viewHolder.f());
        adapter.onItemSwiped(viewHolder.f(), direction);
    }

    public static final float FULL_ALPHA = 1.0F;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.t viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void b(RecyclerView.t viewHolder, int actionState) {
        if (actionState != 0) {
            if (viewHolder instanceof PanelStateListener) {
                ((PanelStateListener) viewHolder).onOpen();
            }
        }
        super.b(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        super.c(recyclerView, viewHolder);
        viewHolder.a.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof PanelStateListener) {
            ((PanelStateListener) viewHolder).onClose();
        }

    }

}
