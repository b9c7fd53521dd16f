/*
 * Checks the home screen under Robolectric: a once-a-second poll of the connected network that
 * fills text fields and picks meter drawables and colours from the level, clearing on disconnect
 * and offering Wi-Fi settings through WifiOnDialog, the location permission request, navigation
 * buttons that stop polling until resume, interstitial requests counted through log lines,
 * frequency-to-channel mapping and the market link.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.clickStarts;
import static com.daltato.wifi_strength.WifiRadio.connect;
import static com.daltato.wifi_strength.WifiRadio.idle;
import static com.daltato.wifi_strength.WifiRadio.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // AddObject.count is static, so it is reset before every test instead of carrying over
        // from an earlier one; the interstitial counts asserted later depend on starting from 3.
        AddObject.count = 3;
        // With the permission granted up front the activity proceeds to polling, rate and ads; one
        // test denies it again to cover the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the resource ID the view's background was inflated from, so a test can tell which
     * fill or border drawable the level selected.
     */
    private int meter(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pollShowsConnectedNetworkOnceASecondAndAnimatesMeter() throws Exception {
        connect("Home", -50, 5180);
        MainActivity main = start();
        // One second covers one poll, after which the fields reflect the connection set above.
        idle(1000);
        assertEquals("\"Home\"", text(main, R.id.name));
        assertEquals("99%", text(main, R.id.s_value));
        assertEquals("172.16.4.9", text(main, R.id.ip));
        assertEquals("144 Mbps", text(main, R.id.bus));
        assertEquals("5180 MHz", text(main, R.id.frequency));
        assertEquals("-50 dBm", text(main, R.id.signal));
        // The channel shown for 5180 MHz is 36, as convertFrequencyToChannel maps it.
        assertEquals("36", text(main, R.id.test));
        assertEquals(main.getColor(R.color.good_text), ((TextView) main.findViewById(R.id.signal)).getCurrentTextColor());
        assertEquals(R.drawable.good_fill_anim, meter(main, R.id.anim));
        assertEquals(R.drawable.good_border, meter(main, R.id.border_fill));

        // Switching network without restarting shows the next poll reads the connection afresh;
        // the meter drawable's level, on Drawable's 0 to 10000 scale, sits at 9900 for the 99%
        // reading.
        connect("Office", -50, 2437);
        idle(1000);
        assertEquals("\"Office\"", text(main, R.id.name));
        assertEquals(9900, ((ImageView) main.findViewById(R.id.anim)).getBackground().getLevel());
    }

    @Test
    public void meterAndDbmColourFollowTheLevel() throws Exception {
        connect("Home", -73, 2412);
        MainActivity main = start();
        idle(1000);
        // At -73 dBm the screen reads 59%, which selects the average drawables while the dBm text
        // takes the bad colour; -86 dBm then switches both drawables to the bad set.
        assertEquals("59%", text(main, R.id.s_value));
        assertEquals(R.drawable.average_fill_anim, meter(main, R.id.anim));
        assertEquals(R.drawable.average_border, meter(main, R.id.border_fill));
        assertEquals(main.getColor(R.color.bad), ((TextView) main.findViewById(R.id.signal)).getCurrentTextColor());

        connect("Home", -86, 2412);
        idle(1000);
        assertEquals(R.drawable.bad_fill_anim, meter(main, R.id.anim));
        assertEquals(R.drawable.bad_border, meter(main, R.id.border_fill));
    }

    @Test
    public void notConnectedClearsFieldsAndOffersWifiSettingsOnce() throws Exception {
        connect("Home", -50, 2412);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(1000);
        // Disconnecting mid-poll empties the text fields and drops the meter level to 100 rather
        // than 0.
        WifiRadio.disconnect();
        idle(1000);
        assertEquals("", text(main, R.id.name));
        assertEquals("", text(main, R.id.ip));
        assertEquals("", text(main, R.id.signal));
        assertEquals(100, ((ImageView) main.findViewById(R.id.anim)).getBackground().getLevel());
        connect("Home", -50, 2412);
        idle(1000);
        assertEquals("\"Home\"", text(main, R.id.name));
        WifiRadio.disconnect();
        // Pausing and resuming while disconnected runs the resume path; across both disconnects
        // only one dialog has been shown in total.
        controller.pause().resume();
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiOnDialog);
        // The dialog's button both dismisses it and starts the system Wi-Fi settings action.
        dialog.findViewById(R.id.wifi_on).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutLocationPermissionAsksForItAndSkipsRateAndAd() {
        // Denying the permission leaves the activity requesting it, the rate control without a
        // listener, and no MainActivity log line at all, so no ad request is made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(main.findViewById(R.id.rate).hasOnClickListeners());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").isEmpty());
    }

    @Test
    public void navigationOpensEachScreenAndPollingStopsUntilReturn() throws Exception {
        connect("Home", -50, 2412);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Each navigation control starts its screen; the meter image also opens the analytics
        // screen.
        assertEquals(".AllWifiActivity", clickStarts(main, R.id.move_wifi));
        assertEquals(".StrengthActivity", clickStarts(main, R.id.more_about_strength));
        assertEquals(".AnalyticsActivity", clickStarts(main, R.id.analytics));
        assertEquals(".AnalyticsActivity", clickStarts(main, R.id.anim));
        assertEquals(".InformationActivity", clickStarts(main, R.id.info));

        // No poll ran before the clicks and none runs in the next two seconds, so the name stays
        // empty; only pause and resume bring polling back.
        idle(2000);
        assertEquals("", text(main, R.id.name));
        controller.pause().resume();
        idle(1000);
        assertEquals("\"Home\"", text(main, R.id.name));
    }

    @Test
    public void everyFourthNavigationRequestsAnInterstitial() {
        // Starting logs one interstitial request; of six later info clicks, the second and sixth
        // each add one, four clicks apart.
        MainActivity main = start();
        assertEquals(1, interstitialRequests());
        int[] expected = {1, 2, 2, 2, 2, 3};
        for (int requests : expected) {
            main.findViewById(R.id.info).performClick();
            assertEquals(requests, interstitialRequests());
        }
    }

    /**
     * Counts interstitial failure lines in the activity's log tag; because no ad is served, each
     * request ends in exactly one such line.
     */
    private static int interstitialRequests() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith("Interstitial ad failed to load: No ad served")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void frequencyMapsToChannelInEachBand() {
        // Edges of both bands map to channels 1, 6, 36 and 165, while 2400 and 5900 lie outside
        // every band and give -1.
        assertEquals(1, MainActivity.convertFrequencyToChannel(2412));
        assertEquals(6, MainActivity.convertFrequencyToChannel(2437));
        assertEquals(36, MainActivity.convertFrequencyToChannel(5180));
        assertEquals(165, MainActivity.convertFrequencyToChannel(5825));
        assertEquals(-1, MainActivity.convertFrequencyToChannel(2400));
        assertEquals(-1, MainActivity.convertFrequencyToChannel(5900));
    }

    @Test
    public void rateOpensTheMarketPage() {
        MainActivity main = start();
        main.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI carries the app's own package as the details id.
        assertEquals("market://details?id=com.daltato.wifi_strength", market.getDataString());
    }
}
