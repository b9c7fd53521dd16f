/*
 * Stand-in for the ad SDK (com.facebook.ads), which no registry here serves: no ad service is
 * rebuilt. Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
