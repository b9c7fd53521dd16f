/*
 * Shows the current Wi-Fi connection live: once a second it reads the connection info, shows the
 * SSID, the RSSI in dBm and a strength label, and plots the last 30 readings. The poll is a
 * self-re-posting runnable on the handler field. onResume starts it. onPause, Back and both
 * navigation paths stop it with removeCallbacksAndMessages(null). The thirty level fields form a
 * shift register that each completed sample moves left by one before the graph series is rebuilt
 * from them.
 */
package com.daltato.wifi_strength;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

public class StrengthActivity extends AppCompatActivity {
    TextView strength, name, signal;
    GraphView graph;
    /**
     * A thirty-slot RSSI history, with the oldest reading in levelOne and the newest in level30.
     * Every slot starts at -100, the graph's bottom edge, so slots not yet filled plot along the
     * floor.
     */
    int levelOne = -100, levelTwo = -100, levelThree = -100, levelFour = -100, levelFive = -100, levelSix = -100, levelSeven = -100, levelEight = -100, levelNine = -100, levelTen = -100;
    int level11 = -100, level12 = -100, level13 = -100, level14 = -100, level15 = -100, level16 = -100, level17 = -100, level18 = -100, level19 = -100, level20 = -100;
    int level21 = -100, level22 = -100, level23 = -100, level24 = -100, level25 = -100, level26 = -100, level27 = -100, level28 = -100, level29 = -100, level30 = -100;
    /**
     * Shared by the poll and every path that stops it. Clearing this handler is the only way the
     * polling chain ends.
     */
    Handler handler;
    Runnable myRunnable;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strength);
        signal = findViewById(R.id.signal);
        strength = findViewById(R.id.strength);
        name = findViewById(R.id.name);

        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewInfo();
            }
        });

        Button button = findViewById(R.id.btn_graph);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToAnalytics();
            }
        });

        // Created here, before onResume can start the poll, so the handler field is never null
        // when getWifiInfo or a stop path uses it.
        handler = new Handler();
        graph = findViewById(R.id.graph_speed);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(false);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
        // X runs 0..29, one unit per history slot. Y is fixed to -100..0 dBm so the scale does not
        // jump between samples. The two setXxxBoundsManual(true) calls make GraphView keep these
        // limits instead of fitting them to the data.
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(29);
        graph.getViewport().setMinY(-100);
        graph.getViewport().setMaxY(0);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
    }

    @Override
    public void onBackPressed() {
        // Stops the poll before the screen closes, so no runnable touches the views afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause has already cleared the handler, so each resume starts a single new chain rather
        // than adding a second one.
        getWifiInfo();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void moveToAnalytics() {
        // Clears the poll first, then finishes, so this screen is removed from the back stack and
        // leaves no callbacks pending.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(StrengthActivity.this, AnalyticsActivity.class);
        startActivity(intent);
        finish();
    }

    private void viewInfo() {
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(StrengthActivity.this, InformationActivity.class);
        startActivity(intent);
        finish();
    }

    // Polls the connection every second and shifts the latest RSSI into the 30-point graph history.
    private void getWifiInfo() {
        // Each run ends by calling getWifiInfo again, which builds a fresh runnable, stores it in
        // myRunnable and posts it one second later. myRunnable therefore always holds the most
        // recent link of the chain.
        myRunnable = new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
                // The annotation only silences lint. No runtime permission check is made before
                // reading the connection info.
                @SuppressLint("MissingPermission") WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A sample is taken only when the supplicant reports COMPLETED. The poll is re-armed
                // either way, so sampling carries on once the connection is back.
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    name.setText(wifiInfo.getSSID());
                    int rssi = wifiInfo.getRssi();
                    signal.setText("Signal Strength : " + rssi + " dBm");
                    setTextColor(rssi);
                    // Shifts every slot one place toward levelOne, dropping the oldest value, and
                    // puts the new reading in level30. On the first sample with rssi -55, slots
                    // one to twenty-nine stay -100 and level30 becomes -55. Thirty samples later,
                    // that -55 reaches levelOne.
                    levelOne = levelTwo;
                    levelTwo = levelThree;
                    levelThree = levelFour;
                    levelFour = levelFive;
                    levelFive = levelSix;
                    levelSix = levelSeven;
                    levelSeven = levelEight;
                    levelEight = levelNine;
                    levelNine = levelTen;
                    levelTen = level11;
                    level11 = level12;
                    level12 = level13;
                    level13 = level14;
                    level14 = level15;
                    level15 = level16;
                    level16 = level17;
                    level17 = level18;
                    level18 = level19;
                    level19 = level20;
                    level20 = level21;
                    level21 = level22;
                    level22 = level23;
                    level23 = level24;
                    level24 = level25;
                    level25 = level26;
                    level26 = level27;
                    level27 = level28;
                    level28 = level29;
                    level29 = level30;
                    level30 = rssi;

                    // Each point's x is its slot index, so the newest reading always sits at x =
                    // 29 on the right edge, matching the viewport set in onCreate.
                    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[]{
                            new DataPoint(0, levelOne),
                            new DataPoint(1, levelTwo),
                            new DataPoint(2, levelThree),
                            new DataPoint(3, levelFour),
                            new DataPoint(4, levelFive),
                            new DataPoint(5, levelSix),
                            new DataPoint(6, levelSeven),
                            new DataPoint(7, levelEight),
                            new DataPoint(8, levelNine),
                            new DataPoint(9, levelTen),
                            new DataPoint(10, level11),
                            new DataPoint(11, level12),
                            new DataPoint(12, level13),
                            new DataPoint(13, level14),
                            new DataPoint(14, level15),
                            new DataPoint(15, level16),
                            new DataPoint(16, level17),
                            new DataPoint(17, level18),
                            new DataPoint(18, level19),
                            new DataPoint(19, level20),
                            new DataPoint(20, level21),
                            new DataPoint(21, level22),
                            new DataPoint(22, level23),
                            new DataPoint(23, level24),
                            new DataPoint(24, level25),
                            new DataPoint(25, level26),
                            new DataPoint(26, level27),
                            new DataPoint(27, level28),
                            new DataPoint(28, level29),
                            new DataPoint(29, level30)
                    });
                    // Removing the previous series first keeps exactly one line on the graph.
                    // Without it, a new series would pile up every second.
                    graph.removeAllSeries();
                    series.setDataPointsRadius(10);
                    series.setDrawBackground(true);
                    series.setThickness(5);
                    series.setColor(getResources().getColor(R.color.high_color));
                    series.setBackgroundColor(getResources().getColor(R.color.good_trans_2));
                    graph.addSeries(series);
                    // Logs at error level on every completed sample, about once per second while
                    // the screen is visible.
                    Log.e("----->", "strength Activity");
                }
                // Re-arms outside the if, so polling continues while disconnected and resumes
                // plotting when the state is COMPLETED again.
                getWifiInfo();
            }
        };
        // The first sample arrives one second after resume, so until then the views show whatever
        // the layout or the last sample left.
        handler.postDelayed(myRunnable, 1000L);
    }

    private void viewAdd() {
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.placement_Interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Bands use strict greater-than, so a boundary value falls into the weaker band. For example,
     * -50 fails rssi > -50 and gets dbm_text_3, and -80 fails rssi > -80 and reaches the final
     * else with dbm_text_6. The top three bands share the good_text colour, and the last two share
     * high_color.
     */
    private void setTextColor(int rssi) {
        if (rssi > -30) {
            strength.setText(getResources().getString(R.string.dbm_text_1));
            strength.setTextColor(getResources().getColor(R.color.good_text));
        } else if (rssi > -50) {
            strength.setText(getResources().getString(R.string.dbm_text_2));
            strength.setTextColor(getResources().getColor(R.color.good_text));
        } else if (rssi > -67) {
            strength.setText(getResources().getString(R.string.dbm_text_3));
            strength.setTextColor(getResources().getColor(R.color.good_text));
        } else if (rssi > -70) {
            strength.setText(getResources().getString(R.string.dbm_text_4));
            strength.setTextColor(getResources().getColor(R.color.average_border));
        } else if (rssi > -80) {
            strength.setText(getResources().getString(R.string.dbm_text_5));
            strength.setTextColor(getResources().getColor(R.color.high_color));
        } else {
            strength.setText(getResources().getString(R.string.dbm_text_6));
            strength.setTextColor(getResources().getColor(R.color.high_color));
        }
    }
}
