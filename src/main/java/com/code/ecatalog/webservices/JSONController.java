/*
 * Posts the merchant's user id as a single form field to the given URL with Basic credentials from
 * Constants, reads the whole response body and parses it as one JSON object. It runs
 * synchronously, so the calling thread blocks for up to the connect and read timeouts. The Context
 * is kept only to read the user id resource.
 */
package com.code.ecatalog.webservices;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the catalogue document on the calling thread: the same POST as homeActivity's Volley
 * request, for callers that already run in the background.
 */
public class JSONController {

    /**
     * Used only to read R.string.user_id when building the request body.
     */
    private Context context;

    public JSONController(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the server's JSON object, or null on any failure.
     */
    public JSONObject getJSONFromUrl(String url) {
        // Declared outside the try so the finally block can disconnect whether the call succeeds
        // or fails while writing, reading or parsing.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The pair is joined as "username:password" and Base64-encoded with NO_WRAP, because a
            // line break inside a header value would break the Authorization header.
            String creds = String.format("%s:%s", Constants.environment_url_username, Constants.environment_url_password);
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // The user id is URL-encoded to match the form content type set above; closing the
            // stream ends the request body before the response is read.
            out.write(("user_id=" + URLEncoder.encode(context.getString(R.string.user_id), "UTF-8")).getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies the response in 4096-byte chunks until read yields no more bytes, so a body
            // of any length is collected before parsing.
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            in.close();
            // A body that is not a JSON object throws here and lands in the catch, so the caller
            // gets null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            // Every failure is only logged: a bad URL, a timeout, an HTTP error status that makes
            // getInputStream throw, or a parse error. Null is the caller's only signal.
            Log.e("JSONController", "" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
