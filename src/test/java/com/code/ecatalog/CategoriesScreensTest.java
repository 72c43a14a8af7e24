/*
 * Drives CategoriesActivity and CatalogsActivity after the app has started and home has loaded the
 * merchant's data. Grid items are read through their adapters' getView and tapped with
 * performItemClick. A tap either starts a screen, which follow builds, or leaves an intent the
 * test reads directly. Later tests change MerchantServer data or the catalogue URL in Constants,
 * then check what a refresh stores or keeps, including page images already downloaded.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.code.ecatalog.activities.BookmarkActivity;
import com.code.ecatalog.activities.CatalogsActivity;
import com.code.ecatalog.activities.CategoriesActivity;
import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.MerchantServer;

/** CategoriesActivity and CatalogsActivity, which the host starts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesScreensTest {

    /**
     * Set by categories, so a test can change the server's data after the screen is built.
     */
    private MerchantServer server;

    /** The app's start, home's refresh, then the host starts CategoriesActivity. */
    private CategoriesActivity categories() throws Exception {
        server = AppRun.server();
        AppRun.refresh(AppRun.startApp(), 5);
        // Built without an intent, since this screen needs no extras to show the stored data.
        return Robolectric.buildActivity(CategoriesActivity.class).setup().get();
    }

    private static String text(Activity screen, int gridId, int textId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        View item = grid.getAdapter().getView(position, null, grid);
        // Runs of spaces collapse to one, so padded labels compare as plain text.
        return ((TextView) item.findViewById(textId)).getText().toString().replaceAll(" +", " ");
    }

    private static void tap(Activity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        // getView builds a fresh item view for the click; both the position and the id passed are
        // the item's position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheCategoriesAndTheIndependentCatalogues() throws Exception {
        CategoriesActivity screen = categories();

        assertEquals(2, ((GridView) screen.findViewById(R.id.categories_grid)).getAdapter().getCount());
        // On this screen category labels come shortened, while catalogue labels carry their page
        // count in brackets.
        assertEquals("Living R ...", text(screen, R.id.categories_grid, R.id.gallery_item_text, 0));
        assertEquals("Bedroom ...", text(screen, R.id.categories_grid, R.id.gallery_item_text, 1));
        assertEquals(2, ((GridView) screen.findViewById(R.id.independentCatalog_grid)).getAdapter().getCount());
        assertEquals("Lighting (2)", text(screen, R.id.independentCatalog_grid, R.id.grid_item_text, 0));
        assertEquals("Coming Soon (0)", text(screen, R.id.independentCatalog_grid, R.id.grid_item_text, 1));
    }

    @Test
    public void aCategoryOpensItsCataloguesOrItsOnlyCatalogue() throws Exception {
        CategoriesActivity screen = categories();

        tap(screen, R.id.categories_grid, 0);
        // A category with several catalogues opens CatalogsActivity. The second tap shows that a
        // category with a single catalogue opens that catalogue's pages directly.
        CatalogsActivity living = AppRun.follow(CatalogsActivity.class);
        assertEquals(2, ((GridView) living.findViewById(R.id.catalogs_grid)).getAdapter().getCount());
        assertEquals("SOFAS (3)", text(living, R.id.catalogs_grid, R.id.grid_item_text, 0));
        assertEquals("TRADE TABLES (1)", text(living, R.id.catalogs_grid, R.id.grid_item_text, 1));

        tap(screen, R.id.categories_grid, 1);
        Intent beds = started();
        assertEquals(FullScreenPageActivity.class.getName(), beds.getComponent().getClassName());
        // Only the intent is checked: catalogue id 20 and its name travel as extras.
        assertEquals(20, beds.getIntExtra("catalogId", 0));
        assertEquals("Beds", beds.getStringExtra("catalog_name"));
    }

    @Test
    public void aCatalogueOpensItsPagesUnderItsName() throws Exception {
        CategoriesActivity screen = categories();

        tap(screen, R.id.independentCatalog_grid, 0);
        Intent lighting = started();
        // An independent catalogue opens its pages with no list in between.
        assertEquals(30, lighting.getIntExtra("catalogId", 0));
        assertEquals("Lighting", lighting.getStringExtra("catalog_name"));

        tap(screen, R.id.categories_grid, 0);
        CatalogsActivity living = AppRun.follow(CatalogsActivity.class);
        tap(living, R.id.catalogs_grid, 0);
        FullScreenPageActivity sofas = AppRun.follow(FullScreenPageActivity.class);
        assertEquals("Sofas", ((TextView) sofas.findViewById(R.id.txt_CatName)).getText().toString());
        // Three pages in the pager match the "(3)" shown for this catalogue in the catalogs grid.
        assertEquals(3, ((ViewPager) sofas.findViewById(R.id.full_pager)).getAdapter().getCount());
    }

    @Test
    public void theRefreshButtonReloadsTheCatalogueFromTheServer() throws Exception {
        CategoriesActivity screen = categories();
        // Catalogue 32 with category 0 is a new independent catalogue with no pages, so it shows
        // "(0)".
        server.addCatalog(JsonParser.parseString("{\"catalog_id\": 32, \"user_id\": 5318, \"category_id\": 0,"
                + " \"catalog_name\": \"Garden\", \"image_name\": \"/img/c30.png\", \"image_name_thumbnail\":"
                + " \"/img/c30.png\", \"updated_on\": \"2026-01-10\", \"catalog_sort_order\": 6, \"pass_code\": \"\"}")
                .getAsJsonObject());

        screen.findViewById(R.id.refresh_button).performClick();
        GridView independent = (GridView) screen.findViewById(R.id.independentCatalog_grid);
        // The wait ends once the grid has been rebuilt with the third catalogue.
        AppRun.waitFor("the new catalogue", () -> independent.getAdapter().getCount() == 3);

        assertEquals("Garden (0)", text(screen, R.id.independentCatalog_grid, R.id.grid_item_text, 2));
        // The refresh leaves the categories as they were.
        assertEquals(2, ((GridView) screen.findViewById(R.id.categories_grid)).getAdapter().getCount());
    }

    @Test
    public void aRefreshKeepsTheStoredPageImagesAndAFailedOneKeepsTheCatalogue() throws Exception {
        CategoriesActivity screen = categories();
        // Opening the pages starts the full-image downloads that the next wait depends on.
        tap(screen, R.id.independentCatalog_grid, 0);
        AppRun.follow(FullScreenPageActivity.class);
        PageManager pages = new PageManager(screen);
        // Every page of catalogue 30 needs a stored full-image path whose file exists.
        AppRun.waitFor("the full images", () -> pages.getPages(30).stream().allMatch(p ->
                p.getFullImagePathOnSdCard() != null && new File(p.getFullImagePathOnSdCard()).exists()));
        // Page 301's full-image path is compared after each later refresh.
        String lamp = pages.getPageFromPageId(301).getFullImagePathOnSdCard();

        refresh(screen);
        // A successful refresh keeps the downloaded full image's path, and the thumbnail still has
        // a path of its own.
        assertEquals(lamp, pages.getPageFromPageId(301).getFullImagePathOnSdCard());
        assertNotEquals(lamp, pages.getPageFromPageId(301).getThumbnailPathOnSdCard());

        server.merchant(5318).addProperty("user_id", 0); // the server no longer knows the merchant
        refresh(screen);
        // After the refused refresh the categories, the catalogue label and the image file all
        // remain.
        assertEquals(2, ((GridView) screen.findViewById(R.id.categories_grid)).getAdapter().getCount());
        assertEquals("Lighting (2)", text(screen, R.id.independentCatalog_grid, R.id.grid_item_text, 0));
        assertEquals(lamp, pages.getPageFromPageId(301).getFullImagePathOnSdCard());
        assertTrue(new File(lamp).exists());

        // The server's refusal {"status":"false"}, as its order address gives it to this request.
        String catalogue = Constants.WEBSERVICE_URL;
        Constants.WEBSERVICE_URL = Constants.ecom_url;
        try {
            refresh(screen);
        } finally {
            Constants.WEBSERVICE_URL = catalogue;
        }
        assertEquals("Lighting (2)", text(screen, R.id.independentCatalog_grid, R.id.grid_item_text, 0));
        assertTrue(new File(lamp).exists());
    }

    /** Presses the screen's refresh button and waits until its progress dialog closes. */
    private static void refresh(CategoriesActivity screen) throws InterruptedException {
        screen.findViewById(R.id.refresh_button).performClick();
        // Read right after the click, so the latest dialog is the one this refresh opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the refresh", () -> !progress.isShowing());
    }

    @Test
    public void theBookmarkButtonsOpenTheBookmarks() throws Exception {
        CategoriesActivity screen = categories();

        // The bookmark button is checked on both screens, each of which must start
        // BookmarkActivity.
        screen.findViewById(R.id.bookmark_button).performClick();
        AppRun.follow(BookmarkActivity.class);
        tap(screen, R.id.categories_grid, 0);
        AppRun.follow(CatalogsActivity.class).findViewById(R.id.bookmark_button).performClick();
        AppRun.follow(BookmarkActivity.class);
    }

    @Test
    public void theCompanyLogoOpensTheCompanyDialog() throws Exception {
        CategoriesActivity screen = categories();
        tap(screen, R.id.categories_grid, 0);
        CatalogsActivity living = AppRun.follow(CatalogsActivity.class);

        // Both screens must open the same company dialog from their logo, with the merchant's name
        // and description.
        for (Activity shown : new Activity[]{screen, living}) {
            shown.findViewById(R.id.imgView_companyLogo).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Oakwood Furniture",
                    ((TextView) dialog.findViewById(R.id.txtViewCompanyName)).getText().toString());
            assertEquals("Hand-made tables, sofas and beds from our own workshop.",
                    ((TextView) dialog.findViewById(R.id.txtCompanyDiscrip)).getText().toString());
            dialog.dismiss();
        }
    }
}
