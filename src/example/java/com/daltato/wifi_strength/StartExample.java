package com.daltato.wifi_strength;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, as a device would: a connected network and a
 * scan from the Wi-Fi radio (WifiRadio, shared with the tests), the location permission granted
 * at the prompt, then the launcher activity. Prints the activity in front and the texts it shows. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiRadio.connect("HomeNetwork", -58, 2437);
        WifiRadio.scan(WifiRadio.network("HomeNetwork", "[WPA2-PSK-CCMP][ESS]", -58),
                WifiRadio.network("Cafe", "[ESS]", -74));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        WifiRadio.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity front = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        WifiRadio.idle(1000);

        System.out.println("In front: " + front.getClass().getSimpleName()
                + (splash.isFinishing() ? " (" + splash.getClass().getSimpleName() + " finished)" : ""));
        print(front.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() > 0x7f000000) {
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
