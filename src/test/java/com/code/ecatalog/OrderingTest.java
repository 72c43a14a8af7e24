/*
 * Drives the ordering screens end to end under Robolectric against the merchant server from
 * AppRun, with merchant 5318 switched to e-commerce before every test. Each test opens a catalog
 * from the home grid, orders through the buy-now dialog, and then checks the cart rows, the
 * shopping bag, the checkout form, the acknowledgement or the PayPal screen, and what reached the
 * server. The cart is read straight from the app's database through cart(). AppRun.idle, follow
 * and waitFor keep each test in step with the app's dialogs, started activities and background
 * work.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.activities.OrderAcknowledgementActivity;
import com.code.ecatalog.activities.PaypalWebViewActivity;
import com.code.ecatalog.activities.ShippingandPaymentActivity;
import com.code.ecatalog.activities.ShoppingBagActivity;
import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.MerchantServer;

/** J13-J16: the buy dialog, the shopping bag, checkout, the acknowledgement and PayPal. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    /**
     * Replaced by each test's setup; the tests read the orders and payments it received from it.
     */
    private MerchantServer server;

    /**
     * Runs before every test, so each test starts with a fresh server whose merchant 5318 has
     * is_ecommerce set to "1".
     */
    @Before
    public void anEcommerceMerchant() throws Exception {
        server = AppRun.server();
        server.merchant(5318).addProperty("is_ecommerce", "1");
    }

    /**
     * The first catalog's Corner Sofa has two sizes, Small at 450 and Large at 690. Adding to the
     * cart with no quantity is refused with a toast. After the Large row is deleted, a quantity of
     * 2 on Small gives one cart line of 2 × 450 = 900.
     */
    @Test
    public void buyNowListsTheSizesAndPutsTheQuantitiesInTheCart() throws Exception {
        FullScreenPageActivity page = openCatalog(0);
        ListView rows = buyNow(page);
        assertEquals("Small:    450", text(rows.getChildAt(0).findViewById(R.id.sizeandprice_edittext)));
        assertEquals("Large:    690", text(rows.getChildAt(1).findViewById(R.id.sizeandprice_edittext)));
        click(R.id.add_to_cart_button);
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());

        // The deleted row leaves the dialog's list only after the main looper has been idled.
        rows.getChildAt(1).findViewById(R.id.delete_order_item_button).performClick();
        AppRun.idle();
        assertEquals(1, rows.getCount());
        quantity(rows, 0, "2");
        click(R.id.add_to_cart_button);
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Corner Sofa Small 450.00 2 900.00"), cart());

        // The cart's quantity comes back in the dialog, and Check Out goes on to checkout.
        assertEquals("2", text(buyNow(page).getChildAt(0).findViewById(R.id.quantity_edittext)));
        click(R.id.check_out_button);
        AppRun.follow(ShippingandPaymentActivity.class);

        // The footstool has neither sizes nor a price: the dialog gives the merchant's contact.
        ((ViewPager) page.findViewById(R.id.full_pager)).setCurrentItem(2);
        // On the third page, buy now hides the order list, and the same dialog shows the
        // cannot-buy text and the merchant's email.
        assertEquals(View.GONE, buyNow(page).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cannot_buy_text).getVisibility());
        assertEquals("Email: orders@oakwood.example", text(dialog.findViewById(R.id.dialog_company_contact_email_text)));
    }

    /**
     * The sizes string holds S at 10, M at 20 and L at 30, separated by "|??|". The quantity is
     * typed into the third row before the middle row is deleted, so the row that moves up must
     * keep both its L label and its quantity, and the cart gets 3 × 30 = 90. Typing 4 into that
     * row replaces the cart line with 4 × 30 = 120 instead of adding a second line.
     */
    @Test
    public void aSizeRowKeepsItsOwnSizeWhenAnotherRowIsDeleted() throws Exception {
        server.addCatalog(JsonParser.parseString("{\"catalog_id\":41,\"user_id\":5318,\"category_id\":0,"
                + "\"catalog_name\":\"Rugs\",\"catalog_sort_order\":6,\"pass_code\":\"\"}").getAsJsonObject(),
                JsonParser.parseString("{\"page_id\":411,\"catalog_id\":41,\"page_name\":\"Wool Rug\","
                + "\"page_sort_order\":1,\"price\":\"\",\"sizes\":\"S||10|??|M||20|??|L||30\"}").getAsJsonObject());
        ListView rows = buyNow(openCatalog(5));
        quantity(rows, 2, "3");
        rows.getChildAt(1).findViewById(R.id.delete_order_item_button).performClick();
        AppRun.idle();
        assertEquals("L:    30", text(rows.getChildAt(1).findViewById(R.id.sizeandprice_edittext)));
        click(R.id.add_to_cart_button);
        assertEquals(List.of("Wool Rug L 30.00 3 90.00"), cart());
        quantity(rows, 1, "4");
        click(R.id.add_to_cart_button);
        assertEquals(List.of("Wool Rug L 30.00 4 120.00"), cart());
    }

    /**
     * Small has an empty price and XL has no price field at all, so Large at 690 is the only row
     * offered.
     */
    @Test
    public void buyNowLeavesOutASizeWithoutItsPrice() throws Exception {
        server.addCatalog(JsonParser.parseString("{\"catalog_id\":40,\"user_id\":5318,\"category_id\":0,"
                + "\"catalog_name\":\"Rugs\",\"catalog_sort_order\":6,\"pass_code\":\"\"}").getAsJsonObject(),
                JsonParser.parseString("{\"page_id\":401,\"catalog_id\":40,\"page_name\":\"Wool Rug\","
                + "\"page_sort_order\":1,\"sizes\":\"Small|||??|Large||690|??|XL\"}").getAsJsonObject());
        ListView rows = buyNow(openCatalog(5));
        assertEquals(1, rows.getCount());
        assertEquals("Large:    690", text(rows.getChildAt(0).findViewById(R.id.sizeandprice_edittext)));
        quantity(rows, 0, "1");
        click(R.id.add_to_cart_button);
        assertEquals(List.of("Wool Rug Large 690.00 1 690.00"), cart());
    }

    /**
     * Worked totals: Small 2 × 450 = 900 plus Large 1 × 690 gives 1590. Raising Small to 3 gives
     * 1350 and a total of 2040. Removing Large leaves 1350. At checkout the shipping is 5.00 and
     * the tax is 135.00, a tenth of the subtotal, so the grand total is 1350 + 5 + 135 = 1490.
     */
    @Test
    public void theShoppingBagEditsTheCartAndCarriesTheTotalsToCheckout() throws Exception {
        FullScreenPageActivity page = openCatalog(0);
        ListView rows = buyNow(page);
        quantity(rows, 0, "2");
        quantity(rows, 1, "1");
        click(R.id.add_to_cart_button);
        page.findViewById(R.id.shoppingbag_button).performClick();
        ShoppingBagActivity bag = AppRun.follow(ShoppingBagActivity.class);
        ListView list = bag.findViewById(R.id.shopping_bag_list);
        TextView total = bag.findViewById(R.id.merchant_amount);
        View small = list.getChildAt(0);
        assertEquals("Corner Sofa Small 450.00 2 900.00", text(small.findViewById(R.id.cart_item_name)) + " "
                + text(small.findViewById(R.id.cart_item_size)) + " " + text(small.findViewById(R.id.cart_item_price)) + " "
                + text(small.findViewById(R.id.cart_item_quantity)) + " " + text(small.findViewById(R.id.cart_item_amount)));
        assertEquals("1590.00", text(total));

        ((TextView) small.findViewById(R.id.cart_item_quantity)).setText("3");
        // Editing the quantity field alone recomputes the row amount and the bag total, with no
        // button pressed.
        assertEquals("1350.00", text(small.findViewById(R.id.cart_item_amount)));
        assertEquals("2040.00", text(total));
        list.getChildAt(1).findViewById(R.id.remove_cart_item_button).performClick();
        AppRun.idle();
        assertEquals(1, list.getChildCount());
        assertEquals("1350.00", text(total));

        bag.findViewById(R.id.check_out_button).performClick();
        ShippingandPaymentActivity form = AppRun.follow(ShippingandPaymentActivity.class);
        // Each label joins its caption and number with a non-breaking space, not a plain one.
        assertEquals("Sub Total:\u00a01350.00", text(form.findViewById(R.id.sub_total_text)));
        assertEquals("Shipping:\u00a05.00", text(form.findViewById(R.id.shipping_charges_text)));
        assertEquals("Tax:\u00a0135.00", text(form.findViewById(R.id.tax_text)));
        assertEquals("Grand Total:\u00a01490.00", text(form.findViewById(R.id.grand_total_text)));

        // The bag activity still exists behind the form, so its delete-all button can be pressed;
        // confirming it empties both the shown total and the stored cart.
        bag.findViewById(R.id.delete_cart_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("0.00", text(total));
        assertTrue(cart().isEmpty());
    }

    /**
     * The first cart line is a normal Small × 2. The second is written straight into the database
     * with an empty price and amount, and its presence must keep the bag's Check Out from starting
     * checkout.
     */
    @Test
    public void aCartItemWithoutAnAmountStopsCheckout() throws Exception {
        FullScreenPageActivity page = openCatalog(0);
        quantity(buyNow(page), 0, "2");
        click(R.id.add_to_cart_button);
        // A later cart row whose price and amount are missing.
        OrderItemModel item = new OrderItemModel();
        item.setimageId(102);
        item.setPageName("Armchair");
        item.setItemQuantity("1");
        item.setItemPrice("");
        item.setItemAmount("");
        new OrderItemManager(page).insertOrderItems(item);

        page.findViewById(R.id.shoppingbag_button).performClick();
        ShoppingBagActivity bag = AppRun.follow(ShoppingBagActivity.class);
        bag.findViewById(R.id.check_out_button).performClick();

        // follow has already taken the bag's intent from the queue, so null here means Check Out
        // started nothing, even though the first line was valid.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Submitting an empty form, and then one with a malformed email, each stops at a toast. A
     * valid form with save-my-details ticked sends a cash-on-delivery order to the server.
     */
    @Test
    public void cashOnDeliverySendsTheOrderWithItsItemsAndTheDetailsAreKept() throws Exception {
        FullScreenPageActivity page = openCatalog(0);
        ShippingandPaymentActivity form = checkOut(page, "2");
        click(form, R.id.submit_payment_info_text);
        assertEquals("Please fill the form", ShadowToast.getTextOfLatestToast());
        fill(form, "jane@");
        click(form, R.id.submit_payment_info_text);
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        fill(form, "jane@example.com");
        click(form, R.id.checkbox_save_my_details);
        click(form, R.id.submit_payment_info_text);

        OrderAcknowledgementActivity ack = acknowledgement();
        assertEquals("Your Order Has Been Placed", text(ack.findViewById(R.id.order_status_text)));
        assertEquals(1, server.orders(5318).size());
        JsonObject sent = server.orders(5318).get(0);
        assertEquals("COD", sent.getAsJsonObject("order_details").get("order_type").getAsString());
        assertEquals("Jane Doe", sent.getAsJsonObject("order_details").get("shipping_name").getAsString());
        // The sent order carries the single cart line: its size, price, quantity, amount, page
        // name and image id 101.
        assertEquals("[{\"item_size\":\"Small\",\"item_price\":\"450.00\",\"quantity\":\"2\",\"item_amount\":\"900.00\","
                + "\"page_name\":\"Corner Sofa\",\"fk_image_id\":101}]", sent.get("order_item_details").toString());
        OrderModel order = new OrderManager(ack).getOrder().get(0);
        // The local order is marked sent and keeps the same invoice number the server received.
        assertEquals("sent " + sent.get("invoice_num").getAsString(), order.getStatus() + " " + order.getInvoiceNo());

        // The saved details fill the next order's form, locked.
        ShippingandPaymentActivity next = checkOut(page, "1");
        // The saved email comes back, and the name field is disabled so the saved details can't be
        // edited in the form.
        assertEquals("jane@example.com", text(next.findViewById(R.id.customer_email_edittext)));
        assertFalse(next.findViewById(R.id.customer_name_edittext).isEnabled());
    }

    /**
     * The stool sells at 30 with no sizes. Its catalog is withdrawn only after checkout has
     * opened, so the cart already holds the stool when the order goes out. The server then records
     * no order for the merchant, yet the customer still sees the order as placed, and the local
     * order stays pending with type CODCC.
     */
    @Test
    public void anOrderTheServerRefusesStaysPendingAndACashOrderCountsAsPlaced() throws Exception {
        JsonObject clearance = JsonParser.parseString("{\"catalog_id\":40,\"user_id\":5318,\"category_id\":0,"
                + "\"catalog_name\":\"Clearance\",\"catalog_sort_order\":6,\"pass_code\":\"\"}").getAsJsonObject();
        server.addCatalog(clearance, JsonParser.parseString("{\"page_id\":401,\"catalog_id\":40,\"page_name\":\"Stool\","
                + "\"page_sort_order\":1,\"price\":\"30\",\"sizes\":\"\"}").getAsJsonObject());
        // openCatalog(5) taps the sixth tile, and its refresh expects six catalogs because of the
        // one added here.
        ShippingandPaymentActivity form = checkOut(openCatalog(5), "1");
        // The merchant withdraws the catalog: its page is no longer one of the merchant's.
        clearance.addProperty("user_id", 0);
        fill(form, "jane@example.com");
        click(form, R.id.ccod_radio_button);
        click(form, R.id.submit_payment_info_text);

        OrderAcknowledgementActivity ack = acknowledgement();
        assertEquals("Your Order Has Been Placed", text(ack.findViewById(R.id.order_status_text)));
        assertTrue(server.orders(5318).isEmpty());
        OrderModel order = new OrderManager(ack).getOrder().get(0);
        assertEquals("pending CODCC", order.getStatus() + " " + order.getorderType());
    }

    /**
     * Choosing cc sends the customer to the PayPal web view, which loads the payment page as data;
     * meanwhile the server still holds that payment as unpaid.
     */
    @Test
    public void payPalPostsTheOrderToTheStandInAndItsReturnLeadsHome() throws Exception {
        ShippingandPaymentActivity form = checkOut(openCatalog(0), "1");
        fill(form, "jane@example.com");
        click(form, R.id.cc_radio_button);
        click(form, R.id.submit_payment_info_text);

        PaypalWebViewActivity paypal = AppRun.follow(PaypalWebViewActivity.class);
        ShadowWebView web = shadowOf(paypal.webView);
        AppRun.waitFor("the payment page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("unpaid", server.payment(paypal.getIntent().getStringExtra("order_unique_id")));
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("The payment was not completed."));
        // Feeding the page's link back as a finished URL plays the customer's return from PayPal;
        // the regex keeps only the value inside the href quotes. The app then goes home, and the
        // order stays pending with type CC and is never counted among the merchant's orders.
        web.getWebViewClient().onPageFinished(paypal.webView, page.replaceAll(".*href=\"([^\"]*)\".*", "$1"));
        AppRun.follow(homeActivity.class);
        OrderModel order = new OrderManager(paypal).getOrder().get(0);
        assertEquals("pending CC", order.getStatus() + " " + order.getorderType());
        assertTrue(server.orders(5318).isEmpty());
    }

    @Test
    public void thePayPalScreenOpensWhileThePaymentServiceIsSlowToAnswer() throws Exception {
        ShippingandPaymentActivity form = checkOut(openCatalog(0), "1");
        fill(form, "jane@example.com");
        click(form, R.id.cc_radio_button);
        // The stand-in answers no request for three seconds.
        CountDownLatch busy = new CountDownLatch(1);
        // The thread takes the server's own monitor and sleeps while it holds it, so every request
        // that synchronizes on the server waits out the three seconds.
        new Thread(() -> {
            synchronized (server) {
                busy.countDown();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        // Waiting on the latch makes sure the lock is held before the submit click, so the payment
        // request cannot reach the server first.
        busy.await();

        click(form, R.id.submit_payment_info_text);
        PaypalWebViewActivity paypal = AppRun.follow(PaypalWebViewActivity.class);
        ShadowWebView web = shadowOf(paypal.webView);
        // Nothing has loaded yet: the PayPal screen opened without waiting for the slow answer,
        // and the page arrives once the lock is released.
        assertNull(web.getLastLoadDataWithBaseURL());
        AppRun.waitFor("the payment page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("The payment was not completed."));
    }

    /** Starts the app, loads the merchant's data and opens the catalog at that place of the home grid. */
    private static FullScreenPageActivity openCatalog(int position) throws Exception {
        homeActivity home = AppRun.startApp();
        // The refresh is told how many catalogs to expect: at least the five the server starts
        // with, and one more when the tapped tile is the sixth. Position 0 gives 5; position 5
        // gives 6.
        AppRun.refresh(home, Math.max(5, position + 1));
        GridView grid = home.findViewById(R.id.independentCatalog_grid);
        // Builds the tile's view from the adapter and passes it with its position, as a real tap
        // would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return AppRun.follow(FullScreenPageActivity.class);
    }

    /** Taps buy now and gives the order dialog's rows. */
    private static ListView buyNow(FullScreenPageActivity page) {
        page.findViewById(R.id.buy_now_button).performClick();
        // Idling lets the dialog appear before it is looked up as the latest one.
        AppRun.idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.order_listview);
    }

    /** Orders a quantity of the shown page's first option and checks out from the order dialog. */
    private static ShippingandPaymentActivity checkOut(FullScreenPageActivity page, String quantity) {
        // Only the first row gets a quantity, so the cart holds a single line for that first
        // option.
        quantity(buyNow(page), 0, quantity);
        click(R.id.check_out_button);
        return AppRun.follow(ShippingandPaymentActivity.class);
    }

    /**
     * Rows are addressed by their current child position, so after a deletion the same index
     * points at the next row down.
     */
    private static void quantity(ListView rows, int row, String quantity) {
        ((TextView) rows.getChildAt(row).findViewById(R.id.quantity_edittext)).setText(quantity);
    }

    /**
     * Name, address and phone are always the same; only the email varies, so its validation can be
     * tested.
     */
    private static void fill(ShippingandPaymentActivity form, String email) {
        ((TextView) form.findViewById(R.id.customer_name_edittext)).setText("Jane Doe");
        ((TextView) form.findViewById(R.id.customer_address_edittext)).setText("1 Main St");
        ((TextView) form.findViewById(R.id.customer_phone_edittext)).setText("5550100");
        ((TextView) form.findViewById(R.id.customer_email_edittext)).setText(email);
    }

    private static OrderAcknowledgementActivity acknowledgement() throws InterruptedException {
        // The acknowledgement starts only after the order has been sent in the background. Peeking
        // leaves the intent queued so that follow can take it.
        AppRun.waitFor("the acknowledgement",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.follow(OrderAcknowledgementActivity.class);
    }

    /** The cart as "page size price quantity amount" lines. */
    private static List<String> cart() {
        // Each item becomes one line with its fields joined by single spaces, in the order
        // orderItemDetail_noOrderId(0) returns them, so a two-line cart compares as a two-element
        // list.
        return new OrderItemManager(RuntimeEnvironment.getApplication()).orderItemDetail_noOrderId(0).stream()
                .map(i -> i.getPageName() + " " + i.getItemSize() + " " + i.getItemPrice() + " " + i.getItemQuantity() + " " + i.getItemAmount())
                .collect(java.util.stream.Collectors.toList());
    }

    private static void click(int dialogButton) {
        // Looks the button up in whichever dialog was shown last, so it acts on the buy-now dialog
        // only while that dialog is the latest.
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
    }

    private static void click(ShippingandPaymentActivity form, int id) {
        form.findViewById(id).performClick();
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
