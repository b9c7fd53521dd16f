/*
 * Checks the analytics screen: after a connection is set and two seconds pass it shows the SSID, a
 * signal percentage and a one-series graph, its buttons open the strength and information screens,
 * and the rate button shows a toast when no market app can take its intent.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.clickStarts;
import static com.daltato.wifi_strength.WifiRadio.connect;
import static com.daltato.wifi_strength.WifiRadio.idle;
import static com.daltato.wifi_strength.WifiRadio.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsActivityTest {

    private AnalyticsActivity start() {
        return Robolectric.buildActivity(AnalyticsActivity.class).setup().get();
    }

    @Test
    public void showsLevelAndGraphAndNavigates() throws Exception {
        connect("Home", -73, 2412);
        AnalyticsActivity analytics = start();
        idle(2000);
        assertEquals("\"Home\"", text(analytics, R.id.name));
        assertEquals("Signal Level : 59%", text(analytics, R.id.strength));
        GraphView graph = analytics.findViewById(R.id.graph);
        assertEquals(1, graph.getSeries().size());
        // After 2000 ms the series' highest x is 29 and its highest y equals the 59 shown as the
        // signal level.
        assertEquals(29, graph.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(59, graph.getSeries().get(0).getHighestValueY(), 0);

        assertEquals(".StrengthActivity", clickStarts(analytics, R.id.btn_graph));
        // Opening the strength screen also finishes this one, so the next check builds a fresh
        // instance.
        assertTrue(analytics.isFinishing());
        assertEquals(".InformationActivity", clickStarts(start(), R.id.info));
        AnalyticsActivity screen = start();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateWithoutMarketAppShowsToast() {
        // With activity checks on, starting an intent that nothing resolves throws, which drives
        // the rate button into its error branch and its toast; the expected text, leading space
        // included, is compared exactly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start().findViewById(R.id.btn).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
