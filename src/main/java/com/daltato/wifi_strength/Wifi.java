/*
 * An immutable value for one Wi-Fi network: name, signal strength shown as dBm, frequency shown as
 * MHz, MAC and a security label. Because it is Serializable, it can be passed as an Intent extra
 * or Bundle value.
 */
package com.daltato.wifi_strength;

import java.io.Serializable;

public class Wifi implements Serializable {
    private String name;
    private int strength;
    private int frequency;
    private String mac;
    private String securityType;

    /**
     * Nothing is validated here. WiFiAdapter calls getSecurityType().equals, so securityType must
     * be non-null for rows to bind.
     */
    public Wifi(String name, int strength, int frequency, String mac, String securityType) {
        this.name = name;
        this.strength = strength;
        this.frequency = frequency;
        this.mac = mac;
        this.securityType = securityType;
    }

    public String getName() {
        return name;
    }

    public int getStrength() {
        return strength;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMac() {
        return mac;
    }

    public String getSecurityType() {
        return securityType;
    }
}
