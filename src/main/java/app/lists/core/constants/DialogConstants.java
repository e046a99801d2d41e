package app.lists.core.constants;

/**
 * The dialog id that no dialog has: asking for it only dismisses the dialog that is showing.
 */
public class DialogConstants {
    public static final int NO_DIALOG = 0;
}
