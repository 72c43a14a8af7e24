/*
 * Runs at launch: it has DataBaseHelper put the database in place, then starts homeActivity and
 * finishes itself, so back never returns here. The static id method hands every caller the same
 * per-installation string.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.code.ecatalog.database.DataBaseHelper;

import java.io.IOException;
import java.util.UUID;

/**
 * The launcher: puts the bundled database in place on first start, then opens the home screen.
 */
public class SplashScreen extends Activity {

    /** Set from the server's answer to the terms call (homeActivity). */
    public static boolean termsAndCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed copy is only logged, and the home screen is opened either way.
        try {
            new DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            Log.e("SplashScreen", "" + e);
        }
        startActivity(new Intent(this, homeActivity.class));
        finish();
    }

    /**
     * This installation's unique id: made once, then kept in the preferences.
     */
    public static synchronized String id(Context ctx) {
        // The method is synchronized on the class, so two first calls in one process cannot each
        // make and store a different id. apply() updates the in-memory preferences at once, so the
        // next call reads the new id even before the disk write ends.
        SharedPreferences preferences = ctx.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        String uniqueId = preferences.getString("unique_id", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            preferences.edit().putString("unique_id", uniqueId).apply();
        }
        return uniqueId;
    }
}
