// Stand-in for Google Play games services (a sign-in service, not served as a jar).
// Connecting always succeeds: there is no account service here.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private boolean connected;

    public GoogleApiClient(Context context) {
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}
