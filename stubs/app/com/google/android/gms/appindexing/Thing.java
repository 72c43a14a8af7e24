/*
 * Stand-in for Google Play services app indexing (not served here): only the members
 * homeActivity calls. It records nothing and sends nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * The Builder setters ignore their values, and build gives an empty Thing; in Play services the
 * Thing keeps its name and URL.
 */
public class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
