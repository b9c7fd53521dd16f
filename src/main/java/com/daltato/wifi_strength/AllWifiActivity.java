/*
 * Lists nearby Wi-Fi access points in a RecyclerView and keeps the list current. onCreate builds
 * the first list straight into arrayList from the WifiManager's scan results. updateValue, started
 * from onResume, then reposts a runnable on the main-looper handler every 2000 ms; each run clears
 * the list and re-adds one Wifi per scan result through the adapter. The refresh button runs the
 * same pass once while briefly showing a refreshing label. The repeating pass stops when onPause
 * or onBackPressed clears the handler, and tapping a row opens WifiViewActivity with that network.
 */
package com.daltato.wifi_strength;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is passed to WiFiAdapter and implements ClickInterface, which supplies
 * clickLayout for row taps.
 */
public class AllWifiActivity extends AppCompatActivity implements ClickInterface {

    RecyclerView recyclerView;
    WifiManager mainWifi;
    /**
     * Latest result of getScanResults, replaced on every pass and read only within that same pass.
     */
    List<ScanResult> wifiList;
    /**
     * Holds the most recently posted repeating pass; each pass creates a new instance.
     */
    Runnable myRunnable;
    WiFiAdapter adapter;
    /**
     * Backing list handed to WiFiAdapter in onCreate; later passes empty it through clearData
     * before re-adding entries.
     */
    ArrayList<Wifi> arrayList = new ArrayList<>();
    /**
     * Bound to the main looper, so the repeating scan pass and its view updates run on the UI
     * thread; onPause and onBackPressed remove everything posted to it.
     */
    Handler handler;
    AdView adView;
    private InterstitialAd interstitialAd;
    TextView refreshText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wifi);

        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshText = findViewById(R.id.refresh_text);
        RelativeLayout refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshValues();
            }
        });

        handler = new Handler(Looper.getMainLooper());

        recyclerView = findViewById(R.id.listView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        /*if the size of recyclerview will not change,we can put that*/
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mainWifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // With Wi-Fi off no scan is made, and the adapter starts with an empty list.
        if (mainWifi.isWifiEnabled()) {
            // getScanResults is read straight after startScan without waiting for any broadcast,
            // so it returns whatever results the system last stored, and this scan's findings show
            // up on a later pass.
            mainWifi.startScan();
            wifiList = mainWifi.getScanResults();

            for (int i = 0; i < wifiList.size(); i++) {


                String capabilities = String.valueOf(wifiList.get(i).capabilities);
                String securityLevel = "";

                // WEP is tested first, so a capabilities string mentioning both WEP and WPA counts
                // as WEP; any string containing WPA counts as WPA, and the rest are Open. Example:
                // "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gives "WPA or WPA2", while "[ESS]"
                // gives "Open".
                if (capabilities.toUpperCase().contains("WEP")) {
                    securityLevel = "WEP";
                } else if (capabilities.toUpperCase().contains("WPA") || capabilities.toUpperCase().contains("WPA2")) {
                    securityLevel = "WPA or WPA2";
                } else {
                    securityLevel = "Open";
                }

                // SSID, level in dBm, frequency in MHz, BSSID and the derived security label
                // become one Wifi per scan result.
                Wifi wifi = new Wifi(wifiList.get(i).SSID, wifiList.get(i).level, wifiList.get(i).frequency, wifiList.get(i).BSSID, securityLevel);

                arrayList.add(wifi);

            }
        }
        // Entries were added to arrayList before the adapter existed, so this first fill needs no
        // notify call.
        adapter = new WiFiAdapter(AllWifiActivity.this, arrayList);
        recyclerView.setAdapter(adapter);


    }

    private void viewAdd() {

        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.placement_Interstitial_id));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * One-off version of the repeating pass, run from the refresh button. It hides the list behind
     * refreshText for 300 ms, then clears and rebuilds the entries.
     */
    private void refreshValues() {

        refreshText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // h1 is a separate local Handler, so removing callbacks from the handler field does not
        // cancel this 300 ms reveal.
        Handler h1 = new Handler(Looper.getMainLooper());
        h1.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 300);

        mainWifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // Clearing before the Wi-Fi check means that with Wi-Fi off the list is left empty rather
        // than stale.
        clearData();

        if (mainWifi.isWifiEnabled()) {
            mainWifi.startScan();
            wifiList = mainWifi.getScanResults();

            for (int i = 0; i < wifiList.size(); i++) {


                String capabilities = String.valueOf(wifiList.get(i).capabilities);
                String securityLevel = "";

                if (capabilities.toUpperCase().contains("WEP")) {
                    securityLevel = "WEP";
                } else if (capabilities.toUpperCase().contains("WPA") || capabilities.toUpperCase().contains("WPA2")) {
                    securityLevel = "WPA or WPA2";
                } else {
                    securityLevel = "Open";
                }

                Wifi wifi = new Wifi(wifiList.get(i).SSID, wifiList.get(i).level, wifiList.get(i).frequency, wifiList.get(i).BSSID, securityLevel);
                // Each entry goes to the adapter with its scan index i, counting up from 0 on a
                // list just emptied by clearData.
                updateNewItem(i, wifi);

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the 2000 ms repeating pass each time the screen comes back. onPause has already
        // cleared any earlier chain, so only one chain is queued.
        updateValue();
    }

    @Override
    protected void onPause() {
        // Removing all callbacks with a null token stops the self-rescheduling chain; without it,
        // scanning would go on while the screen is hidden.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a "Refresh" item with group, item id and order all 0.
        menu.add(0, 0, 0, "Refresh");

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Posts a pass that runs 2000 ms later and calls updateValue again at its end. Passes
     * therefore repeat about every two seconds plus scan time until handler callbacks are removed.
     * Each pass fetches the Wi-Fi service, empties the list and re-adds one entry per scan result,
     * exactly as refreshValues does.
     */
    private void updateValue() {
        handler.postDelayed(myRunnable = new Runnable() {
            public void run() {

                mainWifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

                clearData();

                if (mainWifi.isWifiEnabled()) {
                    mainWifi.startScan();
                    wifiList = mainWifi.getScanResults();

                    for (int i = 0; i < wifiList.size(); i++) {


                        String capabilities = String.valueOf(wifiList.get(i).capabilities);
                        String securityLevel = "";

                        if (capabilities.toUpperCase().contains("WEP")) {
                            securityLevel = "WEP";
                        } else if (capabilities.toUpperCase().contains("WPA") || capabilities.toUpperCase().contains("WPA2")) {
                            securityLevel = "WPA or WPA2";
                        } else {
                            securityLevel = "Open";
                        }

                        Wifi wifi = new Wifi(wifiList.get(i).SSID, wifiList.get(i).level, wifiList.get(i).frequency, wifiList.get(i).BSSID, securityLevel);
                        updateNewItem(i, wifi);

                    }
                }

                // reschedule the next scan
                updateValue();
            }
        }, 2000);
    }

    /**
     * Empties the list and tells the adapter to redraw; any exception from either call is caught
     * and ignored, so the pass that follows still runs.
     */
    public void clearData() {
        try {
            arrayList.clear();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void clickLayout(Wifi wifi) {
        Intent i = new Intent(AllWifiActivity.this, WifiViewActivity.class);
        i.putExtra("wifi", wifi);
        startActivity(i);
    }

    private void removeItem(int position) {
        adapter.removeAt(position);
    }

    /**
     * Thin wrapper over the adapter's addAt, used by both scan passes.
     */
    private void updateNewItem(int position, Wifi wifi) {

        adapter.addAt(position, wifi);
    }
}
