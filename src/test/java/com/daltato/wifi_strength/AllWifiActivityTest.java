/*
 * Checks the scan list screen end to end under Robolectric: each scan result becomes a row with
 * name, frequency, dBm, security label and a level-based icon, the list rebuilds from fresh
 * results on a two-second timer and on the refresh control, the adapter reports single inserts,
 * and tapping a row opens WifiViewActivity with that network. Scan results are set through
 * WifiRadio before the activity starts, so the first list already reflects them.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.idle;
import static com.daltato.wifi_strength.WifiRadio.network;
import static com.daltato.wifi_strength.WifiRadio.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllWifiActivityTest {

    /**
     * The short idle lets main-looper work due within 20 ms, posted while the activity was set up,
     * run before rows are read.
     */
    private AllWifiActivity start() {
        AllWifiActivity list = Robolectric.buildActivity(AllWifiActivity.class).setup().get();
        idle(20);
        return list;
    }

    private static RecyclerView rows(AllWifiActivity list) {
        return list.findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachScanResultWithBannerAndRescansEveryTwoSeconds() {
        scan(network("Cafe", "[ESS]", -45), network("Home", "[WPA2-PSK-CCMP][ESS]", -72));
        AllWifiActivity list = start();
        assertTrue(((LinearLayout) list.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertEquals(2, rows(list).getChildCount());
        View cafe = rows(list).getChildAt(0);
        assertEquals("Cafe", text(cafe, R.id.name));
        // Every network built by WifiRadio.network reports 5180 MHz, so this frequency is fixed
        // for all rows.
        assertEquals("Frequency : 5180 MHz", text(cafe, R.id.signal));
        assertEquals("-45 dBm", text(cafe, R.id.strength));
        // A capabilities string with only "[ESS]" is labelled open; the WPA2 entry is labelled
        // secure.
        assertEquals("Open WiFi", text(cafe, R.id.sec));
        assertEquals("Secure WiFi", text(rows(list).getChildAt(1), R.id.sec));

        // The scan results are replaced before time moves, so after 2000 ms the list must hold
        // only the new network, which shows the timer rebuilds rather than appends.
        scan(network("Lab", "[WEP][ESS]", -60));
        idle(2000);
        assertEquals(1, rows(list).getChildCount());
        assertEquals("Lab", text(rows(list).getChildAt(0), R.id.name));
    }

    @Test
    public void refreshRescansBehindTheRefreshTextAndBackCloses() {
        scan(network("Cafe", "[ESS]", -45));
        AllWifiActivity list = start();
        scan(network("Lab", "[WEP][ESS]", -60), network("Home", "[WPA2-PSK-CCMP][ESS]", -72));
        list.findViewById(R.id.refresh).performClick();
        // Right after the tap the refresh text covers the list; after 300 ms it is gone and the
        // rows come from the scan set just before the tap.
        assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_text).getVisibility());
        assertEquals(View.GONE, rows(list).getVisibility());
        idle(300);
        assertEquals(View.GONE, list.findViewById(R.id.refresh_text).getVisibility());
        assertEquals(2, rows(list).getChildCount());
        // Rows keep the order of the scan results, so Home, given second, is the second row.
        assertEquals("Home", text(rows(list).getChildAt(1), R.id.name));

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void rowShowsSignalBandAsLevelAndIcon() {
        scan(network("Near", "[ESS]", -5), network("Mid", "[ESS]", -72), network("Far", "[ESS]", -100));
        RecyclerView rows = rows(start());
        // Expected values per row in scan order: the -5 dBm network gives level 9500 and the first
        // icon, -72 gives 2800 and the second, -100 gives 0 and the third.
        int[] levels = {9500, 2800, 0};
        int[] icons = {R.drawable.wifi_icon_1, R.drawable.wifi_icon_2, R.drawable.wifi_icon_3};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(levels[i], ((ImageView) row.findViewById(R.id.anim)).getBackground().getLevel());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.wifi)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void addAtTellsTheListARowWasInserted() {
        scan(network("Cafe", "[ESS]", -45));
        WiFiAdapter adapter = (WiFiAdapter) rows(start()).getAdapter();
        List<String> told = new ArrayList<>();
        // The observer records which change notification the adapter sends, telling a single-row
        // insert apart from a removal.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted at " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add("removed at " + positionStart);
            }
        });
        adapter.addAt(0, new Wifi("Lab", -60, 5180, "00:11:22:33:44:60", "WEP"));
        // addAt must announce exactly one insertion at the given position and nothing else; the
        // count then goes from the one scanned row to two.
        assertEquals(Arrays.asList("inserted at 0"), told);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void tappingARowOpensThatNetworksDetail() {
        scan(network("Cafe", "[ESS]", -45), network("Lab", "[WEP][ESS]", -60));
        AllWifiActivity list = start();
        rows(list).getChildAt(1).performClick();
        // getNextStartedActivity hands over the intent the tap produced; building the detail
        // activity from that same intent carries the "wifi" extra across.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WifiViewActivity.class.getName(), detail.getComponent().getClassName());

        WifiViewActivity view = Robolectric.buildActivity(WifiViewActivity.class, detail).setup().get();
        assertEquals("Lab", WifiRadio.text(view, R.id.name));
        assertEquals("-60 dBm", WifiRadio.text(view, R.id.strength));
        assertEquals("5180 MHz", WifiRadio.text(view, R.id.frequency));
        // The MAC is the one WifiRadio.network derives from the level, so -60 dBm gives an address
        // ending in 60.
        assertEquals("00:11:22:33:44:60", WifiRadio.text(view, R.id.mac));
        assertEquals("WEP", WifiRadio.text(view, R.id.sec));
        view.findViewById(R.id.back).performClick();
        assertTrue(view.isFinishing());
    }
}
