/*
 * Timer callback for the copy flow: it cancels its own timer and posts a CopyRunnable onto the
 * activity's UI thread.
 */
package com.daltetro.lists.ui;

import java.util.TimerTask;

class CopyTimerTask extends TimerTask {

    final CopyClickListener clickListener;

    CopyTimerTask(CopyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.timer.cancel();
        clickListener.activity.runOnUiThread(new CopyRunnable(this));
    }
}
