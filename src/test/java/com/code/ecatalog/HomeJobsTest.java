/*
 * Tests homeActivity's own jobs once SplashScreen has handed over. A refresh stores the merchant's
 * company, categories, catalogues, pages and images. The tests also cover filtering by category,
 * pass-code unlocks, the company dialog, sharing and help. startTheApp gives every test a reset
 * MerchantServer and a fresh start. Failure tests change server data or a Constants URL before the
 * next refresh.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.activities.HelpActivity;
import com.code.ecatalog.activities.SplashScreen;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.MerchantServer;

/** The home screen's jobs, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Both fields are set again before each test by startTheApp.
     */
    private MerchantServer server;
    private homeActivity home;

    @Before
    public void startTheApp() throws Exception {
        server = AppRun.server();
        home = AppRun.startApp();
    }

    private void refresh() throws InterruptedException {
        // The default server data gives five independent catalogues.
        AppRun.refresh(home, 5);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String itemText(AdapterView<?> list, int position, int textId) {
        // A fresh item view comes from the adapter, so the test does not rely on the list's
        // laid-out children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void refreshStoresAndShowsTheMerchantsCatalogue() throws Exception {
        refresh();

        assertEquals("Oakwood Furniture", text(R.id.txtBusinessName));
        AdapterView<?> categories = home.findViewById(R.id.gallery_categories);
        assertEquals(2, categories.getCount());
        assertEquals("Bedroom", itemText(categories, 1, R.id.gallery_item_text));
        AdapterView<?> catalogs = home.findViewById(R.id.independentCatalog_grid);
        assertEquals("Sofas", itemText(catalogs, 0, R.id.grid_item_text));
        assertEquals("Coming Soon", itemText(catalogs, 4, R.id.grid_item_text));
        assertEquals(3, new PageManager(home).getCount(10));

        File files = home.getExternalFilesDir(null);
        // The logo is saved under the app's external files directory before the refresh wait ends.
        // The thumbnails below arrive later, hence the wait.
        assertTrue(new File(files, Constants.COMPANY_LOGO_PATH + "/logo.png").isFile());
        assertNotNull(((ImageView) home.findViewById(R.id.imgView_companyLogo)).getDrawable());
        AppRun.waitFor("the thumbnails", () -> new File(files, Constants.CATEGORY_THUMBNAIL_MOBILE_PATH + "/cat2-2.png").isFile()
                && new File(files, Constants.CATALOG_THUMBNAIL_MOBILE_PATH + "/c10_10.png").isFile());
    }

    @Test
    public void aPageRowThatCannotBeReadLeavesOutOnlyItsOwnCatalog() throws Exception {
        // A page whose location comes as "" where a number belongs.
        server.addCatalog(JsonParser.parseString("{catalog_id:12, user_id:5318, category_id:1, catalog_name:'Side Tables',"
                        + " catalog_sort_order:3, image_name:'/img/c11.png', image_name_thumbnail:'/img/c11.png', pass_code:''}").getAsJsonObject(),
                JsonParser.parseString("{page_id:121, catalog_id:12, page_name:'Lamp Table', page_sort_order:1, pageLoc:'',"
                        + " page_mobImg:'/img/p111.png', page_thmbImg:'/img/p111.png'}").getAsJsonObject());

        // The refresh still completes with five catalogues shown despite the unreadable row.
        refresh();

        assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.gallery_categories)).getCount());
        assertEquals(3, new PageManager(home).getCount(10));
        // Catalogue 12 gets no pages and getCatalogName returns "", so nothing of it is stored,
        // while catalogue 10 keeps its three pages.
        assertEquals(0, new PageManager(home).getCount(12));
        assertEquals("", new CatalogManager(home).getCatalogName(12));
    }

    @Test
    public void refreshWithoutNetworkShowsTheNetworkAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        home.findViewById(R.id.refresh_button).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
        // No company row was stored, so the refresh never went ahead.
        assertTrue(new CompanyManager(home).getCompany().isEmpty());
    }

    @Test
    public void aRefreshTheServerRefusesEndsAndKeepsTheCatalogue() throws Exception {
        refresh();
        server.merchant(5318).addProperty("user_id", 0); // the server no longer knows the merchant

        home.findViewById(R.id.refresh_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Even a refused refresh closes its dialog.
        AppRun.waitFor("the refresh dialog to close", () -> !dialog.isShowing());

        // The static task flag is cleared after the refused refresh.
        assertFalse(Constants.asycktask_status);
        assertEquals("Oakwood Furniture", text(R.id.txtBusinessName));

        // The server's refusal {"status":"false"}, as its order address gives it to this request.
        String catalogue = Constants.WEBSERVICE_URL;
        Constants.WEBSERVICE_URL = Constants.ecom_url;
        try {
            home.findViewById(R.id.refresh_button).performClick();
            Dialog refused = ShadowDialog.getLatestDialog();
            AppRun.waitFor("the refresh dialog to close", () -> !refused.isShowing());
        } finally {
            Constants.WEBSERVICE_URL = catalogue;
        }
        assertEquals("Oakwood Furniture", text(R.id.txtBusinessName));
        // The refused refresh leaves all five catalogues in the grid.
        assertEquals(5, ((AdapterView<?>) home.findViewById(R.id.independentCatalog_grid)).getCount());
    }

    @Test
    public void aCategoryShowsOnlyItsCatalogsAndHomeShowsAllAgain() throws Exception {
        refresh();
        AdapterView<?> categories = home.findViewById(R.id.gallery_categories);
        AdapterView<?> catalogs = home.findViewById(R.id.independentCatalog_grid);

        // Position 0 is the first category; its catalogues replace the full grid and a header
        // names it.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        AppRun.idle();
        assertEquals("Living Room Catalogs", text(R.id.category_name));
        assertEquals(2, catalogs.getAdapter().getCount());
        assertEquals("Trade Tables", itemText(catalogs, 1, R.id.grid_item_text));

        // The home button brings back all five catalogues, hides the category header and shows the
        // refresh button again.
        home.findViewById(R.id.home_button).performClick();
        assertEquals(5, catalogs.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.category_name).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.refresh_button).getVisibility());
    }

    @Test
    public void unlockingTwoCatalogsOfACategoryKeepsShowingThatCategory() throws Exception {
        // Catalogue 12 sits in category 1 with pass code "1357", which makes six independent
        // catalogues in all.
        server.addCatalog(JsonParser.parseString("{catalog_id:12, user_id:5318, category_id:1, catalog_name:'Side Tables',"
                        + " catalog_sort_order:6, image_name:'/img/c11.png', image_name_thumbnail:'/img/c11.png', updated_on:'2026-01-10', pass_code:'1357'}").getAsJsonObject(),
                JsonParser.parseString("{page_id:121, catalog_id:12, page_name:'Side Table', page_sort_order:1,"
                        + " page_mobImg:'/img/p111.png', page_thmbImg:'/img/p111.png'}").getAsJsonObject());
        AppRun.refresh(home, 6);
        AdapterView<?> categories = home.findViewById(R.id.gallery_categories);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        AppRun.idle();

        // Position 1 is a catalogue of the same category locked by the server's default data;
        // position 2 is the new one.
        unlock(1, "2468");
        unlock(2, "1357");

        AdapterView<?> catalogs = home.findViewById(R.id.independentCatalog_grid);
        assertEquals("Living Room Catalogs", text(R.id.category_name));
        // After two unlocks the grid still shows only the category's three catalogues.
        assertEquals(3, catalogs.getAdapter().getCount());
        assertEquals("Side Tables", itemText(catalogs, 2, R.id.grid_item_text));
    }

    /** Taps the locked catalog at that place of the grid and enters its pass code. */
    private void unlock(int position, String code) {
        AdapterView<?> catalogs = home.findViewById(R.id.independentCatalog_grid);
        // The id passed to the click is 0; only the position picks the catalogue.
        catalogs.performItemClick(catalogs.getAdapter().getView(position, null, catalogs), position, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.Password_editText)).setText(code);
        // A correct code must start FullScreenPageActivity at once, which the next line checks.
        dialog.findViewById(R.id.Submit_button).performClick();
        assertEquals(FullScreenPageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCompanyDialogShowsTheMerchantAndCopiesTheInstallId() throws Exception {
        refresh();

        home.findViewById(R.id.imgView_companyLogo).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hand-made tables, sofas and beds from our own workshop.",
                ((TextView) dialog.findViewById(R.id.txtCompanyDiscrip)).getText().toString());
        // The dialog shows the same install id that SplashScreen.id computes.
        String id = SplashScreen.id(home);
        assertEquals(id, ((TextView) dialog.findViewById(R.id.user_unique_id)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgLogo_dialog)).getDrawable());
        // The copy icon puts that id on the clipboard as the primary clip's first item.
        dialog.findViewById(R.id.copy_icon_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingTheAppSendsItsLinkUnlessTheMerchantHasNone() throws Exception {
        refresh();

        home.findViewById(R.id.code_logo).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the merchant's apk path joined onto Constants.SERVER_URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Constants.SERVER_URL + "app/oakwood.apk"));

        server.merchant(5318).addProperty("apk_url", "");
        home.findViewById(R.id.refresh_button).performClick();
        // The catalogue count does not change here, so the wait watches the company row for the
        // emptied apk_url.
        AppRun.waitFor("the new company row", () -> "".equals(new CompanyManager(home).getApkUrl()));
        home.findViewById(R.id.code_logo).performClick();
        assertEquals("App is Disabled", ShadowToast.getTextOfLatestToast());
        // With no link, the share tap shows a toast and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void helpShowsTheIconLegendAndBackReturnsHome() {
        home.findViewById(R.id.help_button).performClick();
        HelpActivity help = AppRun.follow(HelpActivity.class);

        // The help list holds twelve icon entries.
        assertEquals(12, ((ListView) help.findViewById(R.id.icon_list)).getAdapter().getCount());
        help.findViewById(R.id.back_button).performClick();
        // Back starts homeActivity again with a new intent, as the recorded started activity
        // shows.
        assertEquals(homeActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
