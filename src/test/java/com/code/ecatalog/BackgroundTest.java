/*
 * Checks the work the app does without the user. This covers the terms call SplashScreen makes,
 * ServiceOrder's resend of pending orders, its catalogue sync with notifications,
 * ServiceAnalytics' event upload, and push broadcasts reaching home. No clock starts the services:
 * runAlarm finds the alarm homeActivity registered, checks its interval and starts the service
 * with that alarm's saved intent. Most tests first refresh home so the database holds the
 * merchant's data. They then change MerchantServer data and check what the next service run
 * stores, posts or deletes. Static Constants URLs are swapped inside try/finally, so later tests
 * see the originals.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.activities.ShippingandPaymentActivity;
import com.code.ecatalog.activities.SplashScreen;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ServiceAnalytics;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ServiceOrder;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.MerchantServer;

/** What the app does without the user: ServiceOrder, ServiceAnalytics, notifications, terms. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Robolectric's application, used for system services and for reading started activities when
     * no activity is at hand.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartSendsTheDeviceToTheTermsCallAndStoresItsTrue() throws Exception {
        MerchantServer server = AppRun.server();
        // The flag is static and survives earlier tests, so it is cleared to prove that this start
        // sets it.
        SplashScreen.termsAndCondition = false;
        homeActivity home = AppRun.startApp();

        SharedPreferences preferences = home.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // The answer arrives asynchronously, so the test waits on the stored preference; once it
        // is true, the static flag must agree.
        AppRun.waitFor("the terms answer", () -> preferences.getBoolean("termsAndCondition", false));
        assertTrue(SplashScreen.termsAndCondition);
        // The first device record the server received must carry merchant id 5318 and the same
        // install id that SplashScreen.id computes.
        JsonObject device = server.devices().get(0);
        assertEquals(5318, device.get("user_id").getAsInt());
        assertEquals(SplashScreen.id(home), device.get("device_unique_id").getAsString());
    }

    @Test
    public void aFalseTermsAnswerIsNotAskedForAgainAtOnce() throws Exception {
        AppRun.server();
        AtomicInteger asked = new AtomicInteger();
        // A one-off server on an ephemeral loopback port always answers "false" and counts its
        // calls, so the test can prove the app asks exactly once.
        HttpServer terms = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        terms.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] answer = "{\"status\":\"false\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        terms.start();
        // Kept so the finally block restores the shared static URL even when an assertion fails.
        String url = Constants.TERMSANDCONDITION_URL;
        Constants.TERMSANDCONDITION_URL = "http://localhost:" + terms.getAddress().getPort() + "/api/terms";
        try {
            homeActivity home = AppRun.startApp();
            SharedPreferences preferences = home.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            // contains is used instead of getBoolean because the stored answer here is false.
            AppRun.waitFor("the terms answer", () -> preferences.contains("termsAndCondition"));
            // Gives a second request time to arrive before the count is checked.
            settle();
            assertEquals(1, asked.get());
            assertFalse(preferences.getBoolean("termsAndCondition", true));
        } finally {
            Constants.TERMSANDCONDITION_URL = url;
            terms.stop(0);
        }
    }

    @Test
    public void aPendingOrderIsSentAgainByServiceOrderAndMarkedSent() throws Exception {
        MerchantServer server = AppRun.server();
        // Set before refreshedHome, so the company row that the refresh stores already carries it.
        server.merchant(5318).addProperty("is_ecommerce", "1");
        homeActivity home = refreshedHome();
        // A cart item and its order as createdata stores them, then the server's "false" as
        // callWebService acknowledges it: the order and its item are pending.
        OrderItemModel item = new OrderItemModel();
        item.setimageId(302);
        item.setItemQuantity("2");
        item.setItemPrice("45.00");
        item.setItemAmount("90.00");
        new OrderItemManager(home).insertOrderItems(item);
        OrderModel order = new OrderModel();
        order.setuserId(5318);
        order.setorderType("COD");
        // A fresh unique id lets the test find this exact order among the server's orders later.
        order.setorderUniqueId(ShippingandPaymentActivity.generateUniquieID());
        OrderManager orders = new OrderManager(home);
        orders.insertOrder(order);
        new OrderItemManager(home).updateOrderId(orders.getOrderId("new"), "new");
        ShippingandPaymentActivity.createJsonOrder("COD", home, "new");
        ShippingandPaymentActivity.Ackno("0", "false", home, "new");
        // Precondition: exactly one order counts as pending before the service runs.
        assertEquals(1, orders.getPendingOrderCount("pending"));

        // 300 * 1000 ms is five minutes, the interval runAlarm requires of ServiceOrder's alarm; a
        // different interval fails the test.
        runAlarm(ServiceOrder.class, 300 * 1000);

        // Waiting on the local "sent" count shows that the service handled the server's reply, not
        // only that it sent the order.
        AppRun.waitFor("the order marked sent", () -> orders.getPendingOrderCount("sent") == 1);
        assertEquals(1, server.orders(5318).size());
        // The server keeps the request's order_details, so its orderUniqueId ties the received
        // order to the one built here.
        assertEquals(order.getorderUniqueId(), server.orders(5318).get(0).getAsJsonObject("order_details").get("orderUniqueId").getAsString());
        // The invoice number the server assigned must be written back into the local order row.
        assertEquals(server.orders(5318).get(0).get("invoice_num").getAsString(), orders.getOrder().get(0).getInvoiceNo());
        // 302 is the image id set on the cart item above, which shows that the item list went with
        // the order.
        assertEquals(302, server.orders(5318).get(0).getAsJsonArray("order_item_details").get(0).getAsJsonObject().get("fk_image_id").getAsInt());
    }

    @Test
    public void aNewCatalogueIsStoredAndNotifiedAndItsNotificationOpensItsPages() throws Exception {
        MerchantServer server = AppRun.server();
        homeActivity home = refreshedHome();
        // Added after the refresh, so only the next sync sees catalogue 40 as new.
        addCatalog(server, 40, "Garden");

        List<Notification> posted = notifiedBySync();

        assertEquals("Garden", new CatalogManager(home).getCatalogName(40));
        assertEquals(1, posted.size());
        assertEquals("New Catalog Garden received", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the PendingIntent first brings up homeActivity, which then starts the
        // catalogue's pages. The looper is polled until that second start appears.
        posted.get(0).contentIntent.send();
        AppRun.follow(homeActivity.class);
        AppRun.waitFor("the pages", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pages = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenPageActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals(40, pages.getIntExtra("catalogId", 0));
        assertEquals("Garden", pages.getStringExtra("catalog_name"));
    }

    @Test
    public void aSyncAnswerWithoutTheCatalogueKeepsTheStoredOne() throws Exception {
        AppRun.server();
        homeActivity home = refreshedHome();
        // The server's refusal {"status":"false"}, as its order address gives it to this request.
        String catalogue = Constants.WEBSERVICE_URL;
        Constants.WEBSERVICE_URL = Constants.ecom_url;
        try {
            runAlarm(ServiceOrder.class, 300 * 1000);
            // The wait ends when Constants.timertask_status goes false, whatever the sync's
            // outcome, so the stored data can be checked afterwards.
            AppRun.waitFor("the sync", () -> !Constants.timertask_status);
        } finally {
            Constants.WEBSERVICE_URL = catalogue;
        }

        // Catalogue 10 and its three pages come from the earlier refresh and must survive the
        // failed sync.
        assertEquals("Sofas", new CatalogManager(home).getCatalogName(10));
        assertEquals(3, new PageManager(home).getCount(10));
    }

    @Test
    public void moreThanFiveNewCataloguesGiveOneNotificationThatOpensNoCatalogue() throws Exception {
        MerchantServer server = AppRun.server();
        refreshedHome();
        // Ids 40 to 45 give six new catalogues, one more than five.
        for (int id = 40; id < 46; id++) {
            addCatalog(server, id, "New " + id);
        }

        List<Notification> posted = notifiedBySync();

        assertEquals(1, posted.size());
        // Past five catalogues, a single summary notification with the count replaces one
        // notification per catalogue.
        assertEquals("6 catalogs are added", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Counted before the tap, so the test can show that the tap raised no toast either.
        int toasts = ShadowToast.shownToastCount();
        posted.get(0).contentIntent.send();
        AppRun.follow(homeActivity.class);
        settle();
        // The notification names no catalogue, so nothing is started after home.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aPushMessageWhileHomeIsShownIsShownInADialog() throws Exception {
        AppRun.server();
        homeActivity home = AppRun.startApp();

        // Home receives a local "pushNotification" broadcast with a "msg" extra while it is shown;
        // idle delivers it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("pushNotification").putExtra("msg", "Summer sale today"));
        AppRun.idle();

        assertEquals("Summer sale today", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tappedEventsAreUploadedWithTheMerchantAndDeletedOnlyWhenOnline() throws Exception {
        MerchantServer server = AppRun.server();
        homeActivity home = refreshedHome();
        AnalyticsManager analytics = new AnalyticsManager(home);
        // The refresh tap inside refreshedHome left exactly one stored event, named after the
        // refresh button's text as checked below.
        String stored = analytics.getAnalyticsCount();
        assertEquals("1", stored);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app sees itself offline. The old network info is restored in
        // finally, so the second run is online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            // 120 * 1000 ms is two minutes, the interval runAlarm requires of the analytics alarm.
            runAlarm(ServiceAnalytics.class, 120 * 1000);
            settle();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        // Offline, nothing reaches the server and the stored count is unchanged, so no event is
        // dropped.
        assertTrue(server.events().isEmpty());
        assertEquals(stored, analytics.getAnalyticsCount());

        runAlarm(ServiceAnalytics.class, 120 * 1000);

        // Online, the events are sent and only then deleted, so the count string drops to "0".
        AppRun.waitFor("the events deleted", () -> analytics.getAnalyticsCount().equals("0"));
        JsonObject event = server.events().get(0);
        assertEquals(5318, event.get("user_id").getAsInt());
        assertEquals(home.getString(R.string.refresh_button), event.get("event_name").getAsString());
        assertEquals(1, server.events().size());
    }

    /** The started home screen after its refresh button has loaded the merchant's data. */
    private homeActivity refreshedHome() throws Exception {
        homeActivity home = AppRun.startApp();
        // The merchant's default server data gives home's grid five independent catalogues.
        AppRun.refresh(home, 5);
        return home;
    }

    /** Starts the service as the alarm that homeActivity set for it does. */
    private void runAlarm(Class<? extends Service> service, long interval) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each alarm is matched by the class its saved intent targets. The first match has its
        // interval checked and its service started; no match fails the test.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(service.getName())) {
                assertEquals(interval, alarm.getIntervalMs());
                // create followed by startCommand with flags 0 and start id 1 runs the service as
                // the fired alarm's intent would.
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                return;
            }
        }
        fail("no alarm for " + service.getSimpleName());
    }

    /** Runs ServiceOrder from its alarm and returns the notifications its sync posts. */
    private List<Notification> notifiedBySync() throws Exception {
        runAlarm(ServiceOrder.class, 300 * 1000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns as soon as at least one notification exists, so the list holds whatever the sync
        // has posted by then.
        AppRun.waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(notifications).getAllNotifications();
    }

    /** Adds an independent catalogue with one page to the merchant's data on the server. */
    private static void addCatalog(MerchantServer server, int id, String name) {
        // The catalogue and its page are written as relaxed JSON. page_id is the catalogue id
        // followed by "1", so id 40 gives page 401, and category_id 0 keeps the catalogue
        // independent.
        server.addCatalog(json("{catalog_id:" + id + ",user_id:5318,category_id:0,catalog_name:'" + name + "',image_name:'/img/c30.png',"
                        + "image_name_thumbnail:'/img/c30.png',catalog_sort_order:" + id + ",pass_code:''}"),
                json("{page_id:" + id + "1,catalog_id:" + id + ",page_name:'Bench',page_mobImg:'/img/p301.png',page_tabImg:'/img/p301.png',"
                        + "page_thmbImg:'/img/p301.png',page_sort_order:1,price:'120',sizes:''}"));
    }

    /** Runs the main looper for half a second, time enough for a request to the stand-in. */
    private static void settle() throws InterruptedException {
        // 25 rounds with a 20 ms sleep give about half a second.
        for (int i = 0; i < 25; i++) {
            AppRun.idle();
            Thread.sleep(20);
        }
    }

    private static JsonObject json(String text) {
        // Gson's lenient parsing accepts the unquoted keys and single-quoted strings that
        // addCatalog writes.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
