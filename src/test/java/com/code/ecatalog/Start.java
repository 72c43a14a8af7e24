/*
 * Runs the app inside Robolectric as a manual start would. AppRun brings up the server and the
 * home activity. An optional refresh press is followed by a wait until the merchant data is both
 * stored and shown. The home screen is then printed and drawn to a PNG. NATIVE graphics mode lets
 * the decor view paint real pixels into the bitmap.
 */
package com.code.ecatalog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecmalikfurnitures5318.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server, launches the app from SplashScreen
 * as its host does, prints what the home screen shows and saves a screenshot in target/.
 * With -Dpress=refresh it first presses the refresh button, which loads the merchant's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.server();
        homeActivity home = AppRun.startApp();
        if ("refresh".equals(System.getProperty("press"))) {
            home.findViewById(R.id.refresh_button).performClick();
            // Both conditions must hold, because a stored company row alone does not mean the
            // business name has reached the screen.
            AppRun.waitFor("the merchant's data", () -> !new CompanyManager(home).getCompany().isEmpty()
                    && ((TextView) home.findViewById(R.id.txtBusinessName)).getText().length() > 0);
            Thread.sleep(1500);
            AppRun.idle();
        }
        System.out.println("Home screen");
        System.out.println("  business name: " + ((TextView) home.findViewById(R.id.txtBusinessName)).getText());
        System.out.println("  categories:    " + names(home.findViewById(R.id.gallery_categories), R.id.gallery_item_text));
        System.out.println("  catalogs:      " + names(home.findViewById(R.id.independentCatalog_grid), R.id.grid_item_text));

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and a width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails if target/ does not
        // exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot:    " + png.getAbsolutePath());
    }

    private static String names(AdapterView<?> list, int textId) {
        StringBuilder names = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build each item afresh, so all getCount() items
            // are listed, not only the visible ones.
            View item = adapter.getView(i, null, list);
            names.append(i == 0 ? "" : ", ").append(((TextView) item.findViewById(textId)).getText());
        }
        // A list with no adapter or no items prints "(none)".
        return names.length() == 0 ? "(none)" : names.toString();
    }
}
