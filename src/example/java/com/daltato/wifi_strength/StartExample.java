package com.daltato.wifi_strength;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app under Robolectric, its host here, as a device would: a connected network and a
 * scan from the Wi-Fi radio, the location permission granted at the prompt, then the launcher
 * activity. Prints the activity in front and the texts it shows. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo wifi = shadowOf(info);
        wifi.setSSID("HomeNetwork");
        wifi.setBSSID("a4:2b:b0:11:22:33");
        wifi.setRssi(-58);
        wifi.setLinkSpeed(144);
        wifi.setFrequency(2437);
        wifi.setSupplicantState(SupplicantState.COMPLETED);
        wifi.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 0, 23}));
        wifi.setNetworkId(3);
        shadowOf(wifiManager).setConnectionInfo(info);
        // Robolectric's WifiManager takes the signal level as given: the one Android derives from
        // -58 dBm (0 at -100 dBm, full at -55 dBm).
        ShadowWifiManager.setSignalLevelInPercent((-58 + 100) / 45f);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNetwork", "a4:2b:b0:11:22:33", "[WPA2-PSK-CCMP][ESS]", -58, 2437),
                ShadowScanResult.newInstance("Cafe", "6c:70:9f:44:55:66", "[ESS]", -74, 5180)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity front = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("In front: " + front.getClass().getSimpleName()
                + (splash.isFinishing() ? " (" + splash.getClass().getSimpleName() + " finished)" : ""));
        print(front.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
