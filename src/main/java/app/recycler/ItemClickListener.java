package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both callbacks carry the position; onItemClick also passes the view holder itself.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position, RecyclerView.ViewHolder mViewHolder);

    void onItemDrop(View view, View itemView, int position);
}
