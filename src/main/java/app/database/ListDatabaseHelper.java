/*
 * Creates and versions the SQLite store that holds lists and their notes. The constructor names
 * the database and its schema version, onCreate builds both tables, and onUpgrade drops them and
 * rebuilds them empty. Notes refer to their list through the id_list column, which has no
 * foreign-key constraint.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ListDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lists";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes every stored list
     * and note.
     */
    private static final int DATABASE_VERSION = 1;

    public ListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is keyed by a 36-character string id; the other columns reuse their own names
        // as declared types, and SQLite accepts those type names.
        db.execSQL("create table list_table (id_list char(36) primary key, password_list password_list, date_list date_list," +
                " title_list title_list, color_list color_list, position_list position_list)");

        db.execSQL("create table note_table (id_note char(36) primary key, id_list id_list, text_note text_note," +
                " comment_note comment_note, amount_note amount_note, units_note units_note, price_note price_note, " +
                "crossed_out_note crossed_out_note, marker_note marker_note, position_note position_note, images_note images_note)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ListDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "list_table");
        db.execSQL("DROP TABLE IF EXISTS " + "note_table");
        // onCreate runs only after both drops, because create table would fail on a table that
        // still exists.
        onCreate(db);
    }

}
