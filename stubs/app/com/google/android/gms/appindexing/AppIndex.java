/*
 * Stand-in for Google Play services app indexing (not served here): only the members
 * homeActivity calls. It records nothing and sends nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * start and end do nothing here; in Play services they record the viewed action.
 */
public class AppIndex {

    public static final Object API = new Object();

    public static class AppIndexApi {

        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
