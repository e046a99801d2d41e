/*
 * Implemented by view holders that react when SwipeDragCallback picks them up for a gesture and
 * releases them.
 */
package app.recycler;

public interface ItemSelectionListener {

    void onItemSelected();

    void onItemReleased();
}
