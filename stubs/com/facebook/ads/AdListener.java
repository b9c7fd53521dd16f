/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
