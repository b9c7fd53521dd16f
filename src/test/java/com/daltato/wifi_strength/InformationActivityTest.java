/*
 * Checks the connection information screen against the fixed values WifiRadio.connect supplies:
 * status, quoted SSID, address, subnet derived from the address class, link speed, frequency,
 * BSSID, channel and DNS. It also checks the native ad slot stays empty with a logged failure, the
 * navigation buttons, the not-connected text, and the subnet rule for each address class.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.clickStarts;
import static com.daltato.wifi_strength.WifiRadio.connect;
import static com.daltato.wifi_strength.WifiRadio.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    private InformationActivity start() {
        return Robolectric.buildActivity(InformationActivity.class).setup().get();
    }

    @Test
    public void showsConnectionDetailsRequestsNativeAdAndNavigates() throws Exception {
        connect("Home", -60, 5180);
        InformationActivity info = start();
        assertEquals("Connected", text(info, R.id.status));
        assertEquals("\"Home\"", text(info, R.id.name));
        // The address, speed, BSSID and DNS below are constants set by WifiRadio.connect; only the
        // SSID and frequency come from this call.
        assertEquals("172.16.4.9", text(info, R.id.ip));
        assertEquals("255.255.0.0", text(info, R.id.subnet));
        assertEquals("144 Mbps", text(info, R.id.speed));
        assertEquals("5180 MHz", text(info, R.id.frequency));
        assertEquals("a4:2b:b0:11:22:33", text(info, R.id.mac));
        // A 5180 MHz frequency maps to channel 36.
        assertEquals("36", text(info, R.id.channel));
        assertEquals("172.16.4.1", text(info, R.id.dns1));
        // The ad library used here never serves an ad, so the container gets no child and a
        // failure message is logged instead.
        assertEquals(0, ((ViewGroup) info.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.startsWith("Native ad failed to load: No ad served")));

        assertEquals(".AnalyticsActivity", clickStarts(info, R.id.btn));
        assertTrue(info.isFinishing());
        assertEquals(".StrengthActivity", clickStarts(start(), R.id.btn_graph));
        InformationActivity screen = start();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notConnectedSaysSo() {
        // A disconnected supplicant state is what drives both fields to "Not connected".
        WifiRadio.disconnect();
        InformationActivity info = start();
        assertEquals("Not connected", text(info, R.id.status));
        assertEquals("Not connected", text(info, R.id.name));
    }

    @Test
    public void subnetFollowsTheAddressClass() {
        InformationActivity info = start();
        // The subnet follows the first octet: 10 gives the class A mask, 172 class B, 192 class C,
        // and 224 falls outside them, giving N/A.
        assertEquals("255.0.0.0", info.getDefaultSubnet("10.0.0.7"));
        assertEquals("255.255.0.0", info.getDefaultSubnet("172.16.4.9"));
        assertEquals("255.255.255.0", info.getDefaultSubnet("192.168.0.23"));
        assertEquals("N/A", info.getDefaultSubnet("224.0.0.1"));
    }
}
