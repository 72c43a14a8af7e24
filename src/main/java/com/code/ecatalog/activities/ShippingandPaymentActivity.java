/*
 * Collects shipping details and a payment choice for the current cart, stores the order in the
 * local database, then either opens a PayPal web view or posts the order to the ecommerce
 * endpoint. onCreate fills the form from the saved customer record and the totals from
 * ShoppingBagActivity.paymentCalculationList. Submitting runs validation, then createdata, which
 * ends in callWebService or PaypalWebViewActivity. The static methods share state through static
 * fields: createJsonOrder sets fk_order_id, orderUniqueId and transactionId, which
 * createJsonOrderItem, the request parameters and Ackno read later, so createJsonOrder must run
 * first. Ackno records the server's answer on the stored order and its items as "sent" or
 * "pending".
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.CustomerInformationManager;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.CustomerInformationModel;
import com.code.ecatalog.database.models.OrderDetailsToSend;
import com.code.ecatalog.database.models.OrderItemDetailsToSend;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecatalog.paypal.AppController;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ServiceOrder;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for both the submit view and the back button. Its static
 * helpers take a Context and a stored order status, so they work without an instance.
 * callWebService treats the status "pending" as a background send that opens no acknowledgement
 * screen.
 */
public class ShippingandPaymentActivity extends Activity implements View.OnClickListener {

    private EditText customerName;
    private EditText customerAddress;
    /**
     * These two views are static so the static validators can set their text and hints. They hold
     * the views of the most recently created instance and are null until onCreate has run.
     */
    private static EditText customerEmail;
    private static EditText customerPhone;
    private EditText specialInstructions;
    private TextView shippingCharges;
    private TextView grandTotal;
    private TextView subTotal;
    private RadioButton codRadioButton;
    private RadioButton ccRadioButton;
    private RadioButton ccodRadioButton;
    private LinearLayout textShippingLayout;
    private TextView textShipping;
    private TextView textShippingPaymentMethod;
    private TextView textPaymentMethodCOD;
    private RadioGroup paymentOptionRadioGroup;
    private Button backButton;
    private CheckBox saveMyDetailsCheckBox;
    private TextView submitPaymentInfo;
    private RelativeLayout shippingAndPaymentActivityLayout;
    private boolean isNetworkConnected;
    private TextView lineText;
    /**
     * Built at field initialisation with this activity. It is read in onCreate for the flags that
     * show or hide the PayPal and cash-or-card options.
     */
    CompanyManager companyManager = new CompanyManager(this);
    /**
     * orderModel and orderManager are replaced with fresh objects by createJsonOrder, Ackno and
     * createdata, so no value carries over between those calls.
     */
    static OrderModel orderModel;
    static OrderManager orderManager;
    /**
     * createJsonOrder writes transactionId, orderUniqueId and fk_order_id from the first stored
     * order with the requested status. transactionId is written only for "CC".
     * createJsonOrderItem, getParams and Ackno read these values afterwards. They stay empty and
     * zero until createJsonOrder first runs.
     */
    static String transactionId = "";
    static String orderUniqueId = "";
    static int fk_order_id = 0;
    final Context context = this;
    /**
     * Filled once in onCreate with getDeviceInformation's "key:value," string. createdata stores
     * it as the order's device id.
     */
    String deviceinformation = "";
    /**
     * The radio listener assigns "COD", "CODCC" or "CC" (PayPal).
     */
    String orderType = "COD";
    private TextView taxAmount;

    JSONObject parameters = new JSONObject();
    /**
     * Becomes the JSON body of senddata's request, with each key mapping to a nested JSONObject.
     */
    HashMap<String, JSONObject> params = new HashMap<>();
    /**
     * This color fills the four customer fields while the save-details box is checked and the
     * fields are disabled.
     */
    String edittextLockColor = "#9E9D9D";
    String edittextUnlockColor = "#FFFFFF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_and_payment);
        // Every theme color is a string from Constants passed to Color.parseColor. That call
        // throws IllegalArgumentException on a malformed value, so the screen depends on those
        // constants being valid color strings.
        getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
        shippingAndPaymentActivityLayout = (RelativeLayout) findViewById(R.id.shipping_and_payment_activity_layout);
        textShippingLayout = (LinearLayout) findViewById(R.id.text_shipping_layout);
        textShippingLayout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
        backButton = (Button) findViewById(R.id.back_button);

        textShipping = (TextView) findViewById(R.id.textshipping);
        textShipping.setTextColor(Color.parseColor(Constants.textColor));
        customerName = (EditText) findViewById(R.id.customer_name_edittext);
        customerAddress = (EditText) findViewById(R.id.customer_address_edittext);
        customerEmail = (EditText) findViewById(R.id.customer_email_edittext);
        customerPhone = (EditText) findViewById(R.id.customer_phone_edittext);

