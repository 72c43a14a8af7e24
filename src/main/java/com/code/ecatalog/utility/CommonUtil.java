/*
 * Static helpers with no state of their own, shared by the screens and by Constants for network
 * checks, bitmap decoding, clipboard, storage and preferences. The gallery preferences live in
 * their own private file, which Constants.setColors reads colours from. SavePreferences writes to
 * the default preference file instead, so a value stored through it is never seen by
 * GetPreferences_gallery.
 */
package com.code.ecatalog.utility;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.code.ecatalog.activities.CatalogsActivity;

import java.io.File;

public class CommonUtil {

    private static final String GALLERY_PREFERENCES = "gallery";

    public static boolean checkNetworkConnectivity(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, and a network that exists but is not connected also counts
        // as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkAlert(Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A new Options on every call: decoders write into it. The kind sets how far an image is
     * scaled down.
     */
    public static BitmapFactory.Options downSampling(String kind) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if ("thumbnail".equals(kind)) {
            // inSampleSize 4 decodes a 1000x800 image as 250x200, a sixteenth of the pixels; 2
            // halves each side, and any other kind keeps the default full size.
            options.inSampleSize = 4;
        } else if ("medium".equals(kind) || "gallery".equals(kind)) {
            options.inSampleSize = 2;
        }
        return options;
    }

    public static void copyToClipBoard(Context ctx, String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "id" only describes the clip; the text pasted is the text passed in.
        clipboard.setPrimaryClip(ClipData.newPlainText("id", text));
        Toast.makeText(ctx, "Copied", Toast.LENGTH_SHORT).show();
    }

    public static void createFolderInSDcard(Context ctx, String folder) {
        // When external storage is unavailable getExternalFilesDir returns null, and the folder is
        // then resolved against the process's working directory.
        File dir = new File(ctx.getExternalFilesDir(null), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void SavePreferences(String key, boolean value, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    public static void SavePreferences_gallery(String key, String value, Context ctx) {
        ctx.getSharedPreferences(GALLERY_PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String GetPreferences_gallery(String key, Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(GALLERY_PREFERENCES, Context.MODE_PRIVATE);
        // null when the key was never saved, which Constants.pickColor treats as not a colour and
        // skips.
        return preferences.getString(key, null);
    }

    public static void startActivity(Context ctx, int activity, int id) {
        // Any other code opens nothing.
        if (activity == Constants.CATALOG_ACTIVITY) {
            Intent intent = new Intent(ctx, CatalogsActivity.class);
            intent.putExtra("CatalogID", id);
            ctx.startActivity(intent);
        }
    }
}
