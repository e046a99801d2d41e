/*
 * Robolectric tests of SplashActivity's licence check. One routes the licensing intent to a
 * service that refuses the licence and drives the dialog's Retry and Exit buttons. The other makes
 * the action unbindable and expects a toast instead of a dialog. After each action the main looper
 * is drained, because the checker's results arrive through a main-looper handler.
 */
package app.licensing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.licensing.service.RefusingLicensingService;

import com.daltetro.lists.R;
import com.daltetro.lists.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    private static final String ACTION = "com.android.vending.licensing.ILicensingService";

    @Test
    public void refusedLicenceShowsDialogWhoseRetryChecksAgainAndExitFinishes() {
        final Application app = RuntimeEnvironment.getApplication();
        // Binding this action and package yields the refusing service's binder, so bindService
        // succeeds and the check reaches the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.licensing.LicensingService"),
                new RefusingLicensingService());
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Retry is expected to run the check again and show a new dialog, not reuse the first,
        // while the activity stays open.
        first.findViewById(R.id.buttonRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertFalse(activity.isFinishing());

        second.findViewById(R.id.buttonExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Exit finishes the activity without starting any other.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unbindableServiceToastsTheError() {
        final Application app = RuntimeEnvironment.getApplication();
        // With the action unbindable, bindService fails and checkAccess reports ERROR_NO_SERVICE.
        // The splash is then expected to toast text that begins with application_error.
        shadowOf(app).declareActionUnbindable(ACTION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.application_error)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
