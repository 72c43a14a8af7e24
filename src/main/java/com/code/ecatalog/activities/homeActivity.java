/*
 * Drives the catalog app's home screen: a category gallery and a catalog grid, both filled from
 * the local database, and taps that open a catalog's pages after a passcode check when the catalog
 * has one. A refresh posts to the web service with Volley, then passes the answer through a chain
 * of messages on mHandler: delete old images, rebuild the database, parse the JSON, reload the
 * screen. The GetJSON AsyncTask runs the same steps off the main thread. Static helpers use the
 * static managers to record catalog page counts before and after a refresh and to post
 * notifications for catalogs that appeared. The lifecycle methods tie the push-message receiver,
 * the App Indexing session and the repeating service alarms to when the screen is visible.
 */
package com.code.ecatalog.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Catalog;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Category;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CategoryManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.DataBaseHelper;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.UnlockedCatalogManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CategoryModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.paypal.AppController;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ServiceAnalytics;
import com.code.ecatalog.utility.ServiceOrder;
import com.code.ecatalog.webservices.JSONController;
import com.code.ecatalog.webservices.JSONParsingClass;
import com.code.ecmalikfurnitures5318.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class homeActivity extends Activity implements
        View.OnClickListener {
    /**
     * Handler message codes, read from Message.what. Each case in mHandler's callback handles one
     * step of the start-up or refresh sequence. Their numbers are separate from the dialog ids
     * further down, which only onCreateDialog reads.
     */
    private final static int DELETE = 1;
    private static final int FOLDERS = 3;
    private static final int PARSE = 4;
    private static final int PARSE_FIRST = 5;
    private static final int RESPONSE = 2;
    private static final int JSON_PARSE = 0;
    private static final int NOTIFICATION_CHECK = 6;
    private static final int START_SERVICES = 7;
    private static final int LOAD_SCREEN = 8;
    /**
     * Id of the category whose catalogs the grid shows; 0 means every catalog, matching the catId
     * == 0 branch of loadCatalogGrid. The passcode dialog uses it to rebuild the same grid after a
     * catalog is unlocked.
     */
    private int CatagoryidShow = 0;
    /**
     * These managers are static so the static helpers (shareApp, takeBackup, newupdate,
     * comparenotify, sendBasicNotification) can reach them. Each helper uses whichever instance
     * was assigned last, so an instance must exist before a helper runs.
     */
    private static CatalogManager catalogManager;
    private static PageManager pageManager;
    private static CompanyManager companyManager;
    /**
     * One analytics model is reused for every event. Each handler overwrites some fields and
     * inserts the model, so any field a handler does not set keeps its value from the previous
     * event.
     */
    private static AnalyticsModel analyticsmodel;
    private static AnalyticsManager analyticsmanager;
    private CategoryManager categoryManager;
    Animation animation ;
    /**
     * Lists behind the gallery and the grid. An item-click position indexes these lists, so a list
     * may only be replaced together with the adapter built from it.
     */
    public List<CategoryModel> categoryModelList = null;
    public List<CatalogModel> independentCatalogModelList = null;
    /**
     * Parallel arrays with one entry per list item at the same index. loadCategoryGrid fills them
     * and loadCatalogGrid fills them again. Each load assigns new arrays, so an adapter built
     * earlier still holds the arrays it was given.
     */
    private String[] imagePaths, imageDescription, imageThmbURL;
    private int[] imageID;
    private String[] catalog_updatedTime;
    private String[] passCodes;
    private String[] passcodesUnlock;
    private Button bookmarkButton;
    private Button helpButton;
    private Button shoppingBag;
    private Button homeButton;
    private Button refreshButton;
    private Button btnCategoryShowHide;
    private ImageView imgCategoryDivider;
    private ImageView imgCatalogDivider;
    private ImageView imgCompanyLogo;
    private ImageView imgViewLogo; //app share button
    /**
     * Response parsed by the JSON_PARSE step. The DELETE and PARSE steps read it in later
     * messages, so it must be assigned before those messages are handled.
     */
    private JSONObject jsonObj;
    private ThumbImagesAdapter_Catalog thumbAdapterCatalog;
    private ThumbImagesAdapter_Category thumbAdapterCategory;
    private Gallery galleryCategories; //Category Gallery
    private GridView independentCatalogGrid;
    private ProgressDialog mProgressDialog;
    /**
     * loadCatalogDialog belongs to LoadCatalogPages and refreshDialog to GetJsonbyvolley. Each is
     * created when its download starts and dismissed when it ends.
     */
    ProgressDialog loadCatalogDialog;
    ProgressDialog refreshDialog;
    private JSONParsingClass jsonParsingClass;
    /**
     * E-commerce flag as a numeric string from CompanyManager. "1" makes isEcommerce show the
     * shopping bag instead of the bookmark button.
     */
    String is_ecommerce = "0";
    private boolean isNetworkConnected;
    String versionName;
    /**
     * Ids of the managed dialogs built in onCreateDialog. Together with Progress_Bar they must
     * stay distinct, because that switch picks the dialog by id.
     */
    private static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private static final int DIALOG_LOADPAGES_PROGRESS = 1;
    private static final int DIALOG_Load_Screen = 2;
    /**
     * Set true in onStart. Static so other classes can ask whether this screen is in front.
     */
    public static boolean active = false;
    /**
     * Runs on the main thread for every message posted to mHandler. A refresh posts JSON_PARSE,
     * which posts DELETE and FOLDERS; FOLDERS posts PARSE, and PARSE posts PARSE_FIRST. Posted
     * messages are handled in the order sent, so DELETE clears the database before FOLDERS and
     * PARSE rebuild it from the same jsonObj. Returning false tells Handler the message was not
     * consumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case JSON_PARSE:
                    String response = (String) message.obj;
                    try {
                        // The parsed object is kept in the field so the DELETE and PARSE steps,
                        // which run in later messages, work on this same response.
                        jsonObj = new JSONObject(response); // Convert String to JSON Object
                        if (!jsonObj.toString().trim().isEmpty()) {
                            if (jsonObj != null) {
                                Map deleted;
                                deleted = new HashMap<Integer, String>();
                                // Deletes the image files whose paths the catalog manager reports.
                                // This happens before the rows that hold those paths are rebuilt;
                                // after the rebuild the paths could no longer be looked up.
                                deleted = catalogManager.getCatalogImagePathSDCARDandId_default(); //Catalogs Except default
                                deleteImagePath(deleted);
                                Message delete = new Message();
                                delete.arg1 = DELETE;
                                mHandler.handleMessage(delete);
                                // Posted rather than run at once, so the database refresh and the
                                // parser setup run as separate main-thread steps after this one
                                // returns, in posting order.
                                Message.obtain(mHandler,
                                        DELETE).sendToTarget();
                                Message create = new Message();
                                create.arg1 = FOLDERS;
                                mHandler.handleMessage(delete);
                                Message.obtain(mHandler,
                                        FOLDERS).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DELETE: //Refresh the database, unless the answer lacks the company object that parsing needs
                    DataBaseHelper db = new DataBaseHelper(homeActivity.this);
                    if (!jsonObj.isNull(JSONParsingClass.COMPANY)) db.refreshDataBase();
                    break;
                case FOLDERS: //Prepare the parser
                    // The parser is created on the main thread with this activity as its context;
                    // the PARSE step uses this instance.
                    jsonParsingClass = new JSONParsingClass(
                            homeActivity.this);
                    Message parse = new Message();
                    parse.arg1 = PARSE;
                    this.handleMessage(parse);
                    Message.obtain(mHandler,
                            PARSE).sendToTarget();
                    break;
                case PARSE: // Parse JSOn
                    try {
                        // An exception from the parser is printed, and the finally block still
                        // runs. The refresh button, the busy flag and the colours are therefore
                        // restored, and the screen reloads, even after a failed parse.
                        jsonParsingClass.JsonParseMethod(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Only this step and the refresh request's error path re-enable the
                        // button. Setting asycktask_status to false marks that no refresh is
                        // running.
                        refreshButton.setEnabled(true);
                        Constants.asycktask_status = false;
                        // Colours are read again because the parse may have stored new theme
                        // colours; loadActivityScreen then applies them.
                        Constants.setColors(homeActivity.this);
                            Message parseFirst = new Message();
                            parseFirst.arg1 = PARSE_FIRST;
                            this.handleMessage(parseFirst);
                            Message.obtain(mHandler,
                                    PARSE_FIRST).sendToTarget();
                    }
                    break;
                case PARSE_FIRST:
                    // Rebuilds both grids and the header from the refreshed database, then closes
                    // the loading dialog. That dialog is created only by the refresh button in
                    // onClick, so this step expects the chain to have started there.
                    loadActivityScreen();
                    dialog.dismiss();
                    break;
                case NOTIFICATION_CHECK: // open a notified catalog or show a broadcast message
                    // The intent is either the one that started this screen or a local push
                    // broadcast. For a notification tap, its extras are the ones set in
                    // sendBasicNotification.
                    Intent notificationIntent = (Intent) message.obj;
                    catalogManager = new CatalogManager(homeActivity.this);
                    String catalog_name = notificationIntent.getStringExtra("catalog_name");
                    String notification = notificationIntent.getStringExtra("notification");
                    // Defaults: a missing catalogId gives 0, and a missing no_of_catalogs gives
                    // true. onClickNotification treats true as a grouped notification and opens
                    // nothing.
                    int catalogId = notificationIntent.getIntExtra("catalogId", 0);
                    boolean no_of_catalogs = notificationIntent.getBooleanExtra("no_of_catalogs", true);
                    String msg = notificationIntent.getStringExtra("msg");
                    int notiId = notificationIntent.getIntExtra("notinumber", 0);
                    try {
                        if (notification != null) {
                            if (notification.equals("notification")) {
                                // The name carried by the notification is replaced with the name
                                // now stored in the database for catalogId.
                                catalog_name = catalogManager.getCatalogName(catalogId);
                                onClickNotification(catalogId, catalog_name, no_of_catalogs);
                            }
                        }else if( msg != null){
                            showBroadcastMessage(msg);
                        }
                    } catch (Exception e) {
                        Log.e("bddgdg", e + "");
                    }
                    break;
                case START_SERVICES:
                    try {
                        // Both PendingIntents use request code 0 but name different service
                        // classes, so they stay two separate PendingIntents, each fired by its own
                        // alarm.
                        Intent i = new Intent(homeActivity.this, ServiceOrder.class);
                        pendingIntent = PendingIntent.getService(homeActivity.this, 0, i, 0);
                        start();
                        Intent i1 = new Intent(homeActivity.this,
                                ServiceAnalytics.class);
                        pendingIntentAnalytics = PendingIntent.getService(
                                homeActivity.this, 0, i1, 0);
                        startanalytics();
                    } catch (Exception e) {
                        Log.e("APP Disable", e + "");
                    }
                    break;
                case LOAD_SCREEN:
                    // Builds the screen from the database as it stands, without fetching the
                    // catalogue again.
                    loadActivityScreen();
                    break;
                default:
                    break;
            }
            return false;
        }
    });//end HandeleMessage
    /**
     * Stores the passcodes users have entered for locked catalogs. A catalog counts as unlocked
     * when its stored code equals the catalog's own passcode.
     */
    UnlockedCatalogManager um = new UnlockedCatalogManager(this);
    /**
     * Full-screen loading dialog of the refresh button. PARSE_FIRST or the refresh request's error
     * listener dismisses it.
     */
    Dialog dialog;
    // A push message delivered while the screen is shown goes the way of a notification's intent.
    private BroadcastReceiver notificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only between onResume and onPause, so push broadcasts sent while the
            // screen is in the background never reach this receiver.
            Message.obtain(mHandler, NOTIFICATION_CHECK, intent).sendToTarget();
        }
    };
    //TextView
    TextView categoryName, categoryTitle, catalogTitle;
    TextView txtBusinessName;
    LinearLayout home_headerlayout, update_layout;
    TextView updatebutton;
    /**
     * Category id last saved under the cat_id preference; null after the home button clears the
     * selection.
     */
    private String cat_id;
    //End TextView
    RelativeLayout homeActivityLayout;
    /**
     * Image paths keyed by id, captured before a refresh in GetJsonbyvolley and
     * GetJSON.onPreExecute. They are captured only when no timer task is running.
     */
    Map categoryImagePath_old = new HashMap();
    Map catalogImagePath_old = new HashMap();
    Map pageImagePath_old = new HashMap();
    Map pageFullImagePath_old = new HashMap();
    private List<CompanyModel> companyModelList;
    private ImageView imgLogoDialog;
    private ImageView copy_icon_dialog;
    TextView userUniqueId;
    TextView businessDescrip;
    private GoogleApiClient client;
    /**
     * The alarms fire these to start ServiceOrder and ServiceAnalytics. cancel() stops only the
     * order alarm.
     */
    private PendingIntent pendingIntent, pendingIntentAnalytics;
    private String systemversion;
    /**
     * Dialog id of Installupdate's horizontal download bar. The bar is cancelable, and
     * onPostExecute treats a bar that is no longer showing as a cancelled download.
     */
    private static final int Progress_Bar = 3;
    private Button soundButton;
    TextView companyName1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.d("test", "in home");
        // The thumbnail and full-page image folders are created before anything can download into
        // them.
        CommonUtil.createFolderInSDcard(this, Constants.CATEGORY_THUMBNAIL_MOBILE_PATH);
        CommonUtil.createFolderInSDcard(this, Constants.CATALOG_THUMBNAIL_MOBILE_PATH);
        CommonUtil.createFolderInSDcard(this, Constants.PAGES_THUMBNAIL_MOBILE_PATH);
        CommonUtil.createFolderInSDcard(this, Constants.PAGES_FULLIMAGE_MOBILE_PATH);

        // The managers exist before any handler message runs, because the handler steps and the
        // static helpers read them.
        companyManager = new CompanyManager(this);
        analyticsmanager = new AnalyticsManager(this);
        analyticsmodel = new AnalyticsModel();

        // A launch intent with the Exit me extra set to true closes this screen.
        if (getIntent().getBooleanExtra("Exit me", false)) {
            finish();
        }

        try {
            // Version name of the installed package. After a refresh it is parsed as a float and
            // compared with the stored system version to flag an update.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }


        Intent i = getIntent();
        Message msgResponse = new Message(); //Check Notification
        msgResponse.obj = i;
        msgResponse.arg1 = NOTIFICATION_CHECK;
        mHandler.handleMessage(msgResponse);
        // Posted, so the check runs after onCreate returns, when the views below are already
        // bound. It is handled before LOAD_SCREEN and START_SERVICES, which are posted later.
        Message.obtain(mHandler, NOTIFICATION_CHECK, i)
                .sendToTarget();

        //Define activity views
        homeActivityLayout = (RelativeLayout) findViewById(R.id.home_activity_layout);
        home_headerlayout = (LinearLayout) findViewById(R.id.home_headerlayout);
        imgViewLogo = (ImageView) findViewById(R.id.code_logo);
        independentCatalogGrid = (GridView) findViewById(R.id.independentCatalog_grid);
        bookmarkButton = (Button) findViewById(R.id.bookmark_button);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        btnCategoryShowHide = (Button) findViewById(R.id.btn_showHide_Category);
        imgCatalogDivider = (ImageView) findViewById(R.id.imageView1);
        imgCategoryDivider = (ImageView) findViewById(R.id.imgCategriesHeading);
        homeButton = (Button) findViewById(R.id.home_button);
        shoppingBag = (Button) findViewById(R.id.shoppingbag_button);
        helpButton = (Button) findViewById(R.id.help_button);
        galleryCategories = (Gallery) findViewById(R.id.gallery_categories);
        imgCompanyLogo = (ImageView) findViewById(R.id.imgView_companyLogo);
        categoryName = (TextView) findViewById(R.id.category_name);
        txtBusinessName = (TextView) findViewById(R.id.txtBusinessName);
        updatebutton = (TextView) findViewById(R.id.update_button);
        categoryTitle = (TextView) findViewById(R.id.categorytitletext);
        catalogTitle = (TextView) findViewById(R.id.catalogstitletext);
        update_layout = (LinearLayout) findViewById(R.id.update);
        update_layout.setVisibility(View.GONE);
        //=========================================================================
        //  Set Listeners
        //=========================================================================
        btnCategoryShowHide.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        shoppingBag.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        imgViewLogo.setOnClickListener(this);
        imgCompanyLogo.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        categoryManager = new CategoryManager(this); //Category Manager
        // Connectivity is sampled once here. The catalog tap and the notification path sample it
        // again before using it.
        isNetworkConnected = CommonUtil.checkNetworkConnectivity(this);
        Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", this);
        pageManager = new PageManager(this); //PageManager before loadActivityScreen()
        homeButton.setVisibility(View.GONE);
        Log.d("test", "in mid");
        Message msgLoadScreen = new Message();
        msgResponse.arg1 = LOAD_SCREEN;
        mHandler.handleMessage(msgLoadScreen);
        // The screen loads through the handler after onCreate returns, so loadActivityScreen sees
        // every field assigned in this method, including pageManager and categoryManager.
        Message.obtain(mHandler, LOAD_SCREEN).sendToTarget();
        Message msgStartSerives = new Message(); // START SERVICES
        msgResponse.arg1 = START_SERVICES;
        mHandler.handleMessage(msgStartSerives);
        // The two repeating alarms start after the screen-load message, as the last start-up step.
        Message.obtain(mHandler, START_SERVICES).sendToTarget();
        btnCategoryShowHide.setVisibility(View.GONE);
        Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", this);
        // Stored version of the newest app build, compared with versionName after a refresh.
        systemversion = CommonUtil.GetPreferences_gallery("system_apk_version", this);
        /************************************************
         * Event Action - Categories
         ************************************************/
        galleryCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                homeButton.setVisibility(View.VISIBLE);
                // Example: a category named Chairs shows as "Chairs Catalogs".
                categoryName.setText(categoryModelList.get(position).getCategoryName()
                        .toString() + " Catalogs"); //Set Category Name
                imgCatalogDivider.setVisibility(View.GONE);
                categoryName.setVisibility(View.VISIBLE);
                catalogTitle.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                int clickedCatagoryID = categoryModelList.get(position).getCategoryID();
                // Kept so the passcode dialog can rebuild this same filtered grid after an unlock.
                CatagoryidShow = clickedCatagoryID;
                loadCatalogGrid(clickedCatagoryID);
                CommonUtil.SavePreferences_gallery("cat_id", String.valueOf
                        (clickedCatagoryID), homeActivity.this);
                // For a category event, both the mobile id and the web id hold the category id.
                analyticsmodel.setMobileId(clickedCatagoryID);
                analyticsmodel.setFkWebId(clickedCatagoryID);
                analyticsmodel.setEventName(categoryModelList.get(position).getCategoryName());
                analyticsmodel.setType(getResources().getString(R.string.category_clicked));
                analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
                analyticsmanager.insertAnalytics(analyticsmodel);
            }
        });

        /************************************************
         * Event Action - Catalogs
         ************************************************/
        independentCatalogGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position,
                                    long id) {
                try {

                    final ImageView lock_image = (ImageView) v
                            .findViewById(R.id.lock_image);
                    pageManager = new PageManager(homeActivity.this);
                    String imageURL_fullimage = "";
                    String fullImagePathOnSdCard = "";
                    // position indexes independentCatalogModelList. loadCatalogGrid replaced that
                    // list together with this grid's adapter, so the tapped cell and the list
                    // entry match.
                    int pageCount = pageManager
                            .getCount(independentCatalogModelList.get(position)
                                    .getCatalogID()); //get no of pages against catalog
                    if (pageCount == 0) { //if no page then toast message
                        Toast.makeText(getApplicationContext(),
                                "Catalog is empty.", Toast.LENGTH_LONG).show();
                    } else {

                        List<PagesModel> pagesModellList = pageManager
                                .getPages(independentCatalogModelList.get(
                                        position).getCatalogID());// get page list by catalogId
                        // Only the first page is read. Its id names the cached full-size image,
                        // e.g. page id 42 gives <external files
                        // dir>/<PAGES_FULLIMAGE_MOBILE_PATH>/42.png.
                        final int imgID = pagesModellList.get(0).getPageID();
                        imageURL_fullimage = pagesModellList.get(0)
                                .getPageMobileImg();
                        fullImagePathOnSdCard = pagesModellList.get(0)
                                .getFullImagePathOnSdCard();

                        isNetworkConnected = CommonUtil.checkNetworkConnectivity(getApplicationContext());

                        // check whether a passcode locks this catalog
                        final String passcode = catalogManager.getPassCode(independentCatalogModelList.get(position).getCatalogID());
                        String passcode_unlock = um.getPassCode(independentCatalogModelList.get(position).getCatalogID());
                        // A catalog is locked when its passcode is non-empty and differs from the
                        // code stored for it in um. A null or empty passcode, or a matching stored
                        // code, opens the catalog directly.
                        if (passcode != null && !passcode.isEmpty() && !passcode.equals(passcode_unlock)) {
                            LayoutInflater li = LayoutInflater.from(homeActivity.this);
                            View promptsView = li.inflate(R.layout.password_dialog, null);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(homeActivity.this);
                            alertDialogBuilder.setView(promptsView);
                            LinearLayout layout = (LinearLayout) promptsView.findViewById(R.id.passcode_layout);
                            final EditText passcodeEdittext = (EditText) promptsView
                                    .findViewById(R.id.Password_editText);
                            final TextView enterPasscodetext = (TextView) promptsView
                                    .findViewById(R.id.Enter_password_textView);
                            enterPasscodetext.setTextColor(Color.parseColor(Constants.textColor));

                            final TextView passcodeConfrimationtext = (TextView) promptsView
                                    .findViewById(R.id.Password_confirmation_textView);
                            passcodeConfrimationtext.setTextColor(Color.parseColor(Constants.textColor));

                            final TextView call_text = (TextView) promptsView
                                    .findViewById(R.id.Call_textView);
                            call_text.setTextColor(Color.parseColor(Constants.textColor));

                            final TextView email_text = (TextView) promptsView
                                    .findViewById(R.id.Email_textView);
                            email_text.setTextColor(Color.parseColor(Constants.textColor));

                            final ImageView call_button = (ImageView) promptsView
                                    .findViewById(R.id.Call_button);
                            final ImageView email_button = (ImageView) promptsView
                                    .findViewById(R.id.Email_button);
                            ImageView submit_button = (ImageView) promptsView
                                    .findViewById(R.id.Submit_button);
                            ImageView cross_button = (ImageView) promptsView.findViewById(R.id.cross_button);
                            final AlertDialog alertDialog = alertDialogBuilder.create();

                            // Icon colour 0 selects the red icon set and any other value the black
                            // set, as in loadActivityScreen.
                            int iconColor = companyManager.getIconColor();
                            if (iconColor == 0) {
                                call_button.setImageResource(R.drawable.call_icon_red);
                                email_button.setImageResource(R.drawable.email_icon_red);
                                submit_button.setImageResource(R.drawable.arrow_icon_red);
                            } else {
                                call_button.setImageResource(R.drawable.call_icon_black);
                                email_button.setImageResource(R.drawable.email_icon_black);
                                submit_button.setImageResource(R.drawable.arrow_icon_black);
                            }
                            submit_button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Needs an exact, case-sensitive match. On success the code is
                                    // stored, so later taps and the grid's lock icon treat the
                                    // catalog as unlocked.
                                    if (passcode.equals(passcodeEdittext.getText().toString())) {
                                        um.updateUnlockedCatalog(String.valueOf(independentCatalogModelList.get(position).getCatalogID()), passcodeEdittext.getText().toString());
                                        lock_image.setVisibility(View.GONE);
                                        // Rebuilding the grid hands the adapter the new unlocked
                                        // passcodes. CatagoryidShow keeps the same category, with
                                        // 0 meaning all catalogs.
                                        loadCatalogGrid(CatagoryidShow);
                                        alertDialog.dismiss();
                                        if (isNetworkConnected) {


                                            String FileName = getApplicationContext().getExternalFilesDir(null)
                                                    + "/"
                                                    + Constants.PAGES_FULLIMAGE_MOBILE_PATH
                                                    + "/" + String.valueOf(imgID) + ".png";

                                            File f = new File(FileName);
                                            if (!f.exists()) {
                                                Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                                                i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                                                i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                                                startActivity(i);
                                            } else {
                                                //catalog loaded already
                                                Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                                                i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                                                i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                                                startActivity(i);
                                            }
                                        } else {
                                            Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                                            i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                                            i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                                            startActivity(i);
                                        }

                                    } else {
                                        Toast.makeText(homeActivity.this, "Incorrect Password", Toast.LENGTH_LONG).show();
                                    }


                                }
                            });
                            call_button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    call();
                                }

                            });
                            call_text.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    call();
                                }

                            });
                            email_text.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    email();
                                }

                            });
                            email_button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    email();

                                }
                            });
                            alertDialogBuilder.setCancelable(false);

                            alertDialog.show();
                            // The cross button closes the dialog without unlocking or opening
                            // anything.
                            cross_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                        } else if (isNetworkConnected) {


                            String FileName = getApplicationContext().getExternalFilesDir(null)
                                    + "/"
                                    + Constants.PAGES_FULLIMAGE_MOBILE_PATH
                                    + "/" + String.valueOf(imgID) + ".png";

                            File f = new File(FileName);
                            if (!f.exists()) {
                                Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                                i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                                i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                                startActivity(i);
                            } else {
                                //catalog loaded already
                                Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                                i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                                i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                                startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                            i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());
                            i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
                            startActivity(i);
                        }

                        // Logged after navigation has started; the catalog id serves as both the
                        // mobile id and the web id.
                        analyticsmodel.setMobileId(independentCatalogModelList.get(position).getCatalogID());
                        analyticsmodel.setFkWebId(independentCatalogModelList.get(position).getCatalogID());
                        analyticsmodel.setEventName(independentCatalogModelList.get(position).getCatalogName());
                        analyticsmodel.setType(getResources().getString(R.string.catalog_clicked));
                        analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                        analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
                        analyticsmanager.insertAnalytics(analyticsmodel);

                    }
                } catch (Exception exp) {
                    Log.d("one", "E : " + exp.toString());
                }

            }
        });

        // The App Indexing client is connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        client.connect();
        active = true;
        // Runs on a background thread and ends by queueing the terms-and-conditions request.
        sendFirebasetoken();
        // Starts the indexing view for this screen. onStop ends it with an equal action built
        // again by getIndexApiAction.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_categories, menu);
        return true;
    }

    /**
     * One click handler for the toolbar buttons and the logos, chosen by view id. Most branches
     * first write an event_fired analytics record, with Constants.eventId as both ids and the
     * button's string resource as the event name, and then act.
     */
    @Override
    public void onClick(View v) {

        //Bookmark Button - Launch Bookmarks Activity
        if (v.getId() == R.id.bookmark_button) {
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.bookmark_gallery_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            Intent i = new Intent(homeActivity.this, BookmarkActivity.class);
            startActivity(i);

        } else if (v.getId() == R.id.shoppingbag_button) {

            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.shopping_bag_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            Intent i = new Intent(homeActivity.this, ShoppingBagActivity.class);
            startActivity(i);

        } else if (v.getId() == R.id.help_button) {

            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.help_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // The count is only logged; it does not affect whether HelpActivity opens.
            String count = analyticsmanager.getAnalyticsCount();
            Log.i("myanalyticscount", count);

            Intent i = new Intent(homeActivity.this, HelpActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.home_button) {
            btnCategoryShowHide.setBackgroundResource(R.drawable.view_categories);
            // Clearing cat_id tells the show/hide button that no category is selected.
            CommonUtil.SavePreferences_gallery("cat_id", null, homeActivity.this);
            galleryCategories.setVisibility(View.GONE);
            imgCatalogDivider.setVisibility(View.GONE);
            imgCategoryDivider.setVisibility(View.GONE);
            galleryCategories.setVisibility(View.VISIBLE);
            catalogTitle.setVisibility(View.VISIBLE);
            categoryName.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            // catId 0 lists every catalog, and CatagoryidShow is reset to match.
            loadCatalogGrid(0);
            CatagoryidShow = 0;
            btnCategoryShowHide.setBackgroundResource(R.drawable.view_categories_up);

            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.home_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
        } else if (v.getId() == R.id.refresh_button) {
            //RefreshButton - Call WebService

            isNetworkConnected = CommonUtil.checkNetworkConnectivity(this);
            if (isNetworkConnected) {
                try {
                    analyticsmodel.setType(getResources().getString(R.string.event_fired));
                    analyticsmodel.setMobileId(Constants.eventId);
                    analyticsmodel.setFkWebId(Constants.eventId);
                    analyticsmodel.setEventName(getResources().getString(R.string.refresh_button));
                    analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                    analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
                    analyticsmanager.insertAnalytics(analyticsmodel);
                    // True while a refresh runs; cleared by the PARSE step or by the request's
                    // error listener.
                    Constants.asycktask_status = true;
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove Title
                    dialog.setContentView(R.layout.refresh_dialog);// Set Layout
                    Window window = dialog.getWindow();
                    // The dialog covers the whole window without dimming, so the screen stays
                    // visible behind the translucent background while the loading GIF plays.
                    window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    int colorCode = Color.parseColor("#59FFFFFF"); // translucent dialog background
                    ColorDrawable colorDrawable = new ColorDrawable(colorCode);
                    window.setBackgroundDrawable(colorDrawable);
                    ImageView loadingImage = (ImageView) dialog.findViewById(R.id.imageView);
                    Glide.with(this).load(R.drawable.loading_image).asGif()
                            .placeholder(R.drawable.loading_image)
                            .crossFade()
                            .into(loadingImage);
                    dialog.show();
                    // The response continues in mHandler's JSON_PARSE step, and the chain later
                    // dismisses dialog.
                    GetUpdatedJSONByVolley(); //Web Service
                } catch (Exception e1) {
                    Log.d("onRefreash", e1.toString());
                }
            } else {
                CommonUtil.showNetworkAlert(this);
            }
        }
        //Apk Sharing
        else if (v.getId() == R.id.code_logo) {
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.share_app_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // shareApp reads the static companyManager that onCreate assigned.
            shareApp(this);
        } else if (v.getId() == R.id.btn_showHide_Category) {
            // Hiding slides the gallery and the grid up. Showing slides the gallery down and picks
            // the divider and title by whether cat_id holds a category.
            if (galleryCategories.getVisibility() == View.VISIBLE) {
                //hide Categories
                //Animation Up
                 animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_up );
                galleryCategories.setAnimation(animation);
                independentCatalogGrid
                        .setAnimation(animation);

                galleryCategories.setVisibility(View.GONE);
                imgCategoryDivider.setVisibility(View.GONE);
                btnCategoryShowHide
                        .setBackgroundResource(R.drawable.view_categories);
            } else {
                //show categories
                cat_id = CommonUtil.GetPreferences_gallery("cat_id", this);
                // A saved category means the grid is filtered, so the category name is shown
                // instead of the catalog divider.
                if (cat_id != null) {
                    btnCategoryShowHide
                            .setBackgroundResource(R.drawable.view_categories_up);
                    galleryCategories.setVisibility(View.VISIBLE);

                    //Animation Down

                    animation = AnimationUtils.loadAnimation(this,
                            R.anim.slide_in_down);
                    galleryCategories.setAnimation(animation);

                    imgCatalogDivider.setVisibility(View.GONE);
                    imgCategoryDivider.setVisibility(View.GONE);
                    categoryName.setVisibility(View.VISIBLE);

                } else {
                    btnCategoryShowHide.setBackgroundResource(R.drawable.view_categories_up);
                    galleryCategories.setVisibility(View.VISIBLE);
                    //Animation Down
                    animation = AnimationUtils.loadAnimation(this,
                            R.anim.slide_in_down);
                    galleryCategories.setAnimation(animation);

                    imgCatalogDivider.setVisibility(View.VISIBLE);
                    imgCategoryDivider.setVisibility(View.GONE);
                    categoryName.setVisibility(View.GONE);
                }
            }
        }
        //Company Logo
        else if (v.getId() == R.id.imgView_companyLogo) {
            // Company dialog: shows the device id from SplashScreen.id, the business description
            // and the downsampled logo from local storage. A missing company row or logo file
            // leaves those views empty; the exception is swallowed and the dialog still opens.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.company_discription);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.dialog_background)));
            CompanyManager company = new CompanyManager(homeActivity.this);
            imgLogoDialog = (ImageView) dialog.findViewById(R.id.imgLogo_dialog);
            copy_icon_dialog = (ImageView) dialog.findViewById(R.id.copy_icon_dialog);
            if (company.getIconColor() == 0) {
                copy_icon_dialog.setImageResource(R.drawable.copy_icon_red);
            } else {
                copy_icon_dialog.setImageResource(R.drawable.copy_icon_black);
            }
            userUniqueId = (TextView) dialog.findViewById(R.id.user_unique_id);
            userUniqueId.setTextColor(Color.parseColor(Constants.textColor));
            businessDescrip = (TextView) dialog.findViewById(R.id.txtCompanyDiscrip);
            businessDescrip.setTextColor(Color.parseColor(Constants.textColor));
            try {

                List<CompanyModel> companyInfo = company.getCompany();
                userUniqueId.setText(SplashScreen.id(this));
                businessDescrip.setText(companyInfo.get(0).getBusiness_description());

                companyManager = new CompanyManager(
                        getApplicationContext());
                companyModelList = companyManager.getCompany();
                String logoPath = companyModelList.get(0)
                        .getLogoPathOnSdCard();
                Log.d(logoPath, logoPath);
                File f = new File(logoPath);
                if (f.exists()) {

                    try {
                        // Thumbnail downsampling options keep the decoded logo small.
                        BitmapFactory.Options option = CommonUtil
                                .downSampling("thumbnail");
                        // Decode the image file into a Bitmap
                        // sized to fill the view
                        FileInputStream logoStream = new FileInputStream(f);
                        Bitmap bitmap1 = BitmapFactory.decodeStream(
                                logoStream, null, option);
                        logoStream.close();
                        imgLogoDialog.setImageBitmap(bitmap1);

                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {

                    }

                }

                copy_icon_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the id shown in the dialog, so the clipboard holds exactly what
                        // the user sees.
                        CommonUtil.copyToClipBoard(homeActivity.this, userUniqueId.getText().toString());

                    }
                });

                analyticsmodel.setType(getResources().getString(R.string.event_fired));
                analyticsmodel.setMobileId(Constants.eventId);
                analyticsmodel.setFkWebId(Constants.eventId);
                analyticsmodel.setEventName(getResources().getString(R.string.company_logo));
                analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                analyticsmodel.setLatLang(Constants.showCurrentLocation(homeActivity.this));
                analyticsmanager.insertAnalytics(analyticsmodel);

            } catch (Exception e1) {
                String e2 = e1 + "";

            }
            dialog.show();

        }


    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver is held only
     * while the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationBroadcastReceiver);
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only local broadcasts with the pushNotification action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        active = false;
        try {
            String isBroadcast = CommonUtil.GetPreferences_gallery("isMessage", this);
            if (isBroadcast != null && !isBroadcast.isEmpty()) {

            }
        } catch (Exception e) {

        }

    }

    /**
     * Fills the category gallery from CategoryManager. With no categories, the title, gallery,
     * toggle button and divider are hidden. Otherwise the arrays are built at the same index as
     * categoryModelList and passed to a ThumbImagesAdapter_Category, so a gallery position maps
     * back to its CategoryModel in the click handler.
     */
    public void loadCategoryGrid() {
        categoryModelList = categoryManager.getCategory(); //Get Categories
        int categorysize = categoryManager.getCount();
        // The count comes from a separate query; the arrays below are sized from the list itself.
        if (categorysize <= 0) {
            categoryTitle.setVisibility(View.GONE);
            galleryCategories.setVisibility(View.GONE);
            btnCategoryShowHide.setVisibility(View.GONE);
            imgCategoryDivider.setVisibility(View.GONE);
        } else if (categorysize > 0) {
            categoryTitle.setVisibility(View.VISIBLE);
            galleryCategories.setVisibility(View.VISIBLE);
            btnCategoryShowHide.setVisibility(View.GONE);
            imgCategoryDivider.setVisibility(View.GONE);


            //Set Data
            imagePaths = new String[categoryModelList.size()];
            imageDescription = new String[categoryModelList.size()];
            imageThmbURL = new String[categoryModelList.size()];
            imageID = new int[categoryModelList.size()];
            //Put data in arrays
            for (int i = 0; i < categoryModelList.size(); i++) {
                imagePaths[i] = categoryModelList.get(i)
                        .getThumbnailPathOnSdCard();
                imageDescription[i] = categoryModelList.get(i)
                        .getCategoryName();
                imageThmbURL[i] = categoryModelList.get(i)
                        .getCategoryThmbnailImg();
                imageID[i] = categoryModelList.get(i).getCategoryID();
                catalogManager = new CatalogManager(this);
                catalogManager.getCount(imageID[i]); //get Catalogs against categoryID
            }
            String ScreenName = "Category";
            thumbAdapterCategory = new ThumbImagesAdapter_Category(this,
                    imagePaths, imageDescription, imageThmbURL, ScreenName,imageID);


            galleryCategories.setAdapter(thumbAdapterCategory);//Load gallery with category list
            // Leaves a gap of 25 pixels between gallery items.
            galleryCategories.setSpacing(25);


        }
    }

    /**
     * Rebuilds the catalog grid for one category, or for every catalog when catId is 0. Besides
     * thumbnails, names and update times, the adapter gets each catalog's passcode and the
     * unlocked code from um, so it can mark locked catalogs. Names are shortened by screen size
     * before they reach the adapter.
     */
    public void loadCatalogGrid(int catId) {

        catalogManager = new CatalogManager(this);
        if (catId == 0) {
            independentCatalogModelList = catalogManager
                    .getAllCatalogs(); // get catalog list against categoryId==0
        } else {
            independentCatalogModelList = catalogManager
                    .getCatalogs(catId); // get catalog list against categoryId
        }

        // Every array has the list's length, so index j refers to the same catalog in each one.
        imagePaths = new String[independentCatalogModelList.size()];
        imageDescription = new String[independentCatalogModelList.size()];
        imageThmbURL = new String[independentCatalogModelList.size()];
        imageID = new int[independentCatalogModelList.size()];
        catalog_updatedTime = new String[independentCatalogModelList.size()];
        passCodes = new String[independentCatalogModelList.size()];
        passcodesUnlock = new String[independentCatalogModelList.size()];
        for (int j = 0; j < independentCatalogModelList.size(); j++) {
            imagePaths[j] = independentCatalogModelList.get(j)
                    .getThumbnailPathOnSdCard();
            imageDescription[j] = independentCatalogModelList.get(j)
                    .getCatalogName();
            imageThmbURL[j] = independentCatalogModelList.get(j)
                    .getCatalogMobileImg();
            imageID[j] = independentCatalogModelList.get(j).getCatalogID();
            catalog_updatedTime[j] = independentCatalogModelList.get(j)
                    .getUpdatedOn(); // updatedAt field of catalog
            // passcode of each catalog and its unlocked passcode
            passCodes[j] = independentCatalogModelList.get(j).getPassCode();
            passcodesUnlock[j] = um.getPassCode(independentCatalogModelList.get(j).getCatalogID());
            pageManager = new PageManager(this);
            pageManager.getCount(imageID[j]); //get Pages against catalogID

            String name = independentCatalogModelList.get(j).getCatalogName();
            int name_len = name.length();
            String log = "15 : 2 : "
                    + (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            log = log
                    + "\n15 : 3 : "
                    + (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            log = log
                    + "\n15 : 4 : "
                    + (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
            // Large and small screens keep the full name. Normal screens cut names at 24
            // characters and extra-large screens at 26.
            if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) {
            } else {
                if ((getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    imageDescription[j] = name;
                    // On a normal screen, a name over 24 characters keeps its first 21 and gains "
                    // ...": a 30-character name becomes 25 characters. Names of 24 characters or
                    // fewer are kept whole.
                    if (name_len == 24) {
                        imageDescription[j] = name;
                    } else if (name_len > 24) {
                        name = name.substring(0, 21);
                        name = name + " ...";

                        imageDescription[j] = name;
                    } else if (name_len < 24) {
                        imageDescription[j] = name;
                    }
                } else {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                            Configuration.SCREENLAYOUT_SIZE_SMALL) {

                    } else {
                        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                                Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                            // On an extra-large screen, a name over 26 characters keeps 23 plus "
                            // ...", so a 40-character name becomes 27.
                            if (name_len == 26) {
                                imageDescription[j] = name;
                            } else if (name_len > 26) {
                                name = name.substring(0, 23);
                                name = name + " ...";

                                imageDescription[j] = name;
                            } else if (name_len < 26) {
                                imageDescription[j] = name;
                            }
                        }
                    }
                }
            }
        }
        String ScreenName = "Catalog";
        thumbAdapterCatalog = new ThumbImagesAdapter_Catalog(this, imagePaths,
                imageDescription, imageThmbURL, catalog_updatedTime, passCodes,passcodesUnlock, ScreenName, imageID);
        independentCatalogGrid.setAdapter(thumbAdapterCatalog);
    }

    /**
     * Applies the stored theme to the header and icons, shows either the e-commerce or the
     * bookmark button, fills both grids with all catalogs, and shows the company logo and business
     * name. If the logo file is missing and the device is online, it downloads from the URL part
     * of the stored "url,path" string to the path part, then loads. Errors in the logo and name
     * section are swallowed, leaving the grids already filled.
     */
    public void loadActivityScreen() {

            getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
            isEcommerce();
            // Colours are loaded into Constants before the views below read Constants.textColor.
            Constants.setColors(this);
            txtBusinessName.setTextColor(Color.parseColor(Constants.textColor));
            home_headerlayout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
            homeButton.setVisibility(View.GONE);
            companyManager = new CompanyManager(this);
            // Icon colour 0 uses the white icon set and matching dividers; any other value uses
            // the black set.
            if (companyManager.getIconColor() == 0) {
                imgCategoryDivider.setImageResource(R.drawable.ind_category);
                imgCatalogDivider.setImageResource(R.drawable.ind_catalog);
                categoryName.setTextColor(Color.parseColor(Constants.textColor));
                categoryTitle.setTextColor(Color.parseColor(Constants.textColor));
                catalogTitle.setTextColor(Color.parseColor(Constants.textColor));
                setIconsWhite();

            } else {
                imgCategoryDivider.setImageResource(R.drawable.ind_category_black);
                imgCatalogDivider.setImageResource(R.drawable.ind_catalog_black);
                categoryName.setTextColor(Color.parseColor(Constants.textColor));
                categoryTitle.setTextColor(Color.parseColor(Constants.textColor));
                catalogTitle.setTextColor(Color.parseColor(Constants.textColor));
                setIconsBlack();
            }
                // Categories load before catalogs. Both fill the shared image arrays, and because
                // the catalog load runs second, those fields end up holding the catalog data.
                loadCategoryGrid();
                loadCatalogGrid(0);
                try {
                    companyManager = new CompanyManager(getApplicationContext());
                    companyModelList = companyManager.getCompany();
                    String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
                    Log.d(logoPath, logoPath);
                    File f = new File(logoPath);
                    if (f.exists()) {
                        BitmapFactory.Options option = CommonUtil.downSampling("thumbnail");
                        // file cache exist. Load from file cache
                        Bitmap bitmap = null;
                        try {
                            FileInputStream logoStream = new FileInputStream(f);
                            bitmap = BitmapFactory.decodeStream(logoStream, null, option);
                            logoStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imgCompanyLogo.setImageBitmap(bitmap);
                        animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_slow);
                        imgCompanyLogo.setAnimation(animation);

                    } else {
                        // Stored as a "url,path" pair: split(",") gives the download URL at index
                        // 0 and the destination file at index 1, so "U,P" yields U and P.
                        String companyLogoAndPath = companyManager.getLogoURLAndLogoPath();
                        if (companyLogoAndPath != "") {
                            try {
                                if(isNetworkConnected) {
                                    String[] URLAndPath = companyLogoAndPath.split(",");
                                    URL url = new URL(URLAndPath[0]);
                                    URLConnection conexion = url.openConnection();
                                    conexion.connect();
                                    int lenghtOfFile = conexion.getContentLength();
                                    // Copies the response in 1 KB chunks until read returns -1 at
                                    // end of stream.
                                    InputStream input = new BufferedInputStream(url.openStream());
                                    OutputStream output = new FileOutputStream(URLAndPath[1]);
                                    byte data[] = new byte[1024];
                                    long total = 0;
                                    int count;
                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        output.write(data, 0, count);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();
                                }
                            } catch (Exception e) {
                                Log.d("splashscreen", "Download company Logo --- " + e.toString());
                            }
                        }
                        Log.d("TestTime", "After Image");

                        // The path is checked again after the download attempt, so a logo fetched
                        // just now is shown in this same pass.
                        String logoPath1 = companyModelList.get(0).getLogoPathOnSdCard(); //SdCardPath where to download image
                        Log.d(logoPath, logoPath);
                        File f1 = new File(logoPath1); //create file object Of SDCard Download PAth
                        if (f1.exists()) { //if image exist
                            BitmapFactory.Options option = CommonUtil.downSampling("thumbnail");
                            // file cache exist. Load from file cache
                            Bitmap bitmap = null;
                            try {
                                FileInputStream logoStream = new FileInputStream(f1);
                                bitmap = BitmapFactory.decodeStream(logoStream, null, option); //convert to bitmap
                                logoStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            imgCompanyLogo.setImageBitmap(bitmap); //Set bitmap to imageview
                            animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_slow);
                            imgCompanyLogo.setAnimation(animation);
                        }
                    }
                    String companyName = companyModelList.get(0).getBusiness_name();
                    txtBusinessName.setText(companyName);
                    animation = AnimationUtils.loadAnimation(
                            this,
                            R.anim.slide_in_from_top_slow);

                    txtBusinessName.setAnimation(animation);
                    // Saved under bussinessName for other screens to read.
                    CommonUtil.SavePreferences_gallery("bussinessName", companyName, this);
                } catch (Exception e) {
                }

    }

    /**
     * Black icon set, for a company whose icon colour is not 0. setIconsWhite is the counterpart
     * for colour 0.
     */
    public void setIconsBlack() {

        bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_toggle_black));
        refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_black));
        helpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_button_black));
        homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_home_black));
        shoppingBag.setBackgroundDrawable(getResources().getDrawable(R.drawable.shopping_bag_button_black));
        imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare_black));

    }

    public void setIconsWhite() {
        bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_toggle));
        refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh));
        helpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_button));
        homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_home));
        shoppingBag.setBackgroundDrawable(getResources().getDrawable(R.drawable.shopping_bag_button));
        imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare));
    }


    /**
     * Builds a share text with download links. Without an APK URL, sharing is refused with a
     * toast. Otherwise the Android line uses the Play Store link if there is one, else the APK
     * URL. The iOS line uses the App Store link, else the IPA URL, else "Not available". The text
     * then goes to a chooser.
     */
    public static void shareApp(Context activityContext) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The share target's activity is cleared from the task when the task is reset, so
        // relaunching the app shows this app rather than the share screen.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String play_store_link = companyManager.  getPlayStoreLink();
        String apple_store_link = companyManager.getAppleStoreLink();
        String ipa_url = companyManager.getIpaUrl();
        String apk_url = companyManager.getApkUrl();
        String share_message ="";
        if(apk_url !=null && !apk_url.isEmpty()) {
            if (play_store_link != null && !play_store_link.isEmpty()) {
                if (apple_store_link != null && !apple_store_link.isEmpty()) {
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Andriod: " + play_store_link + "\n" + "iOS: " + " " + apple_store_link;
                } else if(ipa_url != null && !ipa_url.isEmpty()){
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Android: " + play_store_link + "\n" + "iOS: " + " " + ipa_url;
                } else {
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Android: " + play_store_link + "\n" + "iOS: " + " " + "Not available";
                }
            } else {
                if (apple_store_link != null && !apple_store_link.isEmpty()) {
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Android: " + companyManager.getApkUrl() + "\n" + "iOS: " + " " + apple_store_link;
                } else if(ipa_url != null && !ipa_url.isEmpty() ){
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Android: " + companyManager.getApkUrl() + "\n" + "iOS: " + " " + ipa_url;
                } else {
                    share_message = "Hi, Please click on the Link below to download " + companyManager.getUserName()
                            + " Mobile App! " + "\n" + "Android: " + companyManager.getApkUrl() + "\n" + "iOS: " + " " + "Not available";
                }
            }
            share.putExtra(Intent.EXTRA_TEXT, share_message);
            activityContext.startActivity(Intent.createChooser(share, "Share link!"));
        }else{
            Toast.makeText(activityContext,"App is Disabled",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records each catalog's page count in Constants.backup, keyed by the catalog id string,
     * before a refresh. newupdate builds the matching map after the refresh, and comparenotify
     * compares the two. Example: ids "3" and "5" with 10 and 4 pages give backup {3=10, 5=4}. It
     * also leaves the static catalogManager and pageManager pointing at new instances.
     */
    public static void takeBackup(Context con) {
        catalogManager = new CatalogManager(con);
        pageManager = new PageManager(con);
        Constants.backup.clear();
         Constants.catalogIds = catalogManager.getCatalogId();
        int catalogCount = Constants.catalogIds.size();
        for (int i = 0; i < catalogCount; i++) {

            // Ids are stored as strings and parsed back to int for the page query; a non-numeric
            // id throws NumberFormatException.
            Constants.pageCount.add(
                    pageManager.getCount(Integer.parseInt(Constants.catalogIds.get(i))));

        }
        for (int i = 0; i < Constants.catalogIds.size(); i++) {
            Constants.backup.put(Constants.catalogIds.get(i), Constants.pageCount.get(i));
        }
        try {
            Iterator iterator = Constants.backup.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                String key = (String) mapEntry.getKey();
                int pageCount = (int) mapEntry.getValue();

            }
        } catch (Exception e) {

        }

    }

    /**
     * Rebuilds Constants.newdata with every catalog id's current page count after a refresh, keyed
     * like Constants.backup, so comparenotify can find ids that did not exist before.
     */
    public static void newupdate(Context con) {

        Constants.newdata.clear();
        Constants.pageCount.clear();
        catalogManager = new CatalogManager(con);
        pageManager = new PageManager(con);
        Constants.newcatalogIds = catalogManager.getCatalogId();
        for (int i = 0; i < Constants.newcatalogIds.size(); i++) {

            Constants.pageCount.add(
                    pageManager.getCount(Integer.parseInt(Constants.newcatalogIds.get(i)))
            );
            pageManager.getCount(Integer.parseInt(Constants.newcatalogIds.get(i)));
        }
        for (int i = 0; i < Constants.newcatalogIds.size(); i++) {

            int a = Constants.pageCount.get(i);
            Constants.newdata.put(Constants.newcatalogIds.get(i),
                    pageManager.getCount(Integer.parseInt(Constants.newcatalogIds.get(i)))
            );

        }
    }

    /**
     * Posts notifications for catalogs that are in Constants.newdata but not in Constants.backup.
     * More than five new catalogs give one grouped notification with catalogId 0 and fivenoti
     * true; five or fewer give one notification each, carrying that catalog's id. Example: backup
     * {3,5} and newdata {3,5,9} give one message "New Catalog <name of 9> received". Any exception
     * is logged and stops further notifications.
     */
    public static void comparenotify(Context con) {
        try{

        companyManager = new CompanyManager(con);
        String notiTitle=companyManager.getCompanyName().toString();

        ArrayList<String> notificationText = new ArrayList<>();
        // Holds up to five ids; any later new catalogs are counted for the grouped message but not
        // stored.
        int catalogIds[] = new int[5];
        int i = 0;
        for (Map.Entry<String, Integer> newentry : Constants.newdata.entrySet()) {
            String newkey = newentry.getKey();
            int newvalue = newentry.getValue();
            Log.e("Value", newkey + "    " + newvalue);
            if (!(Constants.backup.containsKey(newkey))) {
                // catalogManager must already be set, normally by newupdate, because this static
                // method does not create one.
                String notiMsg = "New Catalog " + catalogManager.getCatalogName(Integer.parseInt(newkey
                        .toString())) + " received";
                notificationText.add(notiMsg);
                if (notificationText.size() <= 5)
                    catalogIds[i] = Integer.parseInt(newkey
                            .toString());
                i++;

                Log.e("notify", "new catalog " + newkey);
            }
        }
        Log.e("size", "" + notificationText.size());
        if (notificationText.size() != 0) {
            if (notificationText.size() > 5) {
                sendBasicNotification(0, notiTitle, notificationText.size() + " catalogs are added", con, true);
            } else {
                for (int i1 = 0; i1 < 5; i1++) {
                    String notiMessage = notificationText.get(i1).toString();

                    sendBasicNotification(catalogIds[i1],notiTitle, notiMessage, con, false);

                }

            }
        }
    }catch(Exception e){
        Log.e("compare","");
    }
    }

    /**
     * Posts one notification whose tap reopens this screen with the catalogId, catalog_name,
     * notification and no_of_catalogs extras that the NOTIFICATION_CHECK step reads. The
     * incremented Constants.notification_number serves as both the PendingIntent request code and
     * the notification id, so each notification keeps its own intent instead of replacing the
     * previous one.
     */
    public static void sendBasicNotification(int catalogId, String notiTitle, String notiMsg,
                                             Context con, boolean fivenoti) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle(notiTitle);
        mBuilder.setContentText(notiMsg);
        mBuilder.setTicker(notiMsg);
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setAutoCancel(true);
        Constants.notification_number++;
        Intent resultIntent = new Intent(con, homeActivity.class);
        resultIntent.putExtra("catalogId", catalogId);
        // The name comes from the static catalogManager, which must be set before this static
        // method runs.
        resultIntent.putExtra("catalog_name", catalogManager.getCatalogName(catalogId).toString());
        resultIntent.putExtra("notification", "notification");
        resultIntent.putExtra("no_of_catalogs", fivenoti);

        // addParentStack puts homeActivity's declared parent activities ahead of the result
        // intent, so Back from the opened screen follows that parent chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(con);

        // Adds the back stack for the Intent
        stackBuilder.addParentStack(homeActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                Constants.notification_number, PendingIntent.FLAG_CANCEL_CURRENT);

        // With FLAG_CANCEL_CURRENT, a PendingIntent already using this request code is cancelled
        // and replaced, so the extras it carries are always the new ones.
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager myNotificationManager = (NotificationManager) con.getSystemService(NOTIFICATION_SERVICE);

        myNotificationManager.notify(Constants.notification_number, mBuilder.build());

    }

    /**
     * Opens the catalog named by a single notification; grouped notifications (fivenotifications
     * true) do nothing. A catalog without pages shows a toast. When the device is online and the
     * first page's full image is not cached, LoadCatalogPages downloads it before opening;
     * otherwise FullScreenPageActivity opens at once.
     */
    public void onClickNotification(int catalogId, String catalog_name,
                                    boolean fivenotifications) {

        if (fivenotifications){//grouped notification: nothing to open

        }else{ //one notification
            try {
                pageManager = new PageManager(this);
                String imageURL_fullimage = "";
                String fullImagePathOnSdCard = "";
                int pageCount = pageManager
                        .getCount(catalogId); //get no of pages against catalog
                if (pageCount == 0) { //if no page then toast message
                    Toast.makeText(getApplicationContext(),
                            "Catalog is empty.", Toast.LENGTH_LONG).show();
                } else {

                    List<PagesModel> pagesModellList = pageManager
                            .getPages(catalogId);// get page list by catalogId
                    int imgID = pagesModellList.get(0).getPageID();
                    imageURL_fullimage = pagesModellList.get(0)
                            .getPageMobileImg();
                    fullImagePathOnSdCard = pagesModellList.get(0)
                            .getFullImagePathOnSdCard();
                    isNetworkConnected = CommonUtil.checkNetworkConnectivity(getApplicationContext());

                    if (isNetworkConnected) {


                        // Same cache path as the grid tap: <external files
                        // dir>/<PAGES_FULLIMAGE_MOBILE_PATH>/<first page id>.png.
                        String FileName = getApplicationContext().getExternalFilesDir(null)
                                + "/"
                                + Constants.PAGES_FULLIMAGE_MOBILE_PATH
                                + "/" + String.valueOf(imgID) + ".png";

                        File f = new File(FileName);
                        if (!f.exists()) {
                             // Downloads the first page's image from imageURL_fullimage into
                             // FileName, and opens the catalog only if that succeeds.
                             new LoadCatalogPages(
                                    homeActivity.this,
                                    FileName, imageURL_fullimage, String
                                    .valueOf
                                            (imgID), catalogId, catalog_name).execute(Constants.WEBSERVICE_URL);
                        } else {
                            //catalog loaded already
                            Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                            i.putExtra("catalogId", catalogId);
                            i.putExtra("catalog_name", catalog_name);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(homeActivity.this, FullScreenPageActivity.class);
                        i.putExtra("catalogId", catalogId);
                        i.putExtra("catalog_name", catalog_name);
                        startActivity(i);
                    }

                }
            } catch (Exception exp) {
                Log.d("one", "E : " + exp.toString());
            }
        }
    }

    /**
     * App Indexing action that describes this screen as a completed view of a Thing named home
     * Page. onStart and onStop both build it here, so the start and end calls match.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("home Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the view begun in onStart, then disconnects the client that onStart connected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Builds the legacy managed dialogs requested through showDialog. Every case stores its dialog
     * in mProgressDialog, which GetJSON, Installupdate and the terms request dismiss or update, so
     * only the latest of these dialogs is tracked. Unknown ids return null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Refreshing Catalogs ... ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;

            case DIALOG_LOADPAGES_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Loading Catalog ... ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;

            case DIALOG_Load_Screen:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Loading Home Screen ... ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            case Progress_Bar:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading Update...");
                mProgressDialog.setIndeterminate(false);
                // A maximum of 100 lets the percentages from Installupdate.onProgressUpdate map
                // straight onto the bar.
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelable: if the user dismisses the bar, Installupdate.onPostExecute finds it
                // not showing and deletes the download.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;

        }
    }

    /**
     * Only the map's values are used, as file paths, and a file already gone is skipped. A key or
     * value that is not a String throws ClassCastException, which ends the loop and is logged.
     */
    public static void deleteImagePath(Map deleted) { //Delete the image files listed in the map
        try {
            Iterator iterator = deleted.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                String key = (String) mapEntry.getKey();
                String path = (String) mapEntry.getValue();
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        }catch(Exception e){
            Log.d("Delete Image",e.toString());
        }
    }

    /**
     * Downloads address into the file at name unless that file already exists, reading the body
     * byte by byte into a growing buffer and writing it once at the end. Returns name only for the
     * Pages screen, which also increments Constants.imageNumPage; any other screen gets a single
     * space. An exception while opening or reading returns "Error", which LoadCatalogPages checks;
     * a failed file write is only logged.
     */
    public static String DownloadImageFromUrl(String name, String address, Context context, String ScreenName, String uID) {
        String FilePath = "";
        try {
            URL url = new URL(address);
            FilePath = name;
            File file = new File(FilePath);
            if (!file.exists()) {
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // 50 is only the starting capacity; the buffer grows as bytes are appended.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(baf.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    Log.e("error in opening stream", "" + e);
                }
            }
            if (ScreenName == "Pages") {

                Log.d("Page thumb", " -- ID " + uID);
                Constants.imageNumPage = Constants.imageNumPage + 1;

            } else {
                FilePath = " ";
            }

        } catch (Exception e) {
            Log.e("error in downloa", "" + e);
            FilePath = "Error";
        }
        return FilePath;
    }

    /**
     * Parses the company's e-commerce status: 1 shows the shopping bag and hides bookmarks, and
     * any other number does the opposite. A non-numeric status throws NumberFormatException to the
     * caller.
     */
    private void isEcommerce() {
        is_ecommerce = companyManager.getEcommerceStatus();

        if (Integer.parseInt(is_ecommerce) == 1) {
            shoppingBag.setVisibility(View.VISIBLE);
            bookmarkButton.setVisibility(View.GONE);

        } else {
            shoppingBag.setVisibility(View.GONE);
            bookmarkButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * True only when the APK at apkPath parses, has this app's package name, carries at least one
     * signature, and its signature array equals the installed package's. Any failure, including an
     * unreadable file, gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            return archiveSignatures != null && archiveSignatures.length > 0
                    && Arrays.equals(archiveSignatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when ServiceOrder is among the running services that ActivityManager reports, matched
     * by fully qualified class name.
     */
    private boolean isServiceRunning() {
        boolean bool = false;
        ActivityManager serviceManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : serviceManager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.code.ecatalog.utility.ServiceOrder".equals(service.service.getClassName())) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Fires the ServiceOrder PendingIntent about every 300 * 1000 ms (5 minutes), starting now.
     * RTC_WAKEUP wakes the device, and inexact repeating lets the system shift the times to batch
     * alarms. pendingIntent must be set first, which the START_SERVICES step does.
     */
    public void start() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 300 * 1000,
                pendingIntent);


    }

    /**
     * Same scheme for ServiceAnalytics, every 120 * 1000 ms (2 minutes).
     */
    public void startanalytics() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 120 * 1000,
                pendingIntentAnalytics);
    }

    /**
     * Cancels only the order alarm; the analytics alarm keeps running.
     */
    public void cancel() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pendingIntent);
        Toast.makeText(this, "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }



   /**
    * Shows a broadcast text in a dialog whose OK button dismisses it.
    */
   public void showBroadcastMessage(String msg){
       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(homeActivity.this);
       alertDialogBuilder.setMessage(msg);
       alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
           }
       });
       final AlertDialog alertDialog = alertDialogBuilder.create();
       alertDialog.show();

   }


    //===============================Fire base Unique ID====================================
    public void sendFirebasetoken(){
        // Runs on a new thread. The finally block queues the terms-and-conditions request whether
        // or not the body throws, and Volley delivers that request's result on the main thread.
        Thread welcomeThread = new Thread() {
            String regId=null;
            @Override
            public void run() {
                try {
                    super.run();
                    Log.e("MY","no id");
                    while(regId!=null){
                        SharedPreferences sharedPreferences=getSharedPreferences("ah_firebase",MODE_PRIVATE);
                         regId = sharedPreferences.getString("regId",null);
                        Log.e("MY","no id");
                    }

                } catch (Exception e) {

                    System.out.println("EXc=" + e);
                    return;

                }finally{
                    Log.e("MY","id is here");
                    termsAndCondition_WebService(homeActivity.this);
                }
            }
        };
        welcomeThread.start();
    }
    //======================================================================================

    //=====================================Terms And Condition Agree==========================
    public void termsAndCondition_WebService(final Context contextActivity) {
        // Posts user_id and device info to TERMSANDCONDITION_URL. A status of "true" sets
        // SplashScreen.termsAndCondition and the termsAndCondition preference to true, and closes
        // mProgressDialog if it is showing. Any other status stores false. Errors are only logged
        // by type, and a body that is not JSON is printed.
        StringRequest postReq = new StringRequest(Request.Method.POST, Constants.TERMSANDCONDITION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response" + response + "]");
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true")) {
                                SplashScreen.termsAndCondition = true;
                                contextActivity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("termsAndCondition", true).apply();
                                try {
                                    // mProgressDialog may not exist yet, so a failure here is
                                    // ignored.
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                SplashScreen.termsAndCondition = false;
                                contextActivity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("termsAndCondition", false).apply();
                                // Asked again at the next start (onStart), not at once.
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Error [" + error + "]");
                Log.i("pendingACk", "" + error);
                Log.e("response Errorhome", "" + error);
                if (error instanceof NoConnectionError) {
                    Log.d("NoConnectionError", "NoConnectionError.......");
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError.......");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError>>>>>>>>>", "ServerError.......");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError>>>>>>>>>", "NetworkError.......");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError>>>>>>>>>", "ParseError.......");
                }
                else if (error instanceof TimeoutError)
                {
                    Log.d("TimeoutError>>>>>>>>>", "TimeoutError.......");
                }
            }
        }) {


            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("user id", contextActivity.getString(R.string.user_id));
                params.put("user_id", contextActivity.getString(R.string.user_id));
                // device_info is a JSON string that
                // ShippingandPaymentActivity.createJsonMobileData builds from the same context.
                params.put("device_info", ShippingandPaymentActivity.createJsonMobileData(contextActivity));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Basic authorization: the user:password pair is Base64-encoded with NO_WRAP so no
                // line break lands inside the header value.
                String creds = String.format("%s:%s", "analytics", "ANALYTICS_PASSWORD");
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                // Logs the HTTP status, then lets StringRequest decode the body as usual.
                int mStatusCode = response.statusCode;
                Log.e("response.statusCode", "" + mStatusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // DefaultRetryPolicy(2500, 1, 1f) gives a first timeout of 2.5 s and one retry; the
        // multiplier of 1 makes the retry's timeout 2500 + 2500 × 1 = 5000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(2500, 1, 1f);
        postReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postReq);
    }

    //=====================================================================================
    public static GradientDrawable dialogShape() {

        // Rounded rectangle for dialogs. The eight radii are the x and y radius for each of the
        // four corners, all 8 px; the fill is the company background colour, with a 5 px border.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        shape.setColor(Color.parseColor(Constants.backgroundColor));
        shape.setStroke(5, (Color.parseColor("#ff3c26")));
        return shape;
    }

    public static GradientDrawable buyButtonShape() {

        // Button background with 7 px corners, filled with Constants.buttonColor.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{7, 7, 7, 7, 7, 7, 7, 7});
        shape.setColor(Color.parseColor(Constants.buttonColor));
        return shape;
    }

    public void call() {
        // Opens the dialer with the company number only when a SIM is present; ACTION_DIAL lets
        // the user place the call.
        String number = companyManager.getCompanyNumber();
        TelephonyManager tm = (TelephonyManager) getSystemService(homeActivity.this.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + number));
            startActivity(dialIntent);
        } else {
            Toast.makeText(homeActivity.this, "No Network Available", Toast.LENGTH_LONG).show();
        }

    }

    public void email() {
        CompanyManager cm = new CompanyManager(this);
        String email_address = cm.getCompanyEmail();
        // A mailto URI with the company address and a preset subject; the chooser lets the user
        // pick the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email_address));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Password Query");
        startActivity(Intent.createChooser(intent, "Send mail..."));

    }


    /**
     * Alternative refresh that does all its work in the Volley response handler instead of the
     * mHandler chain. When no timer task is running, it first captures the current image paths and
     * clears the download preference; refreshDialog shows for the whole request and closes on
     * success or error.
     */
    private void GetJsonbyvolley(final String WEBSERVICE_URL) {
        refreshDialog = ProgressDialog.show(homeActivity.this, "",
                "Refreshing Catalogs ...", true, false);
        if (!Constants.timertask_status) {

            refreshButton.setEnabled(false);
            categoryImagePath_old = categoryManager.getImagePathAndID();
            catalogImagePath_old = catalogManager.getCatalogImagePathandId_exceptDefault();
            pageImagePath_old = pageManager.getPageImagePathAndId();
            pageFullImagePath_old = pageManager.getPageFullImagePathAndId();
            if (!Constants.timertask_status) {
                CommonUtil.SavePreferences("download", false, this);
            }
        }


                StringRequest postReq = new StringRequest(Request.Method.POST, WEBSERVICE_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                        // While a timer task is running the whole refresh is skipped, and only the
                        // dialog is dismissed.
                        if (!Constants.timertask_status) {

                            try {


                                // In e-commerce mode, pending cash-on-delivery orders go through
                                // ShippingandPaymentActivity.callWebService before the catalogue
                                // is replaced.
                                if (Integer.parseInt(is_ecommerce) == 1) {
                                    OrderManager orderManager = new OrderManager(homeActivity.this);
                                    int count = orderManager.getPendingOrderCount("pending"); // 0 if not available
                                    Log.e("count pending ", count + "");
                                    if (count > 0) {
                                        ShippingandPaymentActivity.callWebService("COD", homeActivity.this, "pending");
                                    }

                                } else {

                                }
                            } catch (Exception e) {
                                Log.e("Ecom Check Exception", e + "");
                            }


                            JSONController jParser = new JSONController(homeActivity.this);

                            try {
                                jsonObj = new JSONObject(response); // Convert String to JSON Object
                                Log.d("stuckhere", "3");
                                if (!jsonObj.toString().trim().isEmpty()) {
                                    // The database is cleared and re-parsed only when the response
                                    // has a company object. Otherwise the stored catalogue stays,
                                    // and only the logo step runs.
                                    if (jsonObj != null && !jsonObj.isNull(JSONParsingClass.COMPANY)) {
                                        Map deleted;
                                        deleted = new HashMap<Integer, String>();
                                        deleted = catalogManager.getCatalogImagePathSDCARDandId_default();
                                        deleteImagePath(deleted);
                                        DataBaseHelper db = new DataBaseHelper(homeActivity.this);
                                        db.refreshDataBase();


                                        //Catalog Parser
                                        jsonParsingClass.JsonParseMethod(jsonObj);
                                    }
                                }

                                // get Company Logo
                                String companyLogoAndPath = companyManager.getLogoURLAndLogoPath();
                                if (companyLogoAndPath != "") {
                                    try {
                                        if(isNetworkConnected) {
                                            String[] URLAndPath = companyLogoAndPath.split(",");
                                            URL url = new URL(URLAndPath[0]);
                                            URLConnection conexion = url.openConnection();
                                            conexion.connect();
                                            int lenghtOfFile = conexion.getContentLength();
                                            InputStream input = new BufferedInputStream(url.openStream());
                                            OutputStream output = new FileOutputStream(URLAndPath[1]);
                                            byte data[] = new byte[1024];
                                            long total = 0;
                                            int count;
                                            while ((count = input.read(data)) != -1) {
                                                total += count;
                                                output.write(data, 0, count);
                                            }
                                            output.flush();
                                            output.close();
                                            input.close();
                                        }
                                    } catch (Exception e) {
                                        Log.d("HomeActivity", "Download company Logo --- " + e.toString());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                isEcommerce();
                            } catch (Exception e) {
                                Log.e("Ecom call ", e + "");
                            }
                            Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", homeActivity.this);
                            systemversion = CommonUtil.GetPreferences_gallery("system_apk_version", homeActivity.this);

                            try {


                                Constants.setColors(homeActivity.this);
                                Drawable buyNowButton = ContextCompat.getDrawable(homeActivity.this, R.drawable.buynow_button);
                                ColorFilter borderFilter = new LightingColorFilter(Color.parseColor(Constants.buttonColor), Color.parseColor(Constants.buttonColor));
                                buyNowButton.setColorFilter(borderFilter);

                                // Versions are compared as floats: versionName 1.2 against a
                                // stored 1.3 stores update_available, and an equal or newer
                                // version stores updated. A version that does not parse as a float
                                // throws and skips the rest of this block.
                                float f1 = Float.parseFloat(versionName);
                                float f2 = Float.parseFloat(systemversion);
                                Log.d("Constantsf1", f1 + "");
                                Log.d("systemversion f2", f2 + "");
                                //Update if required
                                if (f1 < f2) {

                                    CommonUtil.SavePreferences_gallery("update", "update_available", homeActivity.this);

                                } else {
                                    CommonUtil.SavePreferences_gallery("update", "updated", homeActivity.this);
                                }
                                if(!Constants.timertask_status){
                                try{

                                    int e=pageManager.getCount(688);

                                }catch (Exception e2){
                                    Log.e("comparenotify",e2+"");
                                }
                                }
                            }
                            catch(Exception e){

                            }

                            // Order items with order id 0 get their image names read again from
                            // the page table, whose rows were just rebuilt.
                            OrderItemManager orderItemsManager = new OrderItemManager(homeActivity.this);
                            List<OrderItemModel> orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(0);
                            if (orderItemsModelList.size() > 0) {
                                for (int i = 0; i < orderItemsModelList.size(); i++) {
                                    PageManager pageManager = new PageManager(homeActivity.this);
                                    String imageName = pageManager.getImageName(orderItemsModelList.get(i).getimageId());
                                    orderItemsManager.updateImageName(imageName, orderItemsModelList.get(i).getimageId());
                                }
                            }


                                // Redraws from the new database, then re-enables refresh and
                                // clears the busy flag.
                                loadActivityScreen();

                                Log.d("stuckhere", "4");
                                refreshButton.setEnabled(true);
                                Constants.asycktask_status = false;
                            }
                            refreshDialog.dismiss();
                            Log.d("test", "closed");
                    }
                },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and refresh is re-enabled; the database is left
                // untouched.
                refreshDialog.dismiss();
                refreshButton.setEnabled(true);
                Constants.asycktask_status = false;
            }
        }) {


            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getString(R.string.user_id));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", Constants.environment_url_username, Constants.environment_url_password);
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                int mStatusCode = response.statusCode;
                Log.e("response.statusCode", "" + mStatusCode);
                return super.parseNetworkResponse(response);
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(2500, 1, 1f);
        postReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postReq);
    }
    /**
     * Refresh path of the refresh button. It clears the download preference, posts user_id with
     * Basic authorization, and hands the response string to mHandler as JSON_PARSE, so parsing and
     * the screen reload happen in later main-thread steps.
     */
    private void GetUpdatedJSONByVolley() {
        CommonUtil.SavePreferences("download", false, this);
        StringRequest postReq = new StringRequest(Request.Method.POST, Constants.WEBSERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response [" + response + "]");
                        JSONController jParser = new JSONController(homeActivity.this);

                        try {
                            Message deleteMessage = new Message();
                            deleteMessage.obj = response;
                            deleteMessage.arg1 = JSON_PARSE;
                            mHandler.handleMessage(deleteMessage);
                            // The response travels as the message's obj, which the JSON_PARSE step
                            // casts back to String.
                            Message.obtain(mHandler, JSON_PARSE, response)
                                    .sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh ends here: the stored catalogue stays as it was.
                Constants.asycktask_status = false;
                // dialog is the refresh button's dialog, created before this request was queued.
                dialog.dismiss();
            }
        }) {


            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getString(R.string.user_id));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", Constants.environment_url_username, Constants.environment_url_password);
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                int mStatusCode = response.statusCode;
                Log.e("response.statusCode", "" + mStatusCode);
                return super.parseNetworkResponse(response);
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(2500, 1, 1f);
        postReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postReq);

    }


    /*------------- ASyncTask to get JSON data and store it locally */
    private class  GetJSON extends AsyncTask<String, Void, Void> {

        /**
         * AsyncTask refresh. onPreExecute, on the main thread, shows the download dialog and
         * captures the image paths and page counts. doInBackground fetches the JSON from params[0]
         * and rebuilds the database. onPostExecute, on the main thread, records the new page
         * counts, refreshes order item image names and reloads the screen. context is used for the
         * order item and page lookups at the end.
         */
        private Context context;
        public GetJSON(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown through the managed dialog id, so onCreateDialog stores it in mProgressDialog,
            // which onPostExecute dismisses.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (!Constants.timertask_status) {

                refreshButton.setEnabled(false);
                categoryImagePath_old = categoryManager.getImagePathAndID();
                catalogImagePath_old = catalogManager.getCatalogImagePathandId_exceptDefault();
                pageImagePath_old = pageManager.getPageImagePathAndId();
                pageFullImagePath_old = pageManager.getPageFullImagePathAndId();
                if (!Constants.timertask_status) {
                    // Page counts before the refresh, to be compared with newupdate's counts
                    // afterwards.
                    takeBackup(homeActivity.this);
                }
                CommonUtil.SavePreferences("download", false, homeActivity.this);
            }
        }


        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(String... params) {

            if (!Constants.timertask_status) {
                try {


                    if (Integer.parseInt(is_ecommerce) == 1) {
                        OrderManager orderManager = new OrderManager(homeActivity.this);
                        int count = orderManager.getPendingOrderCount("pending"); // 0 if not available
                        Log.e("count pending ", count + "");
                        if (count > 0) {
                            ShippingandPaymentActivity.callWebService("COD", homeActivity.this, "pending");
                        }

                    } else {

                    }
                } catch (Exception e) {
                    Log.e("Ecom Check Exception", e + "");
                }


                JSONController jParser = new JSONController(homeActivity.this);
                Log.d("stuckhere", "1");
                try {
                    // The network fetch runs here on the worker thread; getJSONFromUrl returns the
                    // parsed object.
                    jsonObj = jParser.getJSONFromUrl(params[0]);
                    Log.d("stuckhere", "2");

                    jsonParsingClass = new JSONParsingClass(homeActivity.this);
                    Log.d("stuckhere", "3");
                    if (!jsonObj.toString().trim().isEmpty()) {
                        if (jsonObj != null && !jsonObj.isNull(JSONParsingClass.COMPANY)) {
                            Map deleted;
                            deleted = new HashMap<Integer, String>();
                            deleted = catalogManager.getCatalogImagePathSDCARDandId_default();
                            deleteImagePath(deleted);
                            DataBaseHelper db = new DataBaseHelper(homeActivity.this);
                            db.refreshDataBase();

                            //Catalog Parser
                            jsonParsingClass.JsonParseMethod(jsonObj);
                        }
                    }

                    // get Company Logo
                    String companyLogoAndPath = companyManager.getLogoURLAndLogoPath();
                    if (companyLogoAndPath != "") {
                        try {
                            if(isNetworkConnected) {
                                String[] URLAndPath = companyLogoAndPath.split(",");
                                URL url = new URL(URLAndPath[0]);
                                URLConnection conexion = url.openConnection();
                                conexion.connect();
                                int lenghtOfFile = conexion.getContentLength();
                                InputStream input = new BufferedInputStream(url.openStream());
                                OutputStream output = new FileOutputStream(URLAndPath[1]);
                                byte data[] = new byte[1024];
                                long total = 0;
                                int count;
                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    output.write(data, 0, count);
                                }
                                output.flush();
                                output.close();
                                input.close();
                            }
                        } catch (Exception e) {
                            Log.d("HomeActivity", "Download company Logo --- " + e.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                isEcommerce();
            } catch (Exception e) {
                Log.e("Ecom call ", e + "");
            }
            Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", homeActivity.this);
            systemversion = CommonUtil.GetPreferences_gallery("system_apk_version", homeActivity.this);

            try {

                    Constants.setColors(homeActivity.this);
                    Drawable buyNowButton = ContextCompat.getDrawable(homeActivity.this, R.drawable.buynow_button);
                    ColorFilter borderFilter = new LightingColorFilter(Color.parseColor(Constants.buttonColor), Color.parseColor(Constants.buttonColor));
                    buyNowButton.setColorFilter(borderFilter);

                    float f1 = Float.parseFloat(versionName);
                    float f2 = Float.parseFloat(systemversion);
                    Log.d("Constantsf1", f1 + "");
                    Log.d("systemversion f2", f2 + "");
                    if(!Constants.timertask_status){
                    try{
                        // Records the page counts after the refresh, so comparenotify can report
                        // catalogs missing from the takeBackup record.
                        newupdate(homeActivity.this);
                    }catch (Exception e2){
                        Log.e("comparenotify",e2 + "");
                    }}
            } catch (Exception e) {

            }
            OrderItemManager orderItemsManager = new OrderItemManager(context);
            List<OrderItemModel> orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(0);
            if (orderItemsModelList.size() > 0) {
                for (int i = 0; i < orderItemsModelList.size(); i++) {
                    PageManager pageManager = new PageManager(context);
                    String imageName = pageManager.getImageName(orderItemsModelList.get(i).getimageId());
                    orderItemsManager.updateImageName(imageName, orderItemsModelList.get(i).getimageId());
                }
            }
            // Closes the dialog opened in onPreExecute before the screen is rebuilt.
            mProgressDialog.dismiss();

            loadActivityScreen();

            refreshButton.setEnabled(true);
            Constants.asycktask_status = false;

        }

    }

    //-------------------------------------------------------------------------------------------
    private class LoadCatalogPages extends AsyncTask<String, Void, String> {
        /**
         * Downloads one catalog's first full-size page image, then opens FullScreenPageActivity.
         * The constructor arguments carry the target file, the image URL, the page id, and the
         * catalog id and name for the intent.
         */
        String FileName = "";
        String ImgURL = "";
        String imgID = "";
        String CatalogName="";
        int CatalogID=0;
        private Context context;


        public LoadCatalogPages(Context context, String FileName, String imageURL_fullimage,
                                String imgID,int CatalogID,String catlogName) {
            this.context = context;
            this.FileName = FileName;
            ImgURL = imageURL_fullimage;
            this.imgID = imgID;
            this.CatalogID = CatalogID;
            this.CatalogName = catlogName;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable spinner, dismissed in onPostExecute whatever the result.
            loadCatalogDialog = ProgressDialog.show(homeActivity.this, "",
                    "Loading Catalog...", true, false);


            CommonUtil.SavePreferences("download", false, homeActivity.this);


        }
        @Override
        protected String doInBackground(String... arg0) {


            // Compared with the "Error" value that DownloadImageFromUrl returns when the download
            // throws.
            if (DownloadImageFromUrl(FileName, ImgURL, homeActivity.this,
                    "Pages", imgID) == "Error") {

                // A toast needs the main thread, and doInBackground runs on a worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(
                                context,
                                "Something went wrong while loading catalog. Kindly check your internet connection",
                                Toast.LENGTH_LONG).show();
                    }
                });
                return "Error";
            } else {
                return "";
            }

        }
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                if (loadCatalogDialog.isShowing()) {
                    loadCatalogDialog.dismiss();

                }
            } catch (Exception e) {

            }

            // Only a successful download opens the catalog; on error the user sees only the toast
            // from doInBackground.
            if (result != "Error") {

                Intent i = new Intent(homeActivity.this,
                        FullScreenPageActivity.class);
                i.putExtra("catalogId", CatalogID);
                i.putExtra("catalog_name", CatalogName);
                startActivity(i);
            }

        }
    }

    /**
     * Downloads an app update APK behind a progress bar and offers to install it only if the file
     * is signed like this app. The file is named after the company, with .apk, on external
     * storage. If the user cancels the bar or the signature check fails, the file is deleted.
     */
    class Installupdate extends AsyncTask<String, String, String> {
        CompanyManager companyManager = new CompanyManager(homeActivity.this);
        /**
         * Read when the task object is constructed, so the file name is fixed for this download.
         */
        String user_name = companyManager.getCompanyName();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(Progress_Bar);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream("/sdcard/"+user_name+".apk");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is published as a percentage string: 512000 of 1024000 bytes gives
                    // (512000 × 100) / 1024000 = 50. The multiplication happens in long, so large
                    // files do not overflow before the division.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }
        /**
         * Runs on the main thread after each publishProgress and moves the bar to that percentage.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String file_url) {
            // A bar that is still showing means the download was not cancelled. It is closed
            // through dismissDialog so the activity's managed-dialog state stays consistent.
            if (mProgressDialog.isShowing()) {
                dismissDialog(Progress_Bar);
                try{
                    File apkFile = new File(Environment
                            .getExternalStorageDirectory() + "/"+user_name+".apk");
                    // The install prompt appears only for an archive with this package name and
                    // the same signatures; any other file is deleted.
                    if (isSignedLikeThisApp(apkFile.getAbsolutePath())) {
                        Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(apkFile),
                                        "application/vnd.android.package-archive");
                        startActivity(promptInstall);
                    } else {
                        boolean res = apkFile.delete();
                        Log.e("Deleting APK", res + apkFile.getAbsolutePath());
                    }
                }catch (Exception e){
                    Log.e("Expection",e+"");
                }
            }
            else{

                // Cancelled download: the file, which may be incomplete, is removed.
                String apkPath = android.os.Environment.getExternalStorageDirectory() + "/"+user_name+".apk";
                File  file = new File(apkPath);
                boolean res = file.delete();
                Log.e("Deleting APK",res+apkPath);
            }

        }

    }

}
