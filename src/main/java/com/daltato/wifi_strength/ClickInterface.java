package com.daltato.wifi_strength;

/**
 * Receives row clicks from WiFiAdapter; the activity that hosts the list implements it.
 */
public interface ClickInterface {
    void clickLayout(Wifi wifi);
}
