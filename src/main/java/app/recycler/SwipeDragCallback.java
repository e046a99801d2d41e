package app.recycler;

import a.l.d.k;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeDragCallback extends k.d {

    public final ItemActionListener listener;

    public SwipeDragCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public boolean e() {
        return true;
    }

    /**
     * Drag flags sit in bits 16 and up and also in the low byte; swipe stays 0. For a list, move 3
     * gives (3 << 16) | 3 = 196611. For a staggered grid, 15 gives (15 << 16) | 15 = 983055.
     */
    @Override
    public int c(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {
        int dragFlags;
        int swipeFlags = 0;
        int move;
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            move = 15;
        } else {
            move = 3;
        }
        dragFlags = move;
        return (dragFlags << 16) | (swipeFlags << 8) | (swipeFlags | dragFlags);
    }

    @Override
    public boolean a(RecyclerView recyclerView, RecyclerView.c0 source, RecyclerView.c0 target) {
        // Only holders with equal g values may trade places; any other move is refused without
        // calling the listener.
        if (source.g != target.g) return false;
        listener.moveItem(source.c(), target.c());
        return true;
    }

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.c0 viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        // 1 is the swipe action state
        if (actionState == 1) {
            // get alpha from item view width
            float alpha = 1 - Math.abs(dX) / viewHolder.b_4.getWidth();
            viewHolder.b_4.setAlpha(alpha);
            viewHolder.b_4.setTranslationX(dX);
        }
        else {
            super.a(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void a(RecyclerView.c0 viewHolder, int actionState) {
        // 0 is the idle action state
        if (actionState != 0 && viewHolder instanceof ItemSelectionListener) {
            ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {
        super.a(recyclerView, viewHolder);
        // Swipe drawing changed alpha directly, so it is reset here or a recycled view would stay
        // faded.
        viewHolder.b_4.setAlpha(1.0f);
        if (viewHolder instanceof ItemSelectionListener) {
            ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
            itemViewHolder.onItemReleased();
        }
        // Runs after every release, whether or not the item moved.
        listener.notifyDataChanged();
    }
}
