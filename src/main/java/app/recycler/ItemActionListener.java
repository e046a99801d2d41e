/*
 * Callbacks through which SwipeDragCallback moves, removes and refreshes items in the backing
 * data.
 */
package app.recycler;

public interface ItemActionListener {

    boolean moveItem(int from, int to);

    void notifyDataChanged();

    void removeItem(int position);
}
