package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.widget.Toast;

import app.glide.GlideRequestManager;
import app.model.ListItem;
import app.model.NoteItem;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's static helpers: lists and notes in the database, a note's images, backups, ids,
 * toasts and the Glide entry point.
 */
public class Helpers {

    private static final String[] LIST_COLUMNS = {"id_list", "password_list", "date_list", "title_list",
            "color_list", "position_list"};
    private static final String[] NOTE_COLUMNS = {"id_note", "id_list", "text_note", "comment_note", "amount_note",
            "units_note", "price_note", "crossed_out_note", "marker_note", "position_note", "images_note"};

    /** Returns the device id (ANDROID_ID) */
    public static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Returns a new 36-character id */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** Shows a short toast */
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Returns the app's Glide request manager for the context */
    public static GlideRequestManager glide(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    /** Returns 1 for true and 0 for false, as crossed_out_note stores it */
    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Returns the stored form of a list's password, "pbkdf2:salt:key" (salted PBKDF2, both in
     * Base64), to store or to compare with what is stored. With stored empty the salt is new; with
     * stored in the older form, the password in plain Base64, that form, so older lists and backups
     * still unlock.
     */
    public static String hashPassword(String password, String stored) {
        if (!"".equals(stored) && !stored.startsWith("pbkdf2:")) {
            return Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        }
        byte[] salt = new byte[16];
        if ("".equals(stored)) new SecureRandom().nextBytes(salt);
        else salt = Base64.decode(stored.split(":")[1], Base64.NO_WRAP);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), salt, 100000, 256)).getEncoded();
            return "pbkdf2:" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the stored form of image paths, a JSON array */
    public static String pathsToJson(ArrayList<String> paths) {
        return new JSONArray(paths).toString();
    }

    /** Reads image paths back from their stored form */
    private static ArrayList<String> pathsFromJson(String stored) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) paths.add(array.getString(i));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return paths;
    }

    /** Returns the lists in stored order with their note and image counts, filtered by title when query is not empty */
    public static ArrayList<ListItem> getLists(Context context, String query) {
        ArrayList<ListItem> lists = new ArrayList<>();
        SQLiteDatabase db = AppUtils.openDatabase(context);
        Cursor cursor = db.query("list_table", LIST_COLUMNS, null, null, null, null, "position_list");
        while (cursor.moveToNext()) {
            String title = cursor.getString(3);
            if (!"".equals(query) && !title.toLowerCase().contains(query.toLowerCase())) continue;
            String id = cursor.getString(0);
            Cursor notes = db.query("note_table", new String[]{"images_note"}, "id_list=?", new String[]{id},
                    null, null, null);
            int images = 0;
            while (notes.moveToNext()) images += pathsFromJson(notes.getString(0)).size();
            lists.add(new ListItem(id, title, cursor.getLong(2), cursor.getString(1), notes.getCount(), images,
                    cursor.getInt(4), cursor.getInt(5)));
            notes.close();
        }
        cursor.close();
        db.close();
        return lists;
    }

    /** Inserts a list */
    public static void insertList(Context context, ListItem list) {
        ContentValues values = new ContentValues();
        values.put("id_list", list.id);
        values.put("password_list", list.password);
        values.put("date_list", list.date);
        values.put("title_list", list.title);
        values.put("color_list", list.color);
        values.put("position_list", list.position);
        SQLiteDatabase db = AppUtils.openDatabase(context);
        db.insert("list_table", null, values);
        db.close();
    }

    /** Returns a list's notes in order, with their marker spans */
    public static ArrayList<NoteItem> getNotes(Context context, String listId, BackgroundColorSpan[] spans) {
        ArrayList<NoteItem> notes = new ArrayList<>();
        SQLiteDatabase db = AppUtils.openDatabase(context);
        Cursor cursor = db.query("note_table", NOTE_COLUMNS, "id_list=?", new String[]{listId}, null, null,
                "position_note");
        while (cursor.moveToNext()) {
            if (spans == null) notes.add(new NoteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getDouble(4), cursor.getString(5), cursor.getDouble(6),
                    cursor.getInt(7) == 1, cursor.getInt(8), cursor.getInt(9), pathsFromJson(cursor.getString(10))));
            else notes.add(new NoteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getDouble(4), cursor.getString(5), cursor.getDouble(6),
                    cursor.getInt(7) == 1, cursor.getInt(8), cursor.getInt(9), pathsFromJson(cursor.getString(10)), spans));
        }
        cursor.close();
        db.close();
        return notes;
    }

    /** Returns a list's notes in order, without spans */
    public static ArrayList<NoteItem> getNotes(Context context, String listId) {
        return getNotes(context, listId, null);
    }

    /** Inserts a note */
    public static void insertNote(Context context, NoteItem note) {
        ContentValues values = new ContentValues();
        values.put("id_note", note.id);
        values.put("id_list", note.listId);
        values.put("text_note", note.text);
        values.put("comment_note", note.comment);
        values.put("amount_note", note.amount);
        values.put("units_note", note.units);
        values.put("price_note", note.price);
        values.put("crossed_out_note", toInt(note.crossedOut));
        values.put("marker_note", note.marker);
        values.put("position_note", note.position);
        values.put("images_note", pathsToJson(note.images));
        SQLiteDatabase db = AppUtils.openDatabase(context);
        db.insert("note_table", null, values);
        db.close();
    }

    /** Deletes a note */
    public static void deleteNote(Context context, String noteId) {
        SQLiteDatabase db = AppUtils.openDatabase(context);
        db.delete("note_table", "id_note=?", new String[]{noteId});
        db.close();
    }

    /** Returns a note's image paths */
    public static ArrayList<String> getImages(Context context, String noteId) {
        ArrayList<String> images = new ArrayList<>();
        SQLiteDatabase db = AppUtils.openDatabase(context);
        Cursor cursor = db.query("note_table", new String[]{"images_note"}, "id_note=?", new String[]{noteId},
                null, null, null);
        if (cursor.moveToFirst()) images = pathsFromJson(cursor.getString(0));
        cursor.close();
        db.close();
        return images;
    }

    /** Saves a note's image paths */
    public static void saveImages(Context context, ArrayList<String> paths, String noteId) {
        ContentValues values = new ContentValues();
        values.put("images_note", pathsToJson(paths));
        SQLiteDatabase db = AppUtils.openDatabase(context);
        db.update("note_table", values, "id_note=?", new String[]{noteId});
        db.close();
    }

    /** Returns the file path of a picked or captured image */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    /** Returns all lists and notes as JSON: {"lists": [rows], "notes": [rows]}, each row its columns as strings */
    public static String backupJson(Context context) throws JSONException {
        SQLiteDatabase db = AppUtils.openDatabase(context);
        JSONObject backup = new JSONObject();
        backup.put("lists", rows(db, "list_table", LIST_COLUMNS, "position_list"));
        backup.put("notes", rows(db, "note_table", NOTE_COLUMNS, "position_note"));
        db.close();
        return backup.toString();
    }

    /** Returns a table's rows as JSON objects of their columns */
    private static JSONArray rows(SQLiteDatabase db, String table, String[] columns, String orderBy)
            throws JSONException {
        JSONArray rows = new JSONArray();
        Cursor cursor = db.query(table, columns, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < columns.length; i++) row.put(columns[i], cursor.getString(i));
            rows.put(row);
        }
        cursor.close();
        return rows;
    }

    /** Returns the backup file "name.lists" in Downloads */
    public static File backupFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                name + ".lists");
    }

    /**
     * Reads a backup in. Replacing deletes all lists and notes first and restores the rows as they
     * were. Adding gives the lists and notes new ids (each note following its list) and places the
     * lists after the existing ones, in their saved order.
     */
    public static void readBackup(Context context, String json, boolean addToExisting) throws JSONException {
        JSONObject backup = new JSONObject(json);
        JSONArray lists = backup.getJSONArray("lists");
        JSONArray notes = backup.getJSONArray("notes");
        SQLiteDatabase db = AppUtils.openDatabase(context);
        HashMap<String, String> newIds = new HashMap<>();
        int nextPosition = 0;
        if (addToExisting) {
            Cursor cursor = db.rawQuery("select max(position_list) from list_table", null);
            if (cursor.moveToFirst()) nextPosition = cursor.getInt(0) + 1;
            cursor.close();
        } else {
            db.delete("note_table", null, null);
            db.delete("list_table", null, null);
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < lists.length(); i++) {
            values.clear();
            for (String column : LIST_COLUMNS) values.put(column, lists.getJSONObject(i).optString(column, null));
            if (addToExisting) {
                newIds.put(values.getAsString("id_list"), newId());
                values.put("id_list", newIds.get(values.getAsString("id_list")));
                values.put("position_list", nextPosition + i);
            }
            db.insert("list_table", null, values);
        }
        for (int i = 0; i < notes.length(); i++) {
            values.clear();
            for (String column : NOTE_COLUMNS) values.put(column, notes.getJSONObject(i).optString(column, null));
            if (addToExisting) {
                values.put("id_note", newId());
                values.put("id_list", newIds.get(values.getAsString("id_list")));
            }
            db.insert("note_table", null, values);
        }
        db.close();
    }
}