        specialInstructions = (EditText) findViewById(R.id.special_instructions_edittext);
        shippingCharges = (TextView) findViewById(R.id.shipping_charges_text);
        shippingCharges.setTextColor(Color.parseColor(Constants.textColor));
        subTotal = (TextView) findViewById(R.id.sub_total_text);
        subTotal.setTextColor(Color.parseColor(Constants.textColor));
        grandTotal = (TextView) findViewById(R.id.grand_total_text);
        grandTotal.setTextColor(Color.parseColor(Constants.textColor));
        taxAmount = (TextView) findViewById(R.id.tax_text);
        taxAmount.setTextColor(Color.parseColor(Constants.textColor));
        submitPaymentInfo = (TextView) findViewById(R.id.submit_payment_info_text);
        submitPaymentInfo.setTextColor(Color.parseColor(Constants.buttonTextColor));
        submitPaymentInfo.setBackground(homeActivity.buyButtonShape());
        textShippingPaymentMethod = (TextView) findViewById(R.id.payment_option_text);
        textShippingPaymentMethod.setTextColor(Color.parseColor(Constants.textColor));
        textPaymentMethodCOD = (TextView) findViewById(R.id.payment_method_cod_text);
        textPaymentMethodCOD.setTextColor(Color.parseColor(Constants.textColor));
        saveMyDetailsCheckBox = (CheckBox) findViewById(R.id.checkbox_save_my_details);
        saveMyDetailsCheckBox.setTextColor(Color.parseColor(Constants.textColor));
        paymentOptionRadioGroup = (RadioGroup) findViewById(R.id.payment_option_radio_button);
        lineText = (TextView) findViewById(R.id.line_text);
        codRadioButton = (RadioButton) findViewById(R.id.cod_radio_button);
        codRadioButton.setTextColor(Color.parseColor(Constants.textColor));
        ccRadioButton = (RadioButton) findViewById(R.id.cc_radio_button);
        codRadioButton.setTextColor(Color.parseColor(Constants.textColor));
        ccodRadioButton = (RadioButton) findViewById(R.id.ccod_radio_button);
        ccodRadioButton.setTextColor(Color.parseColor(Constants.textColor));
        // Prefills the form from the stored customer record. customerInformationexists returns the
        // id that getCustomerInformation loads, and the checkbox status stored with that record
        // decides whether the fields start locked.
        CustomerInformationManager customerInformationManager = new CustomerInformationManager(this);
        int id = customerInformationManager.customerInformationexists();
        CustomerInformationModel customerInformationModel = new CustomerInformationModel();
        customerInformationModel = customerInformationManager.getCustomerInformation(id);
        customerName.setText(customerInformationModel.getCustomerName());
        customerAddress.setText(customerInformationModel.getCustomerAddress());
        customerPhone.setText(customerInformationModel.getCustomerPhone());
        customerEmail.setText(customerInformationModel.getCustomerEmail());

        // Status 1 means the details were saved earlier, so the fields start disabled with the
        // lock color. The box is checked here before its listener is attached below, so this does
        // not trigger a second save.
        if (customerInformationModel.getCheckBoxStatus() == 1) {
            saveMyDetailsCheckBox.setChecked(true);
            customerName.setBackgroundColor(Color.parseColor(edittextLockColor));
            customerName.setEnabled(false);

            customerAddress.setBackgroundColor(Color.parseColor(edittextLockColor));
            customerAddress.setEnabled(false);

            customerEmail.setBackgroundColor(Color.parseColor(edittextLockColor));
            customerEmail.setEnabled(false);

            customerPhone.setBackgroundColor(Color.parseColor(edittextLockColor));
            customerPhone.setEnabled(false);
        } else {
            saveMyDetailsCheckBox.setChecked(false);
            customerName.setBackgroundResource(R.drawable.field_background);
            customerName.setEnabled(true);

            customerAddress.setBackgroundResource(R.drawable.field_background);
            customerAddress.setEnabled(true);

            customerEmail.setBackgroundResource(R.drawable.field_background);
            customerEmail.setEnabled(true);

            customerPhone.setBackgroundResource(R.drawable.field_background);
            customerPhone.setEnabled(true);
        }


        // A flag of 0 hides the PayPal option, and a second flag hides the cash-or-card option.
        // Cash on delivery is never hidden here and is the default orderType.
        if (companyManager.getPaypalStatus() == 0) {
            ccRadioButton.setVisibility(View.GONE);
        }
        if(companyManager.getCODCCStatus() == 0){
            ccodRadioButton.setVisibility(View.GONE);
        }
        // The amounts are appended to the label text already in the layout, after a non-breaking
        // space entity. The list indices are 2 for shipping, 8 for tax amount, 3 for subtotal and
        // 4 for grand total (shown in bold). createdata stores the same indices on the order.
        shippingCharges.append(Html.fromHtml("&#160;" + ShoppingBagActivity.paymentCalculationList.get(2)));
        taxAmount.append(Html.fromHtml("&#160;" + ShoppingBagActivity.paymentCalculationList.get(8)));
        subTotal.append(Html.fromHtml("&#160;" + ShoppingBagActivity.paymentCalculationList.get(3)));
        grandTotal.append(Html.fromHtml("&#160;<b>" + ShoppingBagActivity.paymentCalculationList.get(4) + "</b>"));
        // Connectivity is sampled here but checked again on submit, because it may change while
        // the form is open.
        isNetworkConnected = CommonUtil.checkNetworkConnectivity(this);
        submitPaymentInfo.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deviceinformation = getDeviceInformation();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait! Your order is processing");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        // Writes every stored order, and each item's price, size, amount and key, to the error log
        // each time the screen is created.
        OrderManager ordermanger = new OrderManager(context);
        List<OrderModel> listorder = ordermanger.getOrder();
        Log.e("Order Table", "" + listorder);

