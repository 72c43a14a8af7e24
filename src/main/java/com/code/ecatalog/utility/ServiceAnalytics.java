/*
 * Each start reads every stored analytics event, posts them all in one request with the user id
 * and device details, and deletes exactly those events by mobile id once the server answers status
 * "true". A static flag keeps a second start from sending while a request is in flight, and both
 * the response and the error handler clear it. Events stored after the read are not in the list,
 * so they stay for the next run.
 */
package com.code.ecatalog.utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.code.ecatalog.activities.ShippingandPaymentActivity;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.paypal.AppController;
import com.code.ecmalikfurnitures5318.R;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Started by homeActivity's alarm: uploads the stored analytics events and deletes the ones the
 * server has taken.
 */
public class ServiceAnalytics extends Service {

    /**
     * Static, so all instances in the process share it; Volley delivers responses on the main
     * thread, the same thread that runs onStart.
     */
    private static boolean sending = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (sending || !CommonUtil.checkNetworkConnectivity(getApplicationContext())) {
            return;
        }
        final List<AnalyticsModel> events = new AnalyticsManager(this).getAnalytics();
        // With nothing stored no request is made and the flag stays false.
        if (events == null || events.isEmpty()) {
            return;
        }
        // Set only once a request will really be queued, so an early return never leaves it stuck
        // at true.
        sending = true;
        StringRequest postReq = new StringRequest(Request.Method.POST, Constants.ANALYTICS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sending = false;
                        try {
                            // Any other status, or a body that is not JSON, keeps the events for
                            // the next run.
                            if (new JSONObject(response).getString("status").equals("true")) {
                                // Built from the same list that was sent: three events with mobile
                                // ids 4, 7 and 9 delete "4", "7" and "9".
                                String[] ids = new String[events.size()];
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = String.valueOf(events.get(i).getMobileId());
                                }
                                new AnalyticsManager(ServiceAnalytics.this).deleteAnalyticsRecord(ids);
                            }
                        } catch (Exception e) {
                            Log.e("ServiceAnalytics", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sending = false;
                Log.e("ServiceAnalytics", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getString(R.string.user_id));
                // getParams runs when Volley sends, and again on a retry, each time serialising
                // the list captured at the start.
                params.put("analytics", new Gson().toJson(events));
                params.put("device_info", ShippingandPaymentActivity.createJsonMobileData(ServiceAnalytics.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", "analytics", "ANALYTICS_PASSWORD");
                params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return params;
            }
        };
        // A 2500 ms timeout and one retry; the multiplier of 1 gives the retry 2500 + 2500 × 1 =
        // 5000 ms.
        postReq.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1f));
        AppController.getInstance().addToRequestQueue(postReq);
    }
}
