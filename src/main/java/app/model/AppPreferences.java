/*
 * Holds three user settings in public fields. They are loaded from the private MY_PREFS store when
 * the object is constructed and written back only when save is called, so changing a field alone
 * persists nothing. When nothing is stored, currency falls back to a string resource and both move
 * flags to false.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltetro.lists.R;

public class AppPreferences {

    public Context context;

    public String currency;
    public boolean crossedOutMoveToDown;
    public boolean recoveredMoveToUp;

    public AppPreferences(Context context) {
        this.context = context;

        SharedPreferences preferences = this.context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        this.currency = preferences.getString("currency", context.getString(R.string.default_currency));
        this.crossedOutMoveToDown = preferences.getBoolean("crossedOutItemsMoveToDown", false);
        this.recoveredMoveToUp = preferences.getBoolean("recoveredItemsMoveToUp", false);
    }

    public final void save() {
        SharedPreferences preferences = this.context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currency", currency);
        editor.putBoolean("crossedOutItemsMoveToDown", crossedOutMoveToDown);
        editor.putBoolean("recoveredItemsMoveToUp", recoveredMoveToUp);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting a failure.
        editor.apply();
    }

}
