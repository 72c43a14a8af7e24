/*
 * Tests the app's SQLite managers in a Robolectric application context, against the database that
 * DataBaseHelper.createDataBase sets up before every test. Each test writes through one or a few
 * managers and reads back through their getters. The checks cover ordering, string-typed values
 * and which column maps to which field. The upgrade test edits the installed file directly with
 * SQLiteDatabase to stage an earlier schema. It then relies on the next manager open to rebuild
 * that schema while keeping bookmarks and passcodes.
 */
package com.code.ecatalog.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CategoryModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context context;

    @Before
    public void createTheDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Running createDataBase first means the tables exist before any manager inserts, and
        // every test depends on that.
        new DataBaseHelper(context).createDataBase();
    }

    @Test
    public void createDataBaseCopiesEveryTableFromTheAsset() {
        List<String> tables = new ArrayList<>();
        Cursor cursor = new DataBaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : new String[]{Constants.COMPANY_TABLE_NAME, Constants.CATEGORY_TABLE_NAME,
                Constants.CATALOG_TABLE_NAME, Constants.PAGE_TABLE_NAME, Constants.BOOKMARK_TABLE_NAME,
                Constants.Order_TABLE_NAME, Constants.Order_Items_TABLE_NAME, Constants.UNLOCKEDCATALOG_TABLE_NAME,
                Constants.ANALYTICS_TABLE_NAME, Constants.CUSTOMER_INFORMATION_TABLE_NAME}) {
            // The table name is the failure message, so a failed run names the missing table.
            assertTrue(table, tables.contains(table));
        }
    }

    @Test
    public void anUpgradeKeepsTheBookmarksAndUnlockedCatalogs() {
        BookmarkModel bookmark = new BookmarkModel();
        bookmark.setCatalogId(10);
        bookmark.setPageId(101);
        assertTrue(new BookmarkManager(context).insertBookmarks(bookmark));
        // The bookmark for page 101 and the passcode 2468 for catalog 10 are the user data the
        // upgrade must carry over.
        assertTrue(new UnlockedCatalogManager(context).updateUnlockedCatalog("10", "2468"));
        // The install an older version left, whose bookmark table had one more column: the next
        // open upgrades it from the asset.
        SQLiteDatabase installed = SQLiteDatabase.openDatabase(Constants.DATABASE_PATH + Constants.DATABSE_NAME,
                null, SQLiteDatabase.OPEN_READWRITE);
        // The extra column gives the installed bookmark table a schema the asset's lacks. User
        // version 44 is written so the next helper open has a version to upgrade from.
        installed.execSQL("ALTER TABLE " + Constants.BOOKMARK_TABLE_NAME + " ADD COLUMN shelf TEXT");
        installed.setVersion(44);
        installed.close();

        // The first manager open after the edit runs the upgrade. The asserts then need exactly
        // [101] back and the passcode 2468 for catalog 10.
        assertEquals(Collections.singletonList(101), new BookmarkManager(context).getBookmarksPageIds());
        assertEquals("2468", new UnlockedCatalogManager(context).getPassCode(10));
        // No file may remain under DATABASE_NAME_RENAME once the upgrade has finished.
        assertFalse(new File(Constants.DATABASE_PATH + Constants.DATABASE_NAME_RENAME).exists());
    }

    @Test
    public void catalogueRowsReadBackAsTheScreensReadThem() {
        CompanyModel company = new CompanyModel();
        company.setUser_id(5318);
        company.setBusiness_name("Oakwood Furniture");
        company.setIsEcommerce("1");
        company.setLogo("http://localhost/img/logo.png");
        assertTrue(new CompanyManager(context).insertCompany(company));

        CategoryModel category = new CategoryModel();
        category.setCategoryID(1);
        category.setCategoryName("Living Room");
        assertTrue(new CategoryManager(context).insertCategory(category));

        CatalogModel catalog = new CatalogModel();
        catalog.setCatalogID(10);
        catalog.setCatalogName("Sofas");
        catalog.setCategoryID(1);
        catalog.setPassCode("2468");
        CatalogManager catalogManager = new CatalogManager(context);
        assertTrue(catalogManager.insertCatalog(catalog));
        // The same catalog listed again as an independent one: the home grid shows it once.
        catalog.setCategoryID(0);
        // Both inserts must succeed, yet getCatalogs(1) and getAllCatalogs below each expect
        // exactly one row for catalog 10.
        assertTrue(catalogManager.insertCatalog(catalog));

        PageManager pageManager = new PageManager(context);
        // Pages go in with sort order 2 before 1, so getPages(10) returning Corner Sofa first
        // shows it does not keep insertion order. Corner Sofa has both the lower sort order and
        // the lower id.
        pageManager.insertPages(page(102, 10, "Armchair", 2));
        pageManager.insertPages(page(101, 10, "Corner Sofa", 1));

        CompanyModel stored = new CompanyManager(context).getCompany().get(0);
        assertEquals("Oakwood Furniture", stored.getBusiness_name());
        assertEquals("1", new CompanyManager(context).getEcommerceStatus());
        assertEquals("Living Room", new CategoryManager(context).getCategory().get(0).getCategoryName());
        assertEquals(1, catalogManager.getCatalogs(1).size());
        assertEquals(1, catalogManager.getAllCatalogs().size());
        assertEquals("2468", catalogManager.getPassCode(10));
        List<PagesModel> pages = pageManager.getPages(10);
        assertEquals(2, pages.size());
        assertEquals("Corner Sofa", pages.get(0).getPageName());
        // The sizes string must come back unchanged, character for character.
        assertEquals("S||10|??|M||12", pages.get(0).getsizes());
        // Nothing set an image path, so the stored page must report null rather than an empty
        // string.
        assertNull(pages.get(0).getFullImagePathOnSdCard());
        // getCount(10) counts the two pages of catalog 10.
        assertEquals(2, pageManager.getCount(10));
    }

    @Test
    public void aPagesPriceAndSizesReadBackByItsId() {
        PagesModel page = page(101, 10, "Corner Sofa", 1);
        // Price is kept as a string, and getPrice(101) and getsizes(101) look up a single page by
        // its id.
        page.setprice("450");
        PageManager pageManager = new PageManager(context);
        assertTrue(pageManager.insertPages(page));
        assertEquals("450", pageManager.getPrice(101));
        assertEquals("S||10|??|M||12", pageManager.getsizes(101));
    }

    @Test
    public void updateCompanyRewritesTheMerchantsRowAndReportsAMissingOne() {
        CompanyModel company = new CompanyModel();
        company.setUser_id(5318);
        company.setBusiness_name("Oakwood Furniture");
        CompanyManager companyManager = new CompanyManager(context);
        assertTrue(companyManager.insertCompany(company));
        company.setBusiness_name("Oakwood & Sons");
        // The rename keeps user id 5318, so updateCompany finds the row and the read-back shows
        // the new name.
        assertTrue(companyManager.updateCompany(company));
        assertEquals("Oakwood & Sons", companyManager.getCompany().get(0).getBusiness_name());
        // No row has user id 42, so the update changes nothing and returns false.
        company.setUser_id(42);
        assertFalse(companyManager.updateCompany(company));
    }

    @Test
    public void bookmarksAndCartItemsReadBack() {
        BookmarkModel bookmark = new BookmarkModel();
        bookmark.setCatalogId(10);
        bookmark.setPageId(101);
        bookmark.setcomment("for the lounge");
        BookmarkManager bookmarkManager = new BookmarkManager(context);
        assertTrue(bookmarkManager.insertBookmarks(bookmark));
        // The cast unboxes the Integer, so the call resolves to assertEquals(long, long) instead
        // of being ambiguous.
        assertEquals(101, (int) bookmarkManager.getBookmarksPageIds().get(0));
        assertEquals("for the lounge", bookmarkManager.getComment(101));

        OrderItemModel item = new OrderItemModel();
        item.setimageId(101);
        item.setItemSize("M");
        item.setItemPrice("12.00");
        item.setItemQuantity("2");
        item.setItemAmount("24.00");
        item.setItemKeyId("101M");
        item.setPageName("Corner Sofa");
        OrderItemManager orderItemManager = new OrderItemManager(context);
        assertTrue(orderItemManager.insertOrderItems(item));
        // The item was inserted with no order set, and orderItemDetail_noOrderId(0) must return
        // it.
        List<OrderItemModel> cart = orderItemManager.orderItemDetail_noOrderId(0);
        assertEquals(1, cart.size());
        assertEquals("24.00", cart.get(0).getItemAmount());
        // Amount 24.00 equals quantity 2 times price 12.00, so this holds whether getSubTotal sums
        // amounts or multiplies. The 0.001 delta absorbs double rounding.
        assertEquals(24.0, orderItemManager.getSubTotal(), 0.001);
    }

    @Test
    public void anOrderKeepsItsOrderDateAndUpdateDate() {
        OrderModel order = new OrderModel();
        order.setorderDate("2026-12-01 10:00:00");
        order.setorderUpdateDate("2026-12-02 11:00:00");
        OrderManager orderManager = new OrderManager(context);
        assertTrue(orderManager.insertOrder(order));
        // The order is read back through two getters, and the two dates differ, so a swapped
        // column mapping in either getter fails.
        for (OrderModel stored : new OrderModel[]{orderManager.getOrder().get(0), orderManager.getNewOrder("new")}) {
            assertEquals("2026-12-01 10:00:00", stored.getorderDate());
            assertEquals("2026-12-02 11:00:00", stored.getorderUpdateDate());
        }
    }

    /**
     * Every page gets the same sizes string and no price, so tests that need a price set it
     * afterwards.
     */
    private static PagesModel page(int id, int catalogId, String name, int sortOrder) {
        PagesModel page = new PagesModel();
        page.setPageID(id);
        page.setCatalogID(catalogId);
        page.setPageName(name);
        page.setPageSortOrder(sortOrder);
        page.setsizes("S||10|??|M||12");
        return page;
    }
}
