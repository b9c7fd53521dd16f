/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/** A banner: an empty container, since no ad is served. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        Log.w("AdView", LoadAdConfig.NO_AD);
    }
}
