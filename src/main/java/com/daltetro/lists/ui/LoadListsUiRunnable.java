/*
 * Runs a list query on the UI thread and swaps the adapter's contents for the results. It then
 * clears loadingInProgress so loadLists can run again.
 */
package com.daltetro.lists.ui;

import app.util.Helpers;

import app.lists.adapter.ListsAdapter;
import app.model.ListItem;

import java.util.ArrayList;

class LoadListsUiRunnable implements Runnable {

    final LoadListsRunnable loadRunnable;

    LoadListsUiRunnable(LoadListsRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        ArrayList<ListItem> loadedLists = Helpers.getLists(loadRunnable.activity.getApplicationContext(),
                loadRunnable.query);
        ListsAdapter adapter = loadRunnable.activity.listAdapter;
        adapter.lists.clear();
        adapter.lists.addAll(loadedLists);
        adapter.notifyDataSetChanged();
        loadRunnable.activity.loadingInProgress = false;
        // The query may have changed during this load while the text listeners were skipping
        // loadLists; a mismatch starts one more load with the latest searchQuery.
        if (!loadRunnable.query.equals(loadRunnable.activity.searchQuery)) loadRunnable.activity.loadLists();
    }
}
