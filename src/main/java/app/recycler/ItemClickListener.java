package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press passes the pressed view, its position and its view holder; a tap passes the row,
 * the tapped view inside it and the position.
 */
public interface ItemClickListener {

    void onItemLongClick(View view, int position, RecyclerView.ViewHolder viewHolder);

    void onItemClick(View itemView, View clickedView, int position);
}
