/*
 * Runnable that leaves the splash screen. It reads lastNameActivity from MY_PREFS and opens
 * MainActivity if the value equals MainActivity's simple class name, otherwise ListsActivity. It
 * then finishes the splash activity.
 */
package app.note.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daltetro.lists.ui.ListsActivity;
import com.daltetro.lists.ui.MainActivity;
import com.daltetro.lists.ui.SplashActivity;

public class SplashNavigationRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent;
        SharedPreferences preferences = activity.getApplicationContext()
                .getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        String prefLastNameActivity = preferences.getString("lastNameActivity", "");

        // A missing key yields the empty string, which falls through to ListsActivity, as does any
        // other saved name.
        if (prefLastNameActivity.equals(MainActivity.class.getSimpleName())) {
            intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        }
        else {
            intent = new Intent(activity.getApplicationContext(), ListsActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);

        // Finishing after startActivity takes the splash screen off the back stack, so Back does
        // not return to it.
        activity.finish();
    }
}
