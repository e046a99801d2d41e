/*
 * Started on a new thread by loadLists. It only posts a LoadListsUiRunnable, so the query and
 * adapter rebuild run on the UI thread.
 */
package com.daltetro.lists.ui;

class LoadListsRunnable implements Runnable {

    final ListsActivity activity;
    final String query;

    LoadListsRunnable(ListsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LoadListsUiRunnable(this));
    }
}
