/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices control of a native ad. */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
