/*
 * Checks the strength screen: polling each second shows the quoted SSID, the dBm value, a band
 * description and colour chosen by RSSI thresholds, and a graph series; navigation buttons open
 * the analytics and information screens; two controls finish it; and while disconnected no sample
 * is added but polling continues.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.clickStarts;
import static com.daltato.wifi_strength.WifiRadio.connect;
import static com.daltato.wifi_strength.WifiRadio.idle;
import static com.daltato.wifi_strength.WifiRadio.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrengthActivityTest {

    private StrengthActivity start() {
        return Robolectric.buildActivity(StrengthActivity.class).setup().get();
    }

    @Test
    public void showsSignalBandAndGraphAndNavigates() throws Exception {
        connect("Home", -60, 2412);
        StrengthActivity strength = start();
        // After two seconds the series' highest x is 29, its highest y is the current -60, and its
        // lowest y is -100.
        idle(2000);
        assertEquals("\"Home\"", text(strength, R.id.name));
        assertEquals("Signal Strength : -60 dBm", text(strength, R.id.signal));
        GraphView graph = strength.findViewById(R.id.graph_speed);
        assertEquals(1, graph.getSeries().size());
        assertEquals(29, graph.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(-60, graph.getSeries().get(0).getHighestValueY(), 0);
        assertEquals(-100, graph.getSeries().get(0).getLowestValueY(), 0);

        assertEquals(".AnalyticsActivity", clickStarts(strength, R.id.btn_graph));
        assertTrue(strength.isFinishing());
        assertEquals(".InformationActivity", clickStarts(start(), R.id.info));
        // Both the btn control and the back control finish the screen, each checked on its own
        // fresh instance.
        for (int back : new int[] {R.id.btn, R.id.back}) {
            StrengthActivity screen = start();
            screen.findViewById(back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void bandTextAndColourChangeAtEachBoundary() throws Exception {
        // Boundary table read by index: -29 gives the first text, -30 the second, -50 the third,
        // -67 the fourth, -70 the fifth, -80 the sixth; colour stays good through -50, turns
        // average at -67 and high from -70.
        int[] rssi = {-29, -30, -50, -67, -70, -80};
        int[] texts = {R.string.dbm_text_1, R.string.dbm_text_2, R.string.dbm_text_3,
                R.string.dbm_text_4, R.string.dbm_text_5, R.string.dbm_text_6};
        int[] colours = {R.color.good_text, R.color.good_text, R.color.good_text,
                R.color.average_border, R.color.high_color, R.color.high_color};
        // One activity serves all six rows: each connect is followed by a one-second poll that
        // rewrites the same view.
        StrengthActivity strength = start();
        TextView band = strength.findViewById(R.id.strength);
        for (int i = 0; i < rssi.length; i++) {
            connect("Home", rssi[i], 2412);
            idle(1000);
            assertEquals(strength.getString(texts[i]), band.getText().toString());
            assertEquals(strength.getColor(colours[i]), band.getCurrentTextColor());
        }
    }

    @Test
    public void notConnectedTakesNoSampleAndPollingGoesOn() throws Exception {
        // Disconnected at start, the poll leaves the name empty and adds no series; a later
        // connect still shows within one second, proving polling kept running.
        WifiRadio.disconnect();
        StrengthActivity strength = start();
        idle(1000);
        assertEquals("", text(strength, R.id.name));
        assertEquals(0, ((GraphView) strength.findViewById(R.id.graph_speed)).getSeries().size());
        connect("Home", -60, 2412);
        idle(1000);
        assertEquals("\"Home\"", text(strength, R.id.name));
    }
}
