/*
 * Shared static state for the whole app: table and folder names, server endpoints built from one
 * base address, the merchant's colours, and mutable flags, counters and lists that screens and
 * tasks read and write without any locking. The methods resolve the colours from preferences and
 * the company table, and format the current time and the last known location for use in requests.
 */
package com.code.ecatalog.utility;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CompanyModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Constants {

    // The database shipped in assets/ and copied on first start (DataBaseHelper.createDataBase).
    public static final String DATABSE_NAME = "ecatalog.db";
    public static final String DATABASE_NAME_RENAME = "ecatalog_backup.db";
    // Set at start (AppController) to the folder SQLiteOpenHelper really uses.
    public static String DATABASE_PATH = "/data/data/com.code.ecmalikfurnitures5318/databases/";

    public static final String COMPANY_TABLE_NAME = "company";
    public static final String CATEGORY_TABLE_NAME = "category";
    public static final String CATALOG_TABLE_NAME = "catalog";
    public static final String PAGE_TABLE_NAME = "page";
    public static final String BOOKMARK_TABLE_NAME = "bookmark";
    public static final String Order_TABLE_NAME = "orders";
    public static final String Order_Items_TABLE_NAME = "order_items";
    public static final String UNLOCKEDCATALOG_TABLE_NAME = "unlocked_catalog";
    public static final String ANALYTICS_TABLE_NAME = "analytics";
    public static final String CUSTOMER_INFORMATION_TABLE_NAME = "customer_information";

    // Folders under getExternalFilesDir(null).
    public static final String CATEGORY_THUMBNAIL_MOBILE_PATH = "category_thumbnails";
    public static final String CATALOG_THUMBNAIL_MOBILE_PATH = "catalog_thumbnails";
    public static final String PAGES_THUMBNAIL_MOBILE_PATH = "page_thumbnails";
    public static final String PAGES_FULLIMAGE_MOBILE_PATH = "page_fullimages";
    public static final String COMPANY_LOGO_PATH = "company_logo";

    // The merchant's server: one setting, on this machine (the system property ecatalog.server,
    // where set, names another port).
    public static String SERVER_URL = System.getProperty("ecatalog.server", "http://localhost:18531/");
    /**
     * Each endpoint is concatenated once, when the class loads, so assigning SERVER_URL later
     * leaves all of these pointing at the old address.
     */
    public static String WEBSERVICE_URL = SERVER_URL + "api/catalog";
    public static String ecom_url = SERVER_URL + "api/order";
    public static String TERMSANDCONDITION_URL = SERVER_URL + "api/terms";
    public static String ANALYTICS_URL = SERVER_URL + "api/analytics";
    public static String PAYPAL_URL = SERVER_URL + "paypal/start";
    public static String PAYPALRETURN_URL = SERVER_URL + "paypal/return";
    public static String environment_url_username = "demo_user";
    public static String environment_url_password = "YOUR_PASSWORD";

    /**
     * The code CommonUtil.startActivity takes to open CatalogsActivity.
     */
    public static final int CATALOG_ACTIVITY = 1;

    /**
     * Each one stays a value Color.parseColor accepts: the defaults parse, and setColors only ever
     * stores a value that parsed.
     */
    public static String backgroundColor = "#FFFFFF";
    public static String textColor = "#000000";
    public static String buttonColor = "#FB9F00";
    public static String buttonTextColor = "#FFFFFF";

    /**
     * Plain static fields with no synchronization; imageNumCatalog and imageNumPage are
     * incremented from ImageDownloadAsync's worker thread.
     */
    public static int eventId = 0;
    public static boolean asycktask_status = false;
    public static boolean timertask_status = false;
    public static boolean galleryConst = false;
    public static boolean DownloadAsync = false;
    public static boolean DownloadInProcess = false;
    public static int imageNumCatalog = 0;
    public static int imageNumPage = 0;
    public static int notification_number = 0;
    public static String currentversion = null;

    public static Map<String, Integer> backup = new HashMap<>();
    public static Map<String, Integer> newdata = new HashMap<>();
    public static List<String> catalogIds = new ArrayList<>();
    public static List<String> newcatalogIds = new ArrayList<>();
    public static List<Integer> pageCount = new ArrayList<>();
    public static List<CatalogModel> objCatalogModel = new ArrayList<>();

    /**
     * Always two decimals: 3 gives "3.00" and 12.5 gives "12.50".
     */
    public static DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Timer timer = null;
    public static TimerTask timerTask = null;

    /**
     * Loads the merchant's colours: the stored preference first, then the company row, else the
     * colour in use stays. A value that is not a colour is never taken.
     */
    public static void setColors(Context ctx) {
        CompanyModel company = null;
        try {
            // When there are several rows the last one wins; any failure while reading leaves
            // company null, so only the preference and the current colour are tried.
            List<CompanyModel> companies = new CompanyManager(ctx).getCompany();
            if (companies != null && !companies.isEmpty()) {
                company = companies.get(companies.size() - 1);
            }
        } catch (Exception e) {
            company = null;
        }
        // Each colour is resolved on its own, so a bad button colour never stops the background
        // colour from loading.
        backgroundColor = pickColor(ctx, "background_color", company == null ? null : company.getBackgroundColor(), backgroundColor, "#FFFFFF");
        textColor = pickColor(ctx, "text_color", company == null ? null : company.getTextColor(), textColor, "#000000");
        buttonColor = pickColor(ctx, "button_color", company == null ? null : company.getButtonColor(), buttonColor, "#FB9F00");
        buttonTextColor = pickColor(ctx, "button_text_color", company == null ? null : company.getButtonTextColor(), buttonTextColor, "#FFFFFF");
    }

    private static String pickColor(Context ctx, String key, String fromCompany, String current, String fallback) {
        // Tried in order: preference, then company, then current. parseColor throws on null or on
        // an unknown string, so a missing preference with company value "#1A2B3C" yields
        // "#1A2B3C".
        for (String colour : new String[]{CommonUtil.GetPreferences_gallery(key, ctx), fromCompany, current}) {
            try {
                Color.parseColor(colour);
                return colour;
            } catch (Exception e) {
                // not a colour: try the next one
            }
        }
        // Reached only when even the current colour fails to parse.
        return fallback;
    }

    public static String getDateCurrentTimeZone() {
        // A new formatter on each call, so no two threads ever share one. The text uses the
        // device's default time zone and carries no zone of its own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * The last known position as "lat,lng", or "" when none is known or allowed.
     */
    public static String showCurrentLocation(Context ctx) {
        try {
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // The first provider with any fix wins, however old that fix is.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // Both doubles print in Java's default form, for example "51.5,-0.12".
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (Exception e) {
            // no permission or no provider
        }
        // A missing permission throws a SecurityException, which the catch turns into "" as well.
        return "";
    }
}