        OrderItemManager itemmange = new OrderItemManager(context);
        List<OrderItemModel> listitems = itemmange.getOrderItems();
        for (int i = 0; i < listitems.size(); i++) {
            Log.e("price", "" + listitems.get(i).getItemPrice());
            Log.e("size", "" + listitems.get(i).getItemSize());
            Log.e("amount", "" + listitems.get(i).getItemAmount());
            Log.e("key", "" + listitems.get(i).getItemKeyId());
        }

        saveMyDetailsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box locks the four fields and saves their current text with status
                // 1. A new record is inserted when customerInformationexists returns 0; otherwise
                // the record with that id is updated.
                if (isChecked) {
                    CustomerInformationModel customerInformationModel = new CustomerInformationModel();
                    customerName.setBackgroundColor(Color.parseColor(edittextLockColor));
                    customerName.setEnabled(false);
                    customerInformationModel.setCustomerName(customerName.getText().toString());

                    customerAddress.setBackgroundColor(Color.parseColor(edittextLockColor));
                    customerAddress.setEnabled(false);
                    customerInformationModel.setCustomerAddress(customerAddress.getText().toString());

                    customerEmail.setBackgroundColor(Color.parseColor(edittextLockColor));
                    customerEmail.setEnabled(false);
                    customerInformationModel.setCustomerEmail(customerEmail.getText().toString());

                    customerPhone.setBackgroundColor(Color.parseColor(edittextLockColor));
                    customerPhone.setEnabled(false);
                    customerInformationModel.setCustomerPhone(customerPhone.getText().toString());
                    CustomerInformationManager customerInformationManager = new CustomerInformationManager(ShippingandPaymentActivity.this);
                    int id = customerInformationManager.customerInformationexists();
                    customerInformationModel.setCheckBoxStatus(1);
                    if (id == 0) {
                        customerInformationManager.insertCustomerInformation(customerInformationModel);
                    } else {
                        customerInformationModel.setCustomerId(id);
                        customerInformationManager.updateCustomerInformation(customerInformationModel);
                    }

                } else {
                    // Unchecking unlocks the fields. If a record exists, its name, phone, address
                    // and email are blanked and its status set to 0, so the next onCreate opens an
                    // empty, editable form. The text on screen stays as typed.
                    customerName.setBackgroundResource(R.drawable.field_background);
                    customerName.setEnabled(true);
                    customerAddress.setBackgroundResource(R.drawable.field_background);
                    customerAddress.setEnabled(true);
                    customerEmail.setBackgroundResource(R.drawable.field_background);
                    customerEmail.setEnabled(true);
                    customerPhone.setBackgroundResource(R.drawable.field_background);
                    customerPhone.setEnabled(true);
                    CustomerInformationManager customerInformationManager = new CustomerInformationManager(ShippingandPaymentActivity.this);
                    CustomerInformationModel customerInformationModel = new CustomerInformationModel();
                    int id = customerInformationManager.customerInformationexists();
                    if (id != 0) {
                        customerInformationModel.setCheckBoxStatus(0);
                        customerInformationModel.setCustomerId(id);
                        customerInformationModel.setCustomerName("");
                        customerInformationModel.setCustomerPhone("");
                        customerInformationModel.setCustomerAddress("");
                        customerInformationModel.setCustomerEmail("");
                        customerInformationManager.updateCustomerInformation(customerInformationModel);
                    }
                }

            }
        });
        // orderType keeps its "COD" default until another option is picked. An id not listed here
        // leaves the current value unchanged.
        paymentOptionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cod_radio_button) {
                    orderType = "COD";
                } else if(checkedId == R.id.ccod_radio_button){
                    orderType = "CODCC";
                } else if (checkedId == R.id.cc_radio_button) {
                    orderType = "CC";
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Submitting runs three checks in order. formValidation requires four non-empty fields
        // without trimming, isValidEmail tests the platform email pattern, and checkTextBox
        // rejects whitespace-only name, address or phone. Only after all three pass, and a fresh
        // connectivity check, does createdata store and send the order. ServiceOrder is stopped
        // first, on every tap, even when a check then fails.
        if (v.getId() == R.id.submit_payment_info_text) {

            //Stop running Service of Ordering
            stopService(new Intent(ShippingandPaymentActivity.this, ServiceOrder.class));
            paymentOptionRadioGroup.getCheckedRadioButtonId();
            if (formValidation()) {
                if (isValidEmail(customerEmail.getText())) {
                    if (checkTextBox()) {
                        isNetworkConnected = CommonUtil.checkNetworkConnectivity(this);
                        if (isNetworkConnected) {
                            createdata(orderType);
                        } else {
                            CommonUtil.showNetworkAlert(this);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"Invalid Email",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Invalid Email",Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(),"Please fill the form",Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    /**
     * Returns eleven key:value pairs, each followed by a comma, for example
     * "device_os:android,terms_accepted:1,". HashMap iteration order decides the pair order.
     * terms_accepted is "1" while the "isFirstRun" preference is missing or true, and "0"
     * otherwise; createJsonMobileData maps the same preference the other way round.
     */
    public String getDeviceInformation() {

        String device_id = android.os.Build.ID;
        String device_brand = android.os.Build.BRAND;
        String device_model = android.os.Build.MODEL;
        String device_mani = android.os.Build.MANUFACTURER;
        String device = android.os.Build.DEVICE;
        String device_os = "android";
        String device_product = android.os.Build.PRODUCT;
        String device_serial = android.os.Build.SERIAL;

        String device_unique_id = SplashScreen.id(context);
        String device_os_version = String.valueOf(android.os.Build.VERSION.RELEASE);

        SharedPreferences pref = context.getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isFirstRun = pref.getBoolean("isFirstRun", true);
        String terms_accepted = "";
        if (isFirstRun) {
            terms_accepted = "1";
        } else {
            terms_accepted = "0";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", device_id);
        map.put("device_brand", device_brand);
        map.put("device_model", device_model);
        map.put("device_manufacturer", device_mani);
        map.put("device", device);
        map.put("device_product", device_product);
        map.put("device_serial", device_serial);
        map.put("device_unique_id", device_unique_id);
        map.put("device_os_version", device_os_version);
        map.put("device_os", device_os);
        map.put("terms_accepted", terms_accepted);
        String string = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            string += entry.getKey() + ":" + entry.getValue() + ",";

        }
        Log.e("string", string);
        // split drops the trailing empty piece, leaving eleven parts when no value contains a
        // comma. Only the first nine parts are logged.
        String[] separated = string.split(",");
        Log.e("1", separated[0]);
        Log.e("1", separated[1]);
        Log.e("1", separated[2]);
        Log.e("1", separated[3]);
        Log.e("1", separated[4]);
        Log.e("1", separated[5]);
        Log.e("1", separated[6]);
        Log.e("1", separated[7]);
        Log.e("1", separated[8]);


        return string;
    }

    /**
     * Formats the current moment in the device's default time zone as a 24-hour "yyyy-MM-dd
     * HH:mm:ss" string. createdata stores it as the mobile order date.
     */
    public String getOrderDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());

        return strDate;
    }

    /**
     * Sends params as a JSON body to Constants.ecom_url. Volley's JsonObjectRequest uses POST when
     * the body is not null. A success is only pretty-printed to VolleyLog with an indent of four,
     * and a failure is only logged, so no stored order changes here.
     */
    private void senddata() {

        JsonObjectRequest req = new JsonObjectRequest(Constants.ecom_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            VolleyLog.v("Response:%n %s", response.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The Authorization value is "Basic " followed by the Base64 of user:password with
                // no line wrapping, the form HTTP Basic authentication expects in a header.
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", "<username>", "<password>");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);

                return params;
            }
        };

        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Builds a payload with three parts. user_id is parsed from index 0 of paymentCalculationList.
     * "order details" holds a two-element array: all stored orders, then the items still linked to
     * order id 0. transaction_id and mobile_data are empty. Only JSONException is caught, so a
     * non-numeric user id still throws NumberFormatException.
     */
    private JSONObject dataToSend() {
        JSONObject paymentDetails = new JSONObject();

        JSONObject orderDetailObj = new JSONObject();
        JSONArray orderDetailArray = new JSONArray();
        List<OrderModel> orderModelList = new ArrayList<OrderModel>();
        orderManager = new OrderManager(context);
        orderModelList = orderManager.getOrder();

        List<OrderItemModel> orderItemModelList = new ArrayList<OrderItemModel>();
        OrderItemManager orderItemManager = new OrderItemManager(context);
        orderItemModelList = orderItemManager.orderItemDetail_noOrderId(0);
        orderDetailArray.put(orderModelList);
        orderDetailArray.put(orderItemModelList);

        try {
            orderDetailObj.put("order detail", orderDetailArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            paymentDetails.put("user_id", Integer.parseInt(ShoppingBagActivity.paymentCalculationList.get(0)));
            paymentDetails.put("order_details", orderDetailObj);
            paymentDetails.put("transaction_id", "");
            paymentDetails.put("mobile_data", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paymentDetails;
    }

    /**
     * Serializes every stored order with the given status using Gson, but takes the unique ID and
     * order id from the first entry only. An empty result throws IndexOutOfBoundsException. As a
     * side effect it refreshes the static fields that getParams, createJsonOrderItem and Ackno
     * read afterwards; the PayPal transaction id is copied only when orderType is "CC".
     */
    public static String createJsonOrder(String orderType, Context context, String status_of_order) {
        List<OrderModel> orderModelList = new ArrayList<OrderModel>();
        orderManager = new OrderManager(context);
        List<OrderDetailsToSend> ordersToSend = orderManager.getOrderToSend(status_of_order);
        orderUniqueId = ordersToSend.get(0).getorderUniqueId();
        fk_order_id = ordersToSend.get(0).getorderId();
        orderModelList = new ArrayList<OrderModel>();
        if (orderType == "CC") {
            transactionId = ordersToSend.get(0).getpaypalTransactionId();
        }
        Gson gson = new Gson();
        String json = gson.toJson(ordersToSend);
        Log.e("JsonOrder", json);

        return json;
    }

    /**
     * Returns the Gson JSON array of the items matching both the status and the order id. Callers
     * pass fk_order_id after createJsonOrder has refreshed it, so the items belong to the order
     * just serialized.
     */
    public static String createJsonOrderItem(Context context, String status_of_order, int order_id) {
        List<OrderItemModel> orderItemModelList = new ArrayList<OrderItemModel>();
        OrderItemManager orderItemManager = new OrderItemManager(context);
        List<OrderItemDetailsToSend> orderItemsToSend = orderItemManager.getOrderItemToSend(status_of_order, order_id);

        Gson gson = new Gson();
        String json = gson.toJson(orderItemsToSend);
        Log.e("JsonOrderItem", json);

        return json;
    }

    /**
     * Returns a JSON object of thirteen device and session values. terms_accepted is "0" while
     * "isFirstRun" is missing or true, and "1" afterwards. The Firebase token falls back to an
     * empty string when no "regId" is stored in the "ah_firebase" preferences. mobile_dtm comes
     * from Constants at the moment of the call.
     */
    public static String createJsonMobileData(Context context) {
        String device_id = android.os.Build.ID;
        String device_brand = android.os.Build.BRAND;
        String device_model = android.os.Build.MODEL;
        String device_mani = android.os.Build.MANUFACTURER;
        String device = android.os.Build.DEVICE;
        String device_os = "android";
        String device_product = android.os.Build.PRODUCT;
        String device_serial = android.os.Build.SERIAL;
        String device_unique_id = SplashScreen.id(context);
        String device_os_version = String.valueOf(android.os.Build.VERSION.RELEASE);
        SharedPreferences pref = context.getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isFirstRun = pref.getBoolean("isFirstRun", true);
        String terms_accepted = "";
        if (isFirstRun) {
            terms_accepted = "0";
        } else {
            terms_accepted = "1";
        }

        SharedPreferences preferences = context.getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = preferences.getString("regId", null);
        String fire_base_reg_token = "";
        if(regId != null){
            fire_base_reg_token = regId;
        }

        String mobile_dtm = Constants.getDateCurrentTimeZone();
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", device_id);
        map.put("device_brand", device_brand);
        map.put("device_model", device_model);
        map.put("device_manufacturer", device_mani);
        map.put("device", device);
        map.put("device_product", device_product);
        map.put("device_serial", device_serial);
        map.put("device_unique_id", device_unique_id);
        map.put("device_os_version", device_os_version);
        map.put("device_os", device_os);
        map.put("terms_accepted", terms_accepted);
        map.put("mobile_dtm", mobile_dtm);
        map.put("firebase_token", fire_base_reg_token);

        Log.i("firebase_token", fire_base_reg_token);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.e("JsonMobileData", json);

        return json;
    }

    /**
     * Uses trimmed text, so a field holding only spaces passes formValidation but fails here. The
     * hints it sets appear only in fields that are actually empty, since EditText hides the hint
     * while any text is present.
     */
    public boolean checkTextBox() {

        boolean check = true;
        if (customerName.getText().toString().trim().equals("") || customerAddress.getText().toString().trim().equals("") || customerAddress.getText().toString().trim().equals("") || customerPhone.getText().toString().trim().equals("")) {
            customerName.setHint("Name");
            customerAddress.setHint("Address");
            customerPhone.setHint("Phone");
            customerEmail.setHint("Email");
            check = false;
        }

        return check;
    }

    /**
     * dialog is created by createdata's non-PayPal branch and dismissed by callWebService's
     * response handler for the status "new". mProgressDialog is configured in onCreate as a
     * spinner that cannot be cancelled.
     */
    private static Dialog dialog;
    private static ProgressDialog mProgressDialog;

    /**
     * Posts the stored order with the given status as form fields and records the result through
     * Ackno. Unless the status is "pending", it then opens OrderAcknowledgementActivity. The order
     * data is read from the database inside getParams, not when this method is called.
     */
    public static void callWebService(final String order_Type, final Context contextActivity, final String status_of_order) {

        String url = Constants.ecom_url;

        // Post params to be sent to the server

        StringRequest postReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    // These defaults make a body that is not JSON, or lacks the keys, count as a
                    // rejected order: the JSONException is printed and the "false" branch runs. If
                    // only invoice_num is present, it is kept while status stays "false".
                    String status = "false";
                    String invoice_num = "0";

                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response [" + response + "]");
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            invoice_num = jsonObj.getString("invoice_num");
                            status = jsonObj.getString("status");
                            Log.i("invoice_num", invoice_num);
                            Log.i("status", status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // createdata passes "new" only after showing the loading dialog, so only
                        // that status dismisses it.
                        if (status_of_order.equals("new")) {
                            dialog.dismiss();
                        }

                        // Accepted orders are marked "sent". The acknowledgement screen gets the
                        // status and invoice number unless the send was a "pending" one.
                        if (status.equals("true")) {
                            Ackno(invoice_num, status, contextActivity, status_of_order);
                            Log.i("Worked", "Worked");

                            if (!status_of_order.equals("pending")) {
                                Intent intent = new Intent(contextActivity, OrderAcknowledgementActivity.class);
                                intent.putExtra("status", status);
                                intent.putExtra("invoice_num", invoice_num);
                                contextActivity.startActivity(intent);
                            }
                        } else if (status.equals("false")) {
                            // A status of "false" marks the order and items "pending". The
                            // acknowledgement screen gets the order type instead of an invoice
                            // number. A status other than "true" or "false" reaches neither
                            // branch, so nothing is stored and no screen opens.
                            Log.e("status_of_order", status_of_order);

                            Ackno(invoice_num, status, contextActivity, status_of_order);
                            Log.i("pendingACk", "pendingACk");
                            if (!status_of_order.equals("pending")) {
                                Intent intent = new Intent(contextActivity, OrderAcknowledgementActivity.class);
                                intent.putExtra("status", status);
                                intent.putExtra("ordertype", order_Type);
                                contextActivity.startActivity(intent);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport error marks the order "pending" with an empty invoice.
                        // Unlike the response path, the acknowledgement screen opens here for
                        // every status, including "pending". For "CC" the screen receives the
                        // lowercase order type "cc".
                        try {
                            System.out.println("Error [" + error + "]");

                            Ackno("", "false", contextActivity, status_of_order);

                            Log.i("pendingACk", "pendingACk");
                                if (order_Type == "CC") {
                                    Intent intent = new Intent(contextActivity, OrderAcknowledgementActivity.class);
                                    intent.putExtra("status", "false");
                                    intent.putExtra("ordertype","cc");
                                    contextActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(contextActivity, OrderAcknowledgementActivity.class);
                                    intent.putExtra("status", "false");
                                    intent.putExtra("ordertype", order_Type);
                                    contextActivity.startActivity(intent);
                                }




                            // NoConnectionError is tested before NetworkError because Volley
                            // defines it as a subclass of NetworkError. In the reverse order its
                            // branch could never run.
                            if (error instanceof NoConnectionError) {
                                Log.d("NoConnectionError>>>>", "" + "NoConnectionError...");
                            } else if (error instanceof AuthFailureError) {
                                Log.d("AuthFailureError>>>>", "AuthFailureError...");
                            } else if (error instanceof ServerError) {
                                Log.d("ServerError>>>>>>>>>", "ServerError.......");
                            } else if (error instanceof NetworkError) {
                                Log.d("NetworkError>>>>>>>>>", "NetworkError.......");
                            } else if (error instanceof ParseError) {
                                Log.d("ParseError>>>>>>>>>", "ParseError.......");
                            } else if (error instanceof TimeoutError) {
                                Log.d("TimeoutError>>>>>>>>>", "TimeoutError.......");
                            }
                        }
                        catch (Exception e){

                        }

                    }
                }
        ) {

            // Volley calls this while building the form body on its network thread. order_details
            // is put before order_item_details because createJsonOrder sets fk_order_id, which is
            // passed to createJsonOrderItem. createJsonOrder also sets transactionId and
            // orderUniqueId, which the later entries read.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // user_id comes from a string resource here, while dataToSend and createdata read
                // it from index 0 of paymentCalculationList.
                params.put("user_id", contextActivity.getString(R.string.user_id));
                params.put("order_details", ShippingandPaymentActivity.createJsonOrder(order_Type, contextActivity, status_of_order));
                params.put("order_item_details", ShippingandPaymentActivity.createJsonOrderItem(contextActivity, status_of_order, fk_order_id));

                if (order_Type == "CC") {
                    Log.i("transaction_id", transactionId);
                    params.put("transaction_id", transactionId);
                } else {
                    params.put("transaction_id", "");
                }
                params.put("order_unique_id", orderUniqueId);
                params.put("device_info", createJsonMobileData(contextActivity));


                Log.i("params", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Unlike senddata, the Basic credentials come from Constants, encoded the same way
                // without line wrapping.
                String creds = String.format("%s:%s", Constants.environment_url_username, Constants.environment_url_password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);

                return params;
            }

            // Logs the HTTP status code and then defers to StringRequest's own parsing, which
            // decodes the body with the charset from the response headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                int mStatusCode = response.statusCode;
                Log.e("response.statusCode", "" + mStatusCode);

                return super.parseNetworkResponse(response);
            }
        };
        //max retries if data failed to get
        int socketTimeout = 2500;//2.5 seconds
        // Allows one retry, so at most two attempts. DefaultRetryPolicy grows the timeout by
        // current × multiplier: the first attempt waits 2500 ms and the retry 2500 + 2500 × 1.0 =
        // 5000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postReq.setRetryPolicy(policy);

        //add in que to send

        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Maps the server status onto stored records: "false" saves the invoice with "pending", "true"
     * saves it with "sent", and any other string changes nothing. Both the order and its items are
     * keyed by the static fk_order_id from the last createJsonOrder call. order_status is only
     * logged.
     */
    public static void Ackno(String invoice, String status, Context context, String order_status) {
        int fk_order_id = ShippingandPaymentActivity.fk_order_id;
        Log.i("status    order_status1", status + "      " + order_status);

        orderModel = new OrderModel();
        orderManager = new OrderManager(context);
        Log.e("order_id", "" + ShippingandPaymentActivity.fk_order_id);
        OrderItemManager orderItemManager = new OrderItemManager(context);
        boolean succ;
        boolean succs;
        if (status.equals("false")) {
            succ = orderManager.saveAcknowledgement(invoice, "pending", ShippingandPaymentActivity.fk_order_id);
            succs = orderItemManager.saveAck(ShippingandPaymentActivity.fk_order_id, "pending");
            if (succ && succs) {
                Log.e("Ack Saved", "Ack Saved");
                Log.i("pendingstatus", status + "      " + order_status);
            }
        } else if (status.equals("true")) {
            succ = orderManager.saveAcknowledgement(invoice, "sent", ShippingandPaymentActivity.fk_order_id);
            succs = orderItemManager.saveAck(ShippingandPaymentActivity.fk_order_id, "sent");
            if (succ && succs) {
                Log.e("Ack Saved", "Ack Saved");
                Log.i("pendingstatus1", status + "      " + order_status);
            }
        }
    }

    /**
     * Concatenates the device serial, System.nanoTime and a random int. Math.random() × 999999.0 +
     * 100000 is truncated, so it lies from 100000 to 1099998: a draw of 0.5 gives 599999.5, which
     * becomes 599999. The result therefore ends with six or seven random digits.
     */
    public static String generateUniquieID() {

        String serial = Build.SERIAL;
        String currentTimeInNano = String.valueOf(System.nanoTime());

        int n = (int) (Math.random() * 999999.0 + 100000);
        String random = String.valueOf(n);
        return serial + currentTimeInNano + random;

    }

    /**
     * Requires all four customer fields to be non-empty as typed. A single space passes here and
     * is rejected later by checkTextBox.
     */
    private boolean formValidation() {
        return !customerName.getText().toString().isEmpty() &&
                !customerEmail.getText().toString().isEmpty() &&
                !customerAddress.getText().toString().isEmpty() &&
                !customerPhone.getText().toString().isEmpty();
    }

    /**
     * Null or empty input clears the static phone field and shows a red "Enter phone" hint.
     * Otherwise the result is whether the whole text matches the platform PHONE pattern.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        boolean check = true;
        if (target == null || TextUtils.isEmpty(target)) {
            customerPhone.setText("");
            customerPhone.setHint("Enter phone");
            customerPhone.setHintTextColor(Color.parseColor("#C72A35"));
            check =false;
        } else {
            check = android.util.Patterns.PHONE.matcher(target).matches();
        }
        return check;
    }

    /**
     * Null or empty input clears the static email field and sets an "Enter Email" hint before
     * returning false. Any other text is accepted only if it fully matches Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        boolean check = false;
        if (target == null || TextUtils.isEmpty(target)){
            customerEmail.setText("");
            customerEmail.setHint("Enter Email");
            check = false;
        } else {
            if (!TextUtils.isEmpty(target)) {
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                    check = true;
                } else {
                    check = false;
                }
            }
        }
        return check;
    }

    /**
     * Saves or refreshes the single order with status "new" from the cart totals and form fields,
     * then links the cart items to it. For "CC" it opens the PayPal web view; for the other types
     * it sends the order directly through callWebService.
     */
    public void createdata(String orderType){

        orderModel = new OrderModel();
        orderManager = new OrderManager(context);
        // An order id of 0 from getNewOrder means no "new" order is stored yet, so one is
        // inserted. Otherwise the stored one is overwritten through updateOrder, with trimmed text
        // and without assigning a new unique ID.
        orderModel = orderManager.getNewOrder("new");
        if(orderModel.getorderId() == 0){
        try {

            orderModel = new OrderModel();
            // List indices are 0 user id, 1 item count, 2 shipping, 3 order price, 4 total, 5
            // service percentage, 6 service charges, 7 tax and 8 tax amount. The first two are
            // parsed as ints. A parse failure is caught below and logged, and the submit flow
            // still continues to the send step.
            orderModel.setuserId(Integer.parseInt(ShoppingBagActivity.paymentCalculationList.get(0)));
            orderModel.setnoOfItems(Integer.parseInt(ShoppingBagActivity.paymentCalculationList.get(1)));
            orderModel.setmobileOrderDate(getOrderDate());
            orderModel.setorderPrice(ShoppingBagActivity.paymentCalculationList.get(3));
            orderModel.setshippingCost(ShoppingBagActivity.paymentCalculationList.get(2));
            orderModel.setorderTotalAmount(ShoppingBagActivity.paymentCalculationList.get(4));
            orderModel.setservicePercentage(ShoppingBagActivity.paymentCalculationList.get(5));
            orderModel.setserviceCharges(ShoppingBagActivity.paymentCalculationList.get(6));
            orderModel.setshippingName(customerName.getText().toString());
            orderModel.setshippingAddress(customerAddress.getText().toString());
            orderModel.setemail(customerEmail.getText().toString());
            orderModel.setshippingPhone(customerPhone.getText().toString());
            // A fresh unique ID is generated only on insert. The server receives it through
            // createJsonOrder as order_unique_id.
            orderModel.setorderUniqueId(generateUniquieID());
            orderModel.setspecialInstructions(specialInstructions.getText().toString());
            orderModel.settax(ShoppingBagActivity.paymentCalculationList.get(7));
            orderModel.settaxAmount(ShoppingBagActivity.paymentCalculationList.get(8));
            // Cash on delivery and cash-or-card keep their type with an empty transaction id. Any
            // other value is stored as "CC" with the current static transactionId.
            if (orderType == "COD" || orderType =="CODCC") {
                orderModel.setpaypalTransactionId("");
                orderModel.setorderType(orderType);
            } else {
                orderModel.setpaypalTransactionId(transactionId);
                orderModel.setorderType("CC");
            }
            orderModel.setpaypalResponseJson("");
            orderModel.setdeviceId(deviceinformation);
            orderModel.setStatus("new");
            orderManager = new OrderManager(context);
            orderManager.insertOrder(orderModel);
            // Looks up the id of the stored "new" order and passes it to updateOrderId with status
            // "new", so that createJsonOrderItem, which filters by order id, can find the cart
            // lines for this order.
            long id = orderManager.getOrderId("new");
            OrderItemManager orderitemManager = new OrderItemManager(context);
            orderitemManager.updateOrderId(Long.parseLong(String.valueOf(id)),"new");

        }
        catch (Exception e){
            Log.e("Err order table insert",""+e);
        }}
        else{
            try {

                orderModel = new OrderModel();
                orderModel.setuserId(Integer.parseInt(ShoppingBagActivity.paymentCalculationList.get(0)));
                orderModel.setnoOfItems(Integer.parseInt(ShoppingBagActivity.paymentCalculationList.get(1)));
                orderModel.setmobileOrderDate(getOrderDate());
                orderModel.setorderPrice(ShoppingBagActivity.paymentCalculationList.get(3));
                orderModel.setshippingCost(ShoppingBagActivity.paymentCalculationList.get(2));
                orderModel.setorderTotalAmount(ShoppingBagActivity.paymentCalculationList.get(4));
                orderModel.setservicePercentage(ShoppingBagActivity.paymentCalculationList.get(5));
                orderModel.setserviceCharges(ShoppingBagActivity.paymentCalculationList.get(6));
                orderModel.setshippingName(customerName.getText().toString().trim());
                orderModel.setshippingAddress(customerAddress.getText().toString().trim());
                orderModel.setemail(customerEmail.getText().toString().trim());
                orderModel.setshippingPhone(customerPhone.getText().toString().trim());
                orderModel.setspecialInstructions(specialInstructions.getText().toString().trim());
                orderModel.settax(ShoppingBagActivity.paymentCalculationList.get(7));
                orderModel.settaxAmount(ShoppingBagActivity.paymentCalculationList.get(8));
                if (orderType == "COD" || orderType =="CODCC") {
                    orderModel.setpaypalTransactionId("");
                    orderModel.setorderType(orderType);
                } else {
                    orderModel.setpaypalTransactionId(transactionId);
                    orderModel.setorderType("CC");
                }
                orderModel.setpaypalResponseJson("");
                orderModel.setdeviceId(deviceinformation);
                orderModel.setStatus("new");
                orderManager = new OrderManager(context);
                orderManager.updateOrder(orderModel);
                long id = orderManager.getOrderId("new");
                OrderItemManager orderitemManager = new OrderItemManager(context);
                orderitemManager.updateOrderId(Long.parseLong(String.valueOf(id)),"new");
            }
            catch (Exception e){
                Log.e("Err order table inser t",""+e);
            }
        }
        // Both branches record the same submit analytics event with the current time and location.
        // Only the way the order leaves the device differs.
        if (orderType =="CC") {
            AnalyticsManager analyticsmanager = new AnalyticsManager(context);
            AnalyticsModel analyticsmodel = new AnalyticsModel();
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.submit_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
            analyticsmanager.insertAnalytics(analyticsmodel);


            Intent i = new Intent(this, PaypalWebViewActivity.class);
            i.putExtra("user_id", getString(R.string.user_id));
            // These extras are evaluated in order. createJsonOrder runs before createJsonOrderItem
            // reads fk_order_id, so the item list matches the order just serialized.
            i.putExtra("order_details", createJsonOrder(orderType, this, "new"));
            i.putExtra("order_item_details", createJsonOrderItem(this, "new", fk_order_id));
            i.putExtra("device_info", createJsonMobileData(this));
            i.putExtra("order_unique_id", orderUniqueId);
            i.putExtra("transaction_id", "");
            // Status "false" makes Ackno store the order and its items as "pending" before the web
            // view opens, and they stay "pending" until a later acknowledgement changes them.
            Ackno("0", "false", this, "false");
            startActivity(i);
        } else {
            // Shows a full-screen, undimmed overlay with a translucent background and an animated
            // loading GIF loaded through Glide. callWebService's response handler dismisses it
            // because this path passes the status "new".
            dialog = new Dialog(ShippingandPaymentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.refresh_dialog);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#59FFFFFF"));
            window.setBackgroundDrawable(colorDrawable);
            ImageView loadingImage = (ImageView) dialog.findViewById(R.id.imageView);
            Glide.with(this).load(R.drawable.loading_image).asGif().placeholder(R.drawable.loading_image).crossFade().into(loadingImage);
            dialog.show();

            AnalyticsManager analyticsmanager = new AnalyticsManager(context);
            AnalyticsModel analyticsmodel = new AnalyticsModel();
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.submit_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // The order type picked on screen travels with the request. The response and error
            // handlers use it to choose the extras sent to the acknowledgement screen.
            callWebService(orderType, this, "new");

            }

        }

}
