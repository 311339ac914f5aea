// Stand-in for the ad service's start-up entry point: there is no ad server, so it only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("Ads", "Ads initialized for " + appId + " (no ad server)");
    }
}
