/*
 * Copies one list and all its notes into the database on the UI thread, then adds the new card to
 * the adapter. The source index, new title, color and placement are read from the activity and the
 * copy dialog's views at run time. These are stored there by showListDialog(6) and the color
 * swatches. The list row is inserted first, then one note row per source note, and the in-memory
 * list is updated last.
 */
package com.daltetro.lists.ui;

import app.util.Helpers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.lists.adapter.ListsAdapter;
import app.model.ListItem;
import app.model.NoteItem;
import app.util.AppUtils;

import java.util.ArrayList;

class CopyRunnable implements Runnable {

    final CopyTimerTask timerTask;

    CopyRunnable(CopyTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        ListsAdapter adapter = timerTask.clickListener.activity.listAdapter;
        // Captured when the copy dialog opened, because the dialog's dismiss listener has already
        // cleared selectedPosition by now.
        int position = timerTask.clickListener.activity.pendingListIndex;
        String text = timerTask.clickListener.titleField.getText().toString();
        int color = timerTask.clickListener.activity.selectedColorIndex;
        boolean showToTop = timerTask.clickListener.checkBox.isChecked();
        // The new item is derived from the source list with the edited title and chosen color. Its
        // position comes from getNeighborPosition for the chosen end, so the stored order matches
        // where the card is inserted below.
        ListItem newList = new ListItem(adapter.lists.get(position), text, color,
                adapter.getNeighborPosition(showToTop));
        // Notes are read before the database is opened here, and belong to the source list's id.
        ArrayList<NoteItem> noteList = Helpers.getNotes(adapter.context, adapter.lists.get(position).id);
        SQLiteDatabase db = AppUtils.openDatabase(adapter.context);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_list", newList.id);
        contentValues.put("password_list", newList.password);
        contentValues.put("date_list", newList.date);
        contentValues.put("title_list", newList.title);
        contentValues.put("color_list", newList.color);
        contentValues.put("position_list", newList.position);
        // The list row goes in first, so every note inserted below references an id_list that
        // already exists.
        db.insert("list_table", null, contentValues);
        for (int noteIndex = 0; noteIndex < noteList.size(); noteIndex++) {
            // The same ContentValues is reused, so it is cleared each time to keep columns from
            // the list row or an earlier note out of the next insert.
            contentValues.clear();
            // Each copied note gets a fresh id, so the source notes stay untouched and the copies
            // don't share their keys.
            contentValues.put("id_note", Helpers.newId());
            contentValues.put("id_list", newList.id);
            contentValues.put("text_note", noteList.get(noteIndex).text);
            contentValues.put("comment_note", noteList.get(noteIndex).comment);
            contentValues.put("amount_note", noteList.get(noteIndex).amount);
            contentValues.put("units_note", noteList.get(noteIndex).units);
            contentValues.put("price_note", noteList.get(noteIndex).price);
            // The crossed-out flag is stored as an int through Helpers.toInt, and image paths as
            // JSON text.
            contentValues.put("crossed_out_note", Helpers.toInt(noteList.get(noteIndex).crossedOut));
            contentValues.put("marker_note", noteList.get(noteIndex).marker);
            contentValues.put("position_note", noteList.get(noteIndex).position);
            contentValues.put("images_note", Helpers.pathsToJson(noteList.get(noteIndex)
                    .images));
            db.insert("note_table", null, contentValues);
        }
        db.close();
        // Mirrors the placement used for the position: a checked box puts the card at index 0,
        // otherwise at the end. Either way only that one row is announced to the adapter.
        if (showToTop) {
            adapter.lists.add(0, newList);
            adapter.notifyItemInserted(0);
        } else {
            adapter.lists.add(newList);
            adapter.notifyItemInserted(adapter.lists.size() - 1);
        }
    }
}
