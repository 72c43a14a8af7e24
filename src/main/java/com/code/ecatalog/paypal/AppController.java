/*
 * The Application subclass: it publishes itself through a static instance, sets the database
 * folder before any screen runs, and makes the Volley queue on first use and keeps it for the life
 * of the process.
 */
package com.code.ecatalog.paypal;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.code.ecatalog.utility.Constants;

/**
 * The application: it holds the one Volley request queue of the process.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null only before the application has been
        // created.
        mInstance = this;
        // DataBaseHelper copies the bundled database into the folder SQLiteOpenHelper opens.
        Constants.DATABASE_PATH = getDatabasePath(Constants.DATABSE_NAME).getParent() + "/";
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue outlives every activity that adds
            // to it.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
