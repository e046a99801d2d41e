package com.daltetro.lists.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a user would: wait for the app's background work, type and tap in dialogs. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper (where background threads and tasks post their results) until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /** Taps a view of the open dialog and lets what it posts run. */
    public static void tap(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }
}
