package app.note.ui;

import a.b.k.v;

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
        // Hands over the application context, not the activity, with message unchanged.
        v.f(activity.getApplicationContext(), message);
    }
}
