/*
 * Sets up what the app reads from Robolectric's WifiManager shadow: a connected network with fixed
 * BSSID, address, link speed, network id, DNS and a signal level from the RSSI; a disconnected
 * state; and scan results. It also advances the main looper and reads view text or the started
 * activity for the tests.
 */
package com.daltato.wifi_strength;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

/** What a device's radio reports, through Robolectric's WifiManager shadow, and view helpers. */
final class WifiRadio {

    static void connect(String ssid, int rssi, int frequency) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID("a4:2b:b0:11:22:33");
        shadow.setRssi(rssi);
        shadow.setLinkSpeed(144);
        shadow.setFrequency(frequency);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        shadow.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 172, 16, 4, 9}));
        shadow.setNetworkId(3);
        // The app's reads of the connection info and DHCP data return these objects until the next
        // connect or disconnect.
        shadowOf(wifiManager()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x010410ac; // 172.16.4.1, in the same byte order as WifiInfo's address
        shadowOf(wifiManager()).setDhcpInfo(dhcp);
        // Robolectric's WifiManager takes the signal level as given: give the one Android derives
        // from the RSSI, 0 at -100 dBm up to full at -55 dBm.
        ShadowWifiManager.setSignalLevelInPercent(Math.max(0, Math.min(45, rssi + 100)) / 45f);
    }

    static void disconnect() {
        // Only the connection info is replaced, with a fresh one in the DISCONNECTED state; DHCP
        // data and signal level keep the values from the last connect.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    static void scan(ScanResult... results) {
        // Replaces the whole scan list; results from an earlier call do not remain.
        shadowOf(wifiManager()).setScanResults(Arrays.asList(results));
    }

    static ScanResult network(String ssid, String capabilities, int level) {
        // The BSSID ends in the negated level, so -60 gives ...:44:60, and every network is put at
        // 5180 MHz.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (-level), capabilities, level, 5180);
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // span, timer-posted polls included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the activity class it started, or null. */
    static String clickStarts(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so repeated calls each see only the next
        // start; the short class name of an app class begins with a dot, as in
        // ".StrengthActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }
}
