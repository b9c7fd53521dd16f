/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

/** What loadAd takes: the listener that hears how the request ended. */
public class LoadAdConfig {
    static final String NO_AD = "No ad served: there is no ad service here";
    private final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    /** Ends every request: no ad is served, and the listener's onError says so. */
    void serveNoAd(Ad ad) {
        listener.onError(ad, new AdError(NO_AD));
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
