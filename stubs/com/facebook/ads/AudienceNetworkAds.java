/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** There is no ad network to set up. */
    public static void initialize(Context context) {
    }
}
