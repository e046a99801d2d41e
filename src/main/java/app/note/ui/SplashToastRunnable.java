/*
 * Runnable that shows the stored message as a toast through Helpers, using the splash activity's
 * application context.
 */
package app.note.ui;

import app.util.Helpers;

import com.daltetro.lists.ui.SplashActivity;

public class SplashToastRunnable implements Runnable {

    public final SplashActivity activity;
    public final String message;

    public SplashToastRunnable(SplashActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Helpers.toast(activity.getApplicationContext(), message);
    }
}
