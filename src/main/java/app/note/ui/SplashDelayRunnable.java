/*
 * Runnable that, when run, asks the splash activity to show its error dialog with code 21.
 */
package app.note.ui;

import com.daltetro.lists.ui.SplashActivity;

public class SplashDelayRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorDialog(21);
    }
}
