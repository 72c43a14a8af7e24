/*
 * Exercises the reading side of the catalogue app under Robolectric's native graphics mode, in
 * which page images really decode into drawables. Each test starts the merchant server through
 * AppRun, sometimes adds catalogs to it, and refreshes the home screen. It then taps tiles, viewer
 * buttons and dialogs, and checks toasts, started intents and the rows kept in the page and
 * bookmark tables. Helpers find grid tiles by their shown text and build list cells straight from
 * adapters. viewer() waits until every page's full image is stored, because bookmarking refuses
 * pages whose images are missing. Intents come off Robolectric's queue of started activities in
 * the order the app started them.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecatalog.activities.BookmarkActivity;
import com.code.ecatalog.activities.FullPageBookmarkActivity;
import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.activities.openWebViewActivity;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ImageDownloadReturnPathAsync;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.MerchantServer;

/** Reading catalogues as a merchant without e-commerce: viewer, pass codes, bookmarks, sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    /**
     * The empty Coming Soon catalog only shows a toast. Sofas, catalog 10, holds Corner Sofa,
     * Armchair and Footstool in that order, and tapping the third thumbnail in the gallery strip
     * moves the pager there. Reopening the catalog after going back shows the first page with its
     * stored image drawn.
     */
    @Test
    public void openingACatalogueShowsItsPagesInOrderAndStoresTheirImages() throws Exception {
        // There is no shared setup here: each test starts its own server, and only some of them
        // keep the server to add catalogs.
        AppRun.server();
        homeActivity home = refreshedHome(5);
        tap(home, "Coming Soon");
        assertEquals("Catalog is empty.", ShadowToast.getTextOfLatestToast());

        FullScreenPageActivity viewer = open(home, "Sofas", 10);
        ViewPager pager = viewer.findViewById(R.id.full_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Corner Sofa", pageTitle(pager));
        pager.setCurrentItem(1);
        assertEquals("Armchair", pageTitle(pager));

        viewer.findViewById(R.id.viewGallery).performClick();
        AdapterView<?> strip = viewer.findViewById(R.id.gallery1);
        assertTrue(strip.isShown());
        assertEquals(3, strip.getAdapter().getCount());
        strip.performItemClick(strip.getAdapter().getView(2, null, strip), 2, 0);
        assertEquals("Footstool", pageTitle(pager));

        viewer.findViewById(R.id.back_button).performClick();
        pager = open(home, "Sofas", 10).findViewById(R.id.full_pager);
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.img1Display)).getDrawable());
    }

    @Test
    public void aPageImageThatCannotBeStoredIsNotRecordedAsStored() throws Exception {
        AppRun.server();
        homeActivity home = refreshedHome(5);
        // The pages' folder is gone, as after the app's storage was cleared: every image write fails.
        File folder = new File(home.getExternalFilesDir(null), Constants.PAGES_FULLIMAGE_MOBILE_PATH);
        // The folder must be emptied first, because File.delete removes a directory only when it
        // is empty.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.delete());

        tap(home, "Sofas");
        FullScreenPageActivity viewer = AppRun.follow(FullScreenPageActivity.class);
        AtomicBoolean downloaded = new AtomicBoolean();
        // AsyncTask's serial executor runs tasks one at a time in the order they were submitted.
        // Once this marker has run, the downloads the viewer queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> downloaded.set(true));
        AppRun.waitFor("the page downloads", downloaded::get);
        PageManager pages = new PageManager(viewer);
        // With the folder gone, no page gets a stored full-image path.
        assertTrue(pages.getPages(10).stream().allMatch(p -> p.getFullImagePathOnSdCard() == null));
        viewer.findViewById(R.id.bookmark_button).performClick();
        // While the images are missing, bookmarking is refused with the please-wait toast.
        assertEquals("Please wait , this will take few minutes", ShadowToast.getTextOfLatestToast());

        String path = new File(folder, "101.png").getPath();
        // Calling the download directly for a file in the missing folder returns something other
        // than the requested path. It still records no path for any page.
        assertNotEquals(path, ImageDownloadReturnPathAsync.DownloadImageFromUrl(path, Constants.SERVER_URL + "img/p101.png", viewer, "Pages", "101"));
        assertTrue(pages.getPages(10).stream().allMatch(p -> p.getFullImagePathOnSdCard() == null));
    }

    @Test
    public void aLockedCatalogueOpensWithItsPassCodeAndStaysUnlocked() throws Exception {
        AppRun.server();
        homeActivity home = refreshedHome(5);
        // The Trade Tables tile shows a lock until its pass code has been entered once.
        assertEquals(View.VISIBLE, lock(home, "Trade Tables"));
        tap(home, "Trade Tables");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The pass-code dialog also offers calling and emailing the merchant, and each button
        // starts its own intent.
        dialog.findViewById(R.id.Call_button).performClick();
        assertEquals("tel:+15550100", started(Intent.ACTION_DIAL).getDataString());
        dialog.findViewById(R.id.Email_button).performClick();
        assertEquals("mailto:orders@oakwood.example", mail().getDataString());

        ((EditText) dialog.findViewById(R.id.Password_editText)).setText("1357");
        dialog.findViewById(R.id.Submit_button).performClick();
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.Password_editText)).setText("2468");
        dialog.findViewById(R.id.Submit_button).performClick();
        // The right code opens catalog 11 straight into the viewer, whose first page is Dining
        // Table.
        assertEquals("Dining Table", pageTitle(viewer(11).findViewById(R.id.full_pager)));

        home.findViewById(R.id.refresh_button).performClick();
        // The refresh clears Constants.asycktask_status when its work is over, so the lock is
        // checked only after that.
        AppRun.waitFor("the second refresh", () -> !Constants.asycktask_status);
        assertEquals(View.GONE, lock(home, "Trade Tables"));
        // The unlock survives the refresh: the tap leads straight to the viewer, which viewer(11)
        // follows.
        tap(home, "Trade Tables");
        viewer(11);
    }

    /**
     * Rugs, catalog 32 with page 321, is added as a sixth catalog. It is opened with follow alone,
     * without waiting for its images, so its bookmark button gives the please-wait toast and the
     * bookmark strip has nothing to show.
     */
    @Test
    public void bookmarkingPagesInTheViewer() throws Exception {
        MerchantServer server = AppRun.server();
        server.addCatalog(json("{catalog_id:32, user_id:5318, category_id:0, catalog_name:'Rugs', catalog_sort_order:6,"
                        + " image_name:'/img/c30.png', image_name_thumbnail:'/img/c30.png', updated_on:'2026-01-10', pass_code:''}"),
                json("{page_id:321, catalog_id:32, page_name:'Wool Rug', page_sort_order:1, page_mobImg:'/img/p321.png',"
                        + " page_thmbImg:'/img/p321.png', page_url:'/shop/page/321'}"));
        homeActivity home = refreshedHome(6);
        tap(home, "Rugs");
        FullScreenPageActivity rugs = AppRun.follow(FullScreenPageActivity.class);
        rugs.findViewById(R.id.bookmark_button).performClick();
        assertEquals("Please wait , this will take few minutes", ShadowToast.getTextOfLatestToast());
        rugs.findViewById(R.id.toggleButton).performClick();
        assertEquals("No page is bookmarked", ShadowToast.getTextOfLatestToast());
        rugs.findViewById(R.id.back_button).performClick();

        // In Sofas, the first bookmark is saved and a second one on the same page is refused.
        // Footstool, page 103, becomes the second saved bookmark.
        FullScreenPageActivity viewer = open(home, "Sofas", 10);
        bookmark(viewer, 0);
        assertEquals("Bookmark saved.", ShadowToast.getTextOfLatestToast());
        bookmark(viewer, 0);
        assertEquals("Page already bookmarked", ShadowToast.getTextOfLatestToast());
        bookmark(viewer, 2);

        viewer.findViewById(R.id.toggleButton).performClick();
        AdapterView<?> strip = viewer.findViewById(R.id.gallerybookmark);
        assertTrue(strip.isShown());
        assertEquals(2, strip.getAdapter().getCount());
        // Strip position 1 is page 103, so the note is stored for 103 and shown in that cell.
        note(viewer, 1, "fireside");
        assertEquals("fireside", new BookmarkManager(viewer).getComment(103));
        assertEquals("fireside", ((TextView) stripCell(viewer, 1).findViewById(R.id.comments)).getText().toString());

        // Deleting strip position 0 and confirming removes Corner Sofa. That leaves only 103 in
        // the table and one cell in the strip.
        stripCell(viewer, 0).findViewById(R.id.gallery_item_delete).performClick();
        yes();
        assertEquals(Arrays.asList(103), new BookmarkManager(viewer).getBookmarksPageIds());
        assertEquals(1, ((AdapterView<?>) viewer.findViewById(R.id.gallerybookmark)).getAdapter().getCount());
    }

    /**
     * The bookmark table holds 321, 101 and 103 in that order. After Rugs is withdrawn and the
     * home screen refreshed to five catalogs, the strip shows only the two Sofas pages. Deleting
     * its cell 0 must remove Corner Sofa (101), the page shown there, and not 321, the table's
     * first row, so 321 and 103 remain.
     */
    @Test
    public void theStripDeletesTheTappedBookmarkWhenAnotherBookmarkedPageWasWithdrawn() throws Exception {
        MerchantServer server = AppRun.server();
        JsonObject rugs = json("{catalog_id:32, user_id:5318, category_id:0, catalog_name:'Rugs', catalog_sort_order:6,"
                + " image_name:'/img/c30.png', image_name_thumbnail:'/img/c30.png', updated_on:'2026-01-10', pass_code:''}");
        server.addCatalog(rugs, json("{page_id:321, catalog_id:32, page_name:'Wool Rug', page_sort_order:1,"
                + " page_mobImg:'/img/p301.png', page_thmbImg:'/img/p301.png', page_url:'/shop/page/321'}"));
        homeActivity home = refreshedHome(6);
        FullScreenPageActivity rug = open(home, "Rugs", 32);
        bookmark(rug, 0);
        rug.findViewById(R.id.back_button).performClick();
        // With user_id set to 0, the next refresh no longer lists Rugs for the merchant.
        rugs.addProperty("user_id", 0);
        AppRun.refresh(home, 5);

        FullScreenPageActivity viewer = open(home, "Sofas", 10);
        bookmark(viewer, 0);
        bookmark(viewer, 2);
        viewer.findViewById(R.id.toggleButton).performClick();
        assertEquals(2, ((AdapterView<?>) viewer.findViewById(R.id.gallerybookmark)).getAdapter().getCount());
        stripCell(viewer, 0).findViewById(R.id.gallery_item_delete).performClick();
        yes();
        assertEquals(Arrays.asList(321, 103), new BookmarkManager(viewer).getBookmarksPageIds());
    }

    /**
     * Bookmarks 101, 102 and 103 fill the grid in that order, and tapping Armchair opens the
     * full-page bookmark viewer at item 1. The delete button on cell 0 removes 101. A long press
     * on the new cell 0 removes 102. Delete-all empties both the table and the grid.
     */
    @Test
    public void theBookmarksScreenOpensAndDeletesBookmarks() throws Exception {
        AppRun.server();
        homeActivity home = refreshedHome(5);
        FullScreenPageActivity viewer = open(home, "Sofas", 10);
        bookmark(viewer, 0);
        bookmark(viewer, 1);
        bookmark(viewer, 2);
        viewer.findViewById(R.id.back_button).performClick();

        home.findViewById(R.id.bookmark_button).performClick();
        BookmarkActivity bookmarks = AppRun.follow(BookmarkActivity.class);
        AdapterView<?> grid = bookmarks.findViewById(R.id.bookmark_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Armchair", ((TextView) cell(grid, 1).findViewById(R.id.grid_item_text)).getText().toString());
        grid.performItemClick(cell(grid, 1), 1, 0);
        FullPageBookmarkActivity page = AppRun.follow(FullPageBookmarkActivity.class);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());

        cell(grid, 0).findViewById(R.id.grid_item_delete).performClick();
        yes();
        assertEquals(Arrays.asList(102, 103), new BookmarkManager(bookmarks).getBookmarksPageIds());
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
        yes();
        assertEquals(Arrays.asList(103), new BookmarkManager(bookmarks).getBookmarksPageIds());
        assertEquals("Footstool", ((TextView) cell(grid, 0).findViewById(R.id.grid_item_text)).getText().toString());

        bookmarks.findViewById(R.id.delete_all_bookmark_button).performClick();
        yes();
        assertEquals(0, new BookmarkManager(bookmarks).getBookmarkCount());
        assertEquals(0, ((AdapterView<?>) bookmarks.findViewById(R.id.bookmark_grid)).getAdapter().getCount());
    }

    /**
     * The table holds 331, 101, 102 and 103. Once Rugs is gone, grid cell 0 shows Corner Sofa. A
     * long press there removes 101, leaving 331, 102 and 103. The delete button on the new cell 0,
     * Armchair, removes 102, leaving 331 and 103. Both ways delete the bookmark on screen, even
     * though the orphaned 331 stays first in the table.
     */
    @Test
    public void theBookmarksScreenDeletesTheBookmarkShownWhenAnEarlierOnesPageIsGone() throws Exception {
        MerchantServer server = AppRun.server();
        JsonObject rugs = json("{catalog_id:33, user_id:5318, category_id:0, catalog_name:'Rugs', catalog_sort_order:6, pass_code:''}");
        server.addCatalog(rugs, json("{page_id:331, catalog_id:33, page_name:'Wool Rug', page_sort_order:1,"
                + " page_mobImg:'/img/p301.png', page_thmbImg:'/img/p301.png', page_url:'/shop/page/331'}"));
        homeActivity home = refreshedHome(6);
        FullScreenPageActivity viewer = open(home, "Rugs", 33);
        bookmark(viewer, 0);
        viewer.findViewById(R.id.back_button).performClick();
        viewer = open(home, "Sofas", 10);
        bookmark(viewer, 0);
        bookmark(viewer, 1);
        bookmark(viewer, 2);
        viewer.findViewById(R.id.back_button).performClick();
        // The merchant withdraws the rugs: after a refresh their page is gone, its bookmark stays.
        rugs.addProperty("user_id", 0);
        AppRun.refresh(home, 5);

        home.findViewById(R.id.bookmark_button).performClick();
        BookmarkActivity bookmarks = AppRun.follow(BookmarkActivity.class);
        AdapterView<?> grid = bookmarks.findViewById(R.id.bookmark_grid);
        assertEquals("Corner Sofa", ((TextView) cell(grid, 0).findViewById(R.id.grid_item_text)).getText().toString());
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 0), 0, 0);
        yes();
        assertEquals(Arrays.asList(331, 102, 103), new BookmarkManager(bookmarks).getBookmarksPageIds());
        cell(grid, 0).findViewById(R.id.grid_item_delete).performClick();
        yes();
        assertEquals(Arrays.asList(331, 103), new BookmarkManager(bookmarks).getBookmarksPageIds());
    }

    /**
     * With no bookmarks, email gives a toast. After Armchair is bookmarked and given a note, both
     * the viewer and the bookmarks screen start a mail chooser addressed to the merchant. Its body
     * lists the title, the note and the page link, each on its own line indented by two spaces.
     */
    @Test
    public void emailingTheBookmarksFromTheViewerAndTheBookmarksScreen() throws Exception {
        AppRun.server();
        homeActivity home = refreshedHome(5);
        FullScreenPageActivity viewer = open(home, "Sofas", 10);
        viewer.findViewById(R.id.email_button).performClick();
        assertEquals("No page is bookmarked to email", ShadowToast.getTextOfLatestToast());
        bookmark(viewer, 1);
        viewer.findViewById(R.id.toggleButton).performClick();
        note(viewer, 0, "for the study");

        viewer.findViewById(R.id.email_button).performClick();
        String expected = "Title: Armchair\n  Note: for the study\n  " + Constants.SERVER_URL + "shop/page/102";
        Intent mail = mail();
        assertEquals("mailto:orders@oakwood.example", mail.getDataString());
        // Non-breaking spaces in the body become plain spaces before the comparison.
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ').contains(expected));

        viewer.findViewById(R.id.back_button).performClick();
        home.findViewById(R.id.bookmark_button).performClick();
        AppRun.follow(BookmarkActivity.class).findViewById(R.id.email_button).performClick();
        mail = mail();
        assertEquals("mailto:orders@oakwood.example", mail.getDataString());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ').contains(expected));
    }

    /**
     * Wool Rug has no page_url. Silk Rug has one and gets a note. A bookmark for Corner Sofa with
     * a null comment is inserted straight into the table. Both screens' mails must list Silk Rug
     * with its note and Corner Sofa with an empty note, and must leave out Wool Rug, whose page
     * has no link.
     */
    @Test
    public void emailingBookmarksWithoutANoteOrWhosePageHasNoLink() throws Exception {
        AppRun.server().addCatalog(json("{catalog_id:33, user_id:5318, category_id:0, catalog_name:'Rugs', catalog_sort_order:6, pass_code:''}"),
                json("{page_id:331, catalog_id:33, page_name:'Wool Rug', page_sort_order:1, page_mobImg:'/img/p301.png', page_thmbImg:'/img/p301.png'}"),
                json("{page_id:332, catalog_id:33, page_name:'Silk Rug', page_sort_order:2, page_mobImg:'/img/p302.png',"
                        + " page_thmbImg:'/img/p302.png', page_url:'/shop/page/332'}"));
        homeActivity home = refreshedHome(6);
        FullScreenPageActivity viewer = open(home, "Rugs", 33);
        bookmark(viewer, 0);
        bookmark(viewer, 1);
        viewer.findViewById(R.id.toggleButton).performClick();
        note(viewer, 1, "for the hall");
        BookmarkModel noNote = new BookmarkModel();
        noNote.setPageId(101);
        noNote.setcomment(null);
        new BookmarkManager(viewer).insertBookmarks(noNote);

        viewer.findViewById(R.id.email_button).performClick();
        String silk = "Title: Silk Rug\n  Note: for the hall\n  " + Constants.SERVER_URL + "shop/page/332";
        String sofa = "Title: Corner Sofa\n  Note: \n  " + Constants.SERVER_URL + "shop/page/101";
        String body = mail().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ');
        assertTrue(body, body.contains(silk) && body.contains(sofa) && !body.contains("Wool Rug"));

        viewer.findViewById(R.id.back_button).performClick();
        home.findViewById(R.id.bookmark_button).performClick();
        AppRun.follow(BookmarkActivity.class).findViewById(R.id.email_button).performClick();
        body = mail().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replace('\u00a0', ' ');
        assertTrue(body, body.contains(silk) && body.contains(sofa) && !body.contains("Wool Rug"));
    }

    /**
     * The share text is the server URL followed by single, the catalog id, the catalog name, the
     * page id and the page name with its space removed, joined by slashes. Catalog 10 Sofas with
     * page 101 Corner Sofa gives 10/Sofas/101/CornerSofa.
     */
    @Test
    public void sharingAPageSendsItsLink() throws Exception {
        AppRun.server();
        FullScreenPageActivity viewer = open(refreshedHome(5), "Sofas", 10);
        viewer.findViewById(R.id.share_button).performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(Constants.SERVER_URL + "shop/single/10/Sofas/101/CornerSofa", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Without a page_url, the share text still ends in the same path, built here from catalog 33
     * and page 331.
     */
    @Test
    public void sharingAPageWithoutALinkSendsTheRestOfIt() throws Exception {
        AppRun.server().addCatalog(json("{catalog_id:33, user_id:5318, category_id:0, catalog_name:'Rugs', catalog_sort_order:6, pass_code:''}"),
                json("{page_id:331, catalog_id:33, page_name:'Wool Rug', page_sort_order:1, page_mobImg:'/img/p301.png', page_thmbImg:'/img/p301.png'}"));
        FullScreenPageActivity viewer = open(refreshedHome(6), "Rugs", 33);
        viewer.findViewById(R.id.share_button).performClick();
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("single/33/Rugs/331/WoolRug"));
    }

    @Test
    public void pageInfoShowsTheDescriptionAndOpensTheLinkOrTheDialer() throws Exception {
        AppRun.server();
        FullScreenPageActivity viewer = open(refreshedHome(5), "Sofas", 10);
        ViewPager pager = viewer.findViewById(R.id.full_pager);
        Dialog info = info(viewer);
        assertEquals("Corner Sofa", ((TextView) info.findViewById(R.id.product_title)).getText().toString());
        WebView description = info.findViewById(R.id.product_description_webview);
        assertTrue(shadowOf(description).getLastLoadData().data.contains("Five seats in oak and linen."));
        // The info dialog's call button starts a dial intent for the merchant.
        info.findViewById(R.id.call_button).performClick();
        assertEquals("tel:+15550100", started(Intent.ACTION_DIAL).getDataString());
        // See more opens the page's link in the app's own web view.
        info.findViewById(R.id.seemore_button).performClick();
        openWebViewActivity web = AppRun.follow(openWebViewActivity.class);
        assertEquals(Constants.SERVER_URL + "shop/corner-sofa",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        pager.setCurrentItem(1);
        // Armchair's link is a PDF. openWebViewActivity hands it on as an ACTION_VIEW intent with
        // the PDF type and finishes itself.
        info(viewer).findViewById(R.id.seemore_text).performClick();
        openWebViewActivity pdf = AppRun.follow(openWebViewActivity.class);
        Intent viewing = started(Intent.ACTION_VIEW);
        assertEquals("application/pdf", viewing.getType());
        assertEquals(Constants.SERVER_URL + "docs/armchair.pdf", viewing.getDataString());
        assertTrue(pdf.isFinishing());

        pager.setCurrentItem(2);
        info = info(viewer);
        // Footstool has neither a description nor a link. Its see-more button is invisible, and
        // clicking it anyway gives a toast.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.seemore_button).getVisibility());
        assertTrue(shadowOf((WebView) info.findViewById(R.id.product_description_webview)).getLastLoadData().data
                .contains("No Product Description"));
        info.findViewById(R.id.seemore_button).performClick();
        assertEquals("No Link Exists", ShadowToast.getTextOfLatestToast());
    }

    /** The home screen after its refresh button has loaded the merchant's data. */
    private static homeActivity refreshedHome(int catalogs) throws Exception {
        homeActivity home = AppRun.startApp();
        // The catalog count tells AppRun.refresh how many tiles to expect: five by default, six
        // when a test has added one.
        AppRun.refresh(home, catalogs);
        return home;
    }

    /** The visibility of the lock icon on the home grid's tile with this name. */
    private static int lock(homeActivity home, String name) {
        AdapterView<?> grid = home.findViewById(R.id.independentCatalog_grid);
        // The tile is found by its shown name, then rebuilt from the adapter so its lock image can
        // be read.
        return cell(grid, position(grid, name)).findViewById(R.id.lock_image).getVisibility();
    }

    private static int position(AdapterView<?> grid, String name) {
        // Uses adapter-built cells, so tiles outside the screen are found too. A name that is not
        // on any tile fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) cell(grid, i).findViewById(R.id.grid_item_text)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Taps the home grid's tile with this name. */
    private static void tap(homeActivity home, String name) {
        AdapterView<?> grid = home.findViewById(R.id.independentCatalog_grid);
        int position = position(grid, name);
        // The tile's position is passed as its item id as well.
        grid.performItemClick(cell(grid, position), position, position);
        // Idling lets the dialog or activity start that the tap caused settle before the test
        // looks for it.
        AppRun.idle();
    }

    /** Opens the catalogue in the viewer and waits until its pages' full images are stored. */
    private static FullScreenPageActivity open(homeActivity home, String name, int catalogId) throws Exception {
        // Tapping leads either to the viewer or to a dialog; viewer() waits for the viewer and its
        // stored images.
        tap(home, name);
        return viewer(catalogId);
    }

    private static FullScreenPageActivity viewer(int catalogId) throws Exception {
        FullScreenPageActivity viewer = AppRun.follow(FullScreenPageActivity.class);
        PageManager pages = new PageManager(viewer);
        // The wait ends only when every page of the catalog has a full-image path whose file
        // exists. A page that never gets one keeps the test waiting inside waitFor.
        AppRun.waitFor("the full images", () -> pages.getPages(catalogId).stream().allMatch(p ->
                p.getFullImagePathOnSdCard() != null && new File(p.getFullImagePathOnSdCard()).exists()));
        return viewer;
    }

    private static void bookmark(FullScreenPageActivity viewer, int page) {
        ((ViewPager) viewer.findViewById(R.id.full_pager)).setCurrentItem(page);
        // The bookmark button acts on the page the pager shows, so that page is selected first.
        viewer.findViewById(R.id.bookmark_button).performClick();
    }

    /** Taps a bookmark in the viewer's bookmark strip and saves this note in the comments dialog. */
    private static void note(FullScreenPageActivity viewer, int position, String note) {
        AdapterView<?> strip = viewer.findViewById(R.id.gallerybookmark);
        // Tapping a strip cell opens the comments dialog for that bookmark; OK saves the typed
        // note.
        strip.performItemClick(stripCell(viewer, position), position, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(note);
        dialog.findViewById(R.id.button_ok).performClick();
    }

    private static View stripCell(FullScreenPageActivity viewer, int position) {
        return cell(viewer.findViewById(R.id.gallerybookmark), position);
    }

    private static View cell(AdapterView<?> list, int position) {
        // Builds a fresh view from the adapter with nothing to reuse, so it reflects the adapter's
        // current data rather than an already laid-out child.
        return list.getAdapter().getView(position, null, list);
    }

    private static void yes() {
        // Confirms the latest alert dialog and idles, so the deletion and the list's refresh
        // finish before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private static Dialog info(FullScreenPageActivity viewer) {
        // The info button shows a dialog, which is taken as the latest one.
        viewer.findViewById(R.id.info_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String pageTitle(ViewPager pager) {
        // Pages are labelled n/count with n counted from 1, so item 1 of 3 reads 2/3.
        String number = (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount();
        // The pager keeps neighbouring pages among its children in no fixed order, so the shown
        // page is found by its label.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (number.equals(((TextView) page.findViewById(R.id.pages)).getText().toString())) {
                return ((TextView) page.findViewById(R.id.page_title)).getText().toString();
            }
        }
        throw new AssertionError("no page shown at " + pager.getCurrentItem());
    }

    /** The next activity the app started, which must have this action. */
    private static Intent started(String action) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next intent in order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, next.getAction());
        return next;
    }

    /** The mail intent inside the next chooser the app started. */
    private static Intent mail() {
        // Mail goes out as an ACTION_SENDTO intent wrapped in a chooser, and the inner intent is
        // the one returned.
        Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        return mail;
    }

    private static JsonObject json(String text) {
        // The parser accepts the unquoted names and single-quoted strings the tests use in their
        // JSON.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
