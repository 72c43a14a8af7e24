/*
 * Background service that, each time it is started and while the device has a network, resubmits
 * pending orders when e-commerce is enabled and then fetches the catalogue JSON from
 * Constants.WEBSERVICE_URL. The fetch runs in the GetJSON AsyncTask. Its onPreExecute snapshots
 * image paths and takes a backup on the main thread. Its doInBackground replaces the database from
 * the JSON and downloads the company logo. Its onPostExecute runs the update checks and reloads
 * image names of order items. The same steps can also repeat from a Timer and TimerTask kept in
 * Constants, which post them through Constants.handler.
 */
package com.code.ecatalog.utility;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;

import com.code.ecatalog.activities.ShippingandPaymentActivity;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CategoryManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.DataBaseHelper;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.webservices.JSONController;
import com.code.ecatalog.webservices.JSONParsingClass;
import com.code.ecmalikfurnitures5318.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrder extends Service {

    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    private CategoryManager categoryManager;
    private CatalogManager catalogManager;
    private CompanyManager companyManager;
    private PageManager pageManager;
    Intent serivce_intent;
    private boolean isNetworkConnected;
    int notification_number = 0;
    private JSONObject jsonObj;
    private JSONParsingClass jsonParsingClass;
    /**
     * These maps start empty and are filled in onPreExecute with the id-to-path maps of category,
     * catalog, page and full page images, read before doInBackground refreshes the database.
     */
    Map<Integer, String> categoryImagePath_old = new HashMap<Integer, String>();
    Map<Integer, String> catalogImagePath_old = new HashMap<Integer, String>();
    Map<Integer, String> pageImagePath_old = new HashMap<Integer, String>();
    Map<Integer, String> pageFullImagePath_old = new HashMap<Integer, String>();

    /**
     * The managers are built once and shared by startAlarm and GetJSON; catalogManager is replaced
     * with a new instance on every check.
     */
    public ServiceOrder() {
        categoryManager = new CategoryManager(this);
        catalogManager = new CatalogManager(this);
        pageManager = new PageManager(this);
        companyManager = new CompanyManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        serivce_intent = new Intent(this, Service.class);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // The default onStartCommand calls this on every start request, so each start runs one
        // check at once.
        startAlarm();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {
        // This only builds the task: startTimer calls it after creating Constants.timer and before
        // scheduling, because schedule uses Constants.timerTask.
        Constants.timerTask = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the work is posted to
                // Constants.handler and runs on that handler's looper.
                Constants.handler.post(new Runnable() {
                    public void run() {

                        isNetworkConnected = CommonUtil.checkNetworkConnectivity(getApplicationContext());

                        if (isNetworkConnected) {


                            Log.e("ServiceRunning", "ServiceRunning");
                            String is_ecommerce = companyManager.getEcommerceStatus();

                            try {
                                // Integer.parseInt throws NumberFormatException for a null or
                                // non-numeric status; the catch only logs it, and the catalogue
                                // fetch below still runs.
                                if (Integer.parseInt(is_ecommerce) == 1) {

                                    int count = new OrderManager(ServiceOrder.this).getPendingOrderCount("pending");
                                    Log.e("count pending ", count + "");

                                    if (count > 0) {
                                        ShippingandPaymentActivity.callWebService("COD", ServiceOrder.this, "pending");
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Ecom Check Exception", e + "");
                            }
                            catalogManager = new CatalogManager(ServiceOrder.this);
                            serivce_intent.getStringExtra("catalog_name");
                            serivce_intent.getStringExtra("notification");
                            serivce_intent.getIntExtra("catalogId", 0);

                            // The fetch is skipped whenever Constants.asycktask_status is true.
                            if (!Constants.asycktask_status) {
                                new GetJSON(ServiceOrder.this).execute(Constants.WEBSERVICE_URL);
                            }
                        }
                    }
                });
            }
        };
    }

    public void startTimer() {

        // A new Timer is made on every call, and stoptimertask cancels whichever one is held in
        // Constants.timer at that moment.
        Constants.timer = new Timer();
        initializeTimerTask();
        // first run after 10 seconds, then every 12 hours
        Constants.timer.schedule(Constants.timerTask, 10 * 1000, 12 * 60 * 60 * 1000);
    }

    /**
     * The View parameter is never read, so callers may pass null.
     */
    public void stoptimertask(View v) {
        if (Constants.timer != null) {
            Constants.timer.cancel();
            Constants.timer = null;
        }
    }

    private void sendBasicNotification(int catalogId, String notiTitle, String notiMsg) {
        Log.d("Service", "sendBasicNotification Called");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(notiTitle);
        mBuilder.setContentText(notiMsg);
        mBuilder.setTicker(notiMsg);
        mBuilder.setSmallIcon(R.drawable.logo);
        // setNumber receives the old counter value and the field is then incremented, so the
        // request code and notification id below use the new value. With the field at 0, the badge
        // number is 0 and both ids are 1.
        mBuilder.setNumber(notification_number++);
        mBuilder.setAutoCancel(true);

        // Creates an Intent for the Activity
        Intent resultIntent = new Intent(this, homeActivity.class);

        resultIntent.putExtra("catalogId", catalogId);
        // If getCatalogName returns null, the toString call throws NullPointerException and no
        // notification is shown.
        resultIntent.putExtra("catalog_name", catalogManager.getCatalogName(catalogId).toString());
        resultIntent.putExtra("notification", "notification");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // The parent activities declared for homeActivity are added first, so Back from the opened
        // screen moves up through them.
        stackBuilder.addParentStack(homeActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notification_number, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myNotificationManager.notify(notification_number, mBuilder.build());
    }

    /**
     * These are the same steps as the timer task, but run directly on the thread that called
     * onStart. The e-commerce status and pending-order count are read there, and only the
     * catalogue fetch moves to a worker thread through GetJSON.
     */
    public void startAlarm() {

        isNetworkConnected = CommonUtil.checkNetworkConnectivity(getApplicationContext());

        if (isNetworkConnected) {


            Log.e("ServiceRunning", "ServiceRunning");
            String is_ecommerce = companyManager.getEcommerceStatus();

            try {
                if (Integer.parseInt(is_ecommerce) == 1) {

                    int count = new OrderManager(ServiceOrder.this).getPendingOrderCount("pending");
                    Log.e("count pending ", count + "");

                    if (count > 0) {
                        // This runs only when at least one order has the status "pending".
                        ShippingandPaymentActivity.callWebService("COD", ServiceOrder.this, "pending");
                    }
                }
            } catch (Exception e) {
                Log.e("Ecom Check Exception", e + "");
            }
            catalogManager = new CatalogManager(this);
            serivce_intent.getStringExtra("catalog_name");
            serivce_intent.getStringExtra("notification");
            serivce_intent.getIntExtra("catalogId", 0);

            if (!Constants.asycktask_status) {
                new GetJSON(this).execute(Constants.WEBSERVICE_URL);
            }
        }
    }

    /**
     * The callbacks run in order: onPreExecute and onPostExecute on the main thread,
     * doInBackground on a worker thread. Constants.timertask_status is true from the start of
     * onPreExecute until the end of onPostExecute.
     */
    private class GetJSON extends AsyncTask<String, Void, Void> {

        private Context context;

        public GetJSON(Context _context) {
            this.context = _context;
        }

        @Override
        protected void onPreExecute() {

            Constants.timertask_status = true;
            Log.d("Service", "GetJSON Called");
            super.onPreExecute();

            // These reads must come before doInBackground, which deletes default catalog images
            // and refreshes the database.
            categoryImagePath_old = categoryManager.getImagePathAndID();
            catalogImagePath_old = catalogManager.getCatalogImagePathandId_exceptDefault();
            pageImagePath_old = pageManager.getPageImagePathAndId();
            pageFullImagePath_old = pageManager.getPageFullImagePathAndId();

            homeActivity.takeBackup(ServiceOrder.this);
            CommonUtil.SavePreferences("download", false, ServiceOrder.this);
            jsonParsingClass = new JSONParsingClass(ServiceOrder.this);
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(String... params) {

            Service mContext = ServiceOrder.this;
            JSONController jParser = new JSONController(mContext);
            try {
                // params[0] is the URL given to execute, which is Constants.WEBSERVICE_URL in both
                // callers.
                jsonObj = jParser.getJSONFromUrl(params[0]);
                Log.d("sjsonObj", "" + String.valueOf(jsonObj));

                // An answer without the company object would only wipe the catalogue: parsing needs it.
                if (jsonObj == null || jsonObj.toString().trim().isEmpty() || jsonObj.isNull(JSONParsingClass.COMPANY)) {

                } else {

                    Map<Integer, String> catalogImagePath_sdcard_default;
                    catalogImagePath_sdcard_default = new HashMap<Integer, String>();

                    // This branch runs only for a usable answer. It deletes the default catalog
                    // images on the SD card, refreshes the database, and then JsonParseMethod
                    // refills it from the JSON. On a null, empty or company-less answer, the
                    // stored data is left as it was.
                    homeActivity.deleteImagePath(catalogManager.getCatalogImagePathSDCARDandId_default());

                    DataBaseHelper db = new DataBaseHelper(mContext);
                    db.refreshDataBase();

                    boolean parsingStatus = jsonParsingClass.JsonParseMethod(jsonObj);
                    Log.d("parsingStatus", "" + parsingStatus);
                }

                // The logo step runs whether or not new JSON was parsed, so it uses whatever
                // company data the database holds now.
                String companyLogoURLAndLogoPath = companyManager.getLogoURLAndLogoPath();

                if (companyLogoURLAndLogoPath != "") {
                    try {
                        // isNetworkConnected is the value set by startAlarm or the timer task just
                        // before this task was started.
                        if (isNetworkConnected) {

                            // The stored value holds a URL and a file path joined by a comma. For
                            // example, "u,p" downloads from u and writes the bytes to file p.
                            String[] URLAndPath = companyLogoURLAndLogoPath.split(",");
                            URL url = new URL(URLAndPath[0]);
                            URLConnection conexion = url.openConnection();
                            conexion.connect();

                            conexion.getContentLength();

                            // download the file
                            InputStream input = new BufferedInputStream(url.openStream());
                            OutputStream output = new FileOutputStream(URLAndPath[1]);

                            byte data[] = new byte[1024];

                            int count;
                            // The loop copies in 1024-byte chunks until read returns -1 at end of
                            // stream. It writes only count bytes each time, so a short final read
                            // adds no stale bytes.
                            while ((count = input.read(data)) != -1) {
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

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Constants.currentversion is set from the stored preference before the update checks
            // below are called.
            Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", ServiceOrder.this);
            try {
                homeActivity.newupdate(ServiceOrder.this);
                homeActivity.comparenotify(ServiceOrder.this);

            } catch (Exception e) {
                Log.e("comparenotify", "" + e);
            }

            OrderItemManager orderItemsManager = new OrderItemManager(context);
            // Order items returned for order id 0 get their image names reloaded from the page
            // table by image id, so they match the page data just parsed.
            List<OrderItemModel> orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(0);

            if (orderItemsModelList.size() > 0) {
                for (int i = 0; i < orderItemsModelList.size(); i++) {
                    PageManager pageManager = new PageManager(context);

                    String ImageName;
                    ImageName = pageManager.getImageName(orderItemsModelList.get(i).getimageId());
                    orderItemsManager.updateImageName(ImageName, orderItemsModelList.get(i).getimageId());
                }
            }

            // The flag is reset last, after the order items are updated, to mark the whole refresh
            // as finished.
            Constants.timertask_status = false;
        }
    }
}
