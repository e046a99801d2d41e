package app.lists.adapter;

import android.view.View;

/**
 * Tap on a row of ImageAdapter or FileAdapter: the tapped view and the row's position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
