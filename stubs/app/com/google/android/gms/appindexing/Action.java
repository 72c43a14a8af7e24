/*
 * Stand-in for Google Play services app indexing (not served here): only the members
 * homeActivity calls. It records nothing and sends nothing.
 */
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "CompletedActionStatus";

    public static class Builder {

        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
