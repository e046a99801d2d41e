package app.recycler;

/**
 * Implemented by ListsActivity and NoteListFragment; nothing calls through it.
 */
public interface NoteListCallback {
}
