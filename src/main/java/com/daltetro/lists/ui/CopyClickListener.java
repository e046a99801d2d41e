/*
 * Confirms the copy dialog. An empty title only shows a toast and leaves the dialog open.
 * Otherwise the dialog is dismissed and a CopyTimerTask is scheduled 200 ms later; that task hands
 * the actual copy to CopyRunnable on the UI thread.
 */
package com.daltetro.lists.ui;

import app.util.Helpers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daltetro.lists.R;

import java.util.Timer;

class CopyClickListener implements View.OnClickListener {

    final ListsActivity activity;
    final EditText titleField;
    final CheckBox checkBox;
    /**
     * Created for each confirmed copy and kept here so CopyTimerTask can cancel it after its
     * single run.
     */
    Timer timer;

    CopyClickListener(ListsActivity activity, EditText titleField, CheckBox checkBox) {
        this.activity = activity;
        this.titleField = titleField;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if ("".equals(titleField.getText().toString())) Helpers.toast(activity.getApplicationContext(),
                activity.getString(R.string.write_a_title));
        else {
            activity.dialog.dismiss();
            // The copy runs only after the dialog is dismissed, and that dismiss resets the
            // adapter selection to -1. The source list therefore comes from
            // activity.pendingListIndex, not from the selection.
            timer = new Timer();
            timer.schedule(new CopyTimerTask(this), 200);
        }
    }
}
