/*
 * Connects RecyclerView touch gestures to an ItemActionListener. Long-press drags become moveItem
 * calls, and onSwiped passes the swiped position to removeItem. While a swipe is drawn, the row
 * fades as it slides. Holders implementing ItemSelectionListener are told when a gesture picks
 * them up and when it releases them, and the listener is asked to refresh after every release.
 */
package app.recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    public final ItemActionListener listener;

    public SwipeDragCallback(ItemActionListener listener) {
        this.listener = listener;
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
        int dragFlags;
        int swipeFlags = 0;
        // Direction bits are up 1, down 2, left 4 and right 8, so a staggered grid gets 15 (all
        // four directions) and any other layout gets 3 (up and down only).
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = 15;
        } else {
            dragFlags = 3;
        }
        // Packs the flags into the layout ItemTouchHelper reads: drag directions in bits 16–23,
        // swipe directions in bits 8–15, and their union in the idle byte. Because swipeFlags is
        // 0, this method grants no swipe direction.
        return (dragFlags << 16) | (swipeFlags << 8) | (swipeFlags | dragFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Only holders with equal view types may trade places; any other move is refused without
        // calling the listener.
        if (source.getItemViewType() != target.getItemViewType()) return false;
        // The result of moveItem is ignored; returning true tells ItemTouchHelper that the holder
        // now sits at the target position.
        listener.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removal uses the adapter position at the moment the swipe completes.
        listener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // get alpha from item view width
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with distance. On a 1000-pixel row, dX of -250 gives 1 -
            // 250/1000 = 0.75, and a full-width swipe reaches 0.
            viewHolder.itemView.setAlpha(alpha);
            // This translation replaces the default drawing, so super runs only for non-swipe
            // states.
            viewHolder.itemView.setTranslationX(dX);
        }
        else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE marks the end of a gesture, which clearView handles, so only the start of a drag or
        // swipe notifies the holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemSelectionListener) {
            ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity; otherwise a holder faded during a swipe would keep its reduced
        // alpha when it is shown again.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemSelectionListener) {
            ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
            itemViewHolder.onItemReleased();
        }
        // Runs after every drag or swipe, once the holder has been released.
        listener.notifyDataChanged();
    }
}
