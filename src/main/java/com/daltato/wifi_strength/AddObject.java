/*
 * Holds one public static int counter that starts at three.
 */
package com.daltato.wifi_strength;

public class AddObject {

    public static int count=3;
    public AddObject() {
    }
}
