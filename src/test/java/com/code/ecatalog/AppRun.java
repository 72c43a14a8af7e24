/*
 * Test helpers that drive the app under Robolectric the way a real launch does: SplashScreen
 * first, then whatever activity it asked for. follow reads the last started intent from the shadow
 * application and builds that activity from it. waitFor keeps idling the main looper so callbacks
 * from background requests can land. Tests share the MerchantServer that server returns.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import com.code.ecatalog.activities.SplashScreen;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecmalikfurnitures5318.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.MerchantServer;

/** Runs the app as its host does: from SplashScreen, against the stand-in server. */
public final class AppRun {

    private AppRun() {
    }

    /** The stand-in server, started once, with the data file's contents. */
    public static MerchantServer server() throws Exception {
        // reset restores the server's data, so changes an earlier test made to catalogues or
        // merchant fields do not carry over.
        MerchantServer server = MerchantServer.start();
        server.reset();
        return server;
    }

    /** Launches SplashScreen and opens the home screen it starts. */
    public static homeActivity startApp() {
        // Setting up SplashScreen only records the intent it starts; the next screen does not
        // exist until follow builds it.
        Robolectric.buildActivity(SplashScreen.class).setup();
        return follow(homeActivity.class);
    }

    /** Presses the home screen's refresh button and waits until it shows that many catalogs. */
    public static void refresh(homeActivity home, int catalogs) throws InterruptedException {
        home.findViewById(R.id.refresh_button).performClick();
        AdapterView<?> grid = home.findViewById(R.id.independentCatalog_grid);
        // Both checks are needed. The company row shows that the refresh stored its data, and the
        // adapter count shows that the grid was rebuilt from it.
        waitFor("the merchant's catalogs", () -> !new CompanyManager(home).getCompany().isEmpty()
                && grid.getAdapter() != null && grid.getAdapter().getCount() == catalogs);
    }

    /** Builds the activity that the app asked for last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Runs the work the activity posted during create, start and resume before the caller
        // inspects it.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, because the awaited work may run on
        // other threads. The 20 ms sleep lets that work progress between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
