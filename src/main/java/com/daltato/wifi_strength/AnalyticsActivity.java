/*
 * Plots the signal level of the connected Wi-Fi network as a live 30-point line graph and shows
 * the network's name and current percentage. Starting from onResume, graphFill posts a runnable on
 * handler every 1000 ms. Each run reads the connection info, converts the RSSI to a 0–99 level,
 * shifts it into the thirty level fields, redraws the graph and then schedules itself again.
 * onPause, onBackPressed and each button that leaves the screen clear the handler first, which is
 * what stops the loop. The rate button restarts the loop if no store app can open its link.
 */
package com.daltato.wifi_strength;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class AnalyticsActivity extends AppCompatActivity {

    /**
     * Created with the no-argument constructor in onCreate, so it uses the main thread's looper.
     * Every polling tick is queued here, and removeCallbacksAndMessages(null) on it stops polling.
     */
    Handler handler;
    //setting variables for graph points
    int levelOne = 0;
    /**
     * The thirty fields form a sliding window, oldest first: levelOne is plotted at x 0 and
     * level30, the newest sample, at x 29. All start at 0, so the graph rises from the baseline
     * until thirty ticks have passed.
     */
    int levelTwo = 0;
    int levelThree = 0;
    int levelFour = 0;
    int levelFive = 0;
    int levelSix = 0;
    int levelSeven = 0;
    int levelEight = 0;
    int levelNine = 0;
    int levelTen = 0;
    int level11 = 0;
    int level12 = 0;
    int level13 = 0;
    int level14 = 0;
    int level15 = 0;
    int level16 = 0;
    int level17 = 0;
    int level18 = 0;
    int level19 = 0;
    int level20 = 0;
    int level21 = 0;
    int level22 = 0;
    int level23 = 0;
    int level24 = 0;
    int level25 = 0;
    int level26 = 0;
    int level27 = 0;
    int level28 = 0;
    int level29 = 0;
    int level30 = 0;
    //setting graph view
    GraphView graph;
    //setting TextView signal strength
    TextView strength;
    //setting TextView connected wi-fi name
    TextView name;
    //setting runnable
    Runnable myRunnable;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);

        //setting backpress button
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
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

        //setting rate button
        Button rateMe = findViewById(R.id.btn);
        rateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });

        // The graph button hands over to StrengthActivity and finishes this screen.
        Button move = findViewById(R.id.btn_graph);
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToStrength();
            }
        });

        //Creating handler
        handler = new Handler();
        graph = findViewById(R.id.graph);
        strength = findViewById(R.id.strength);
        name = findViewById(R.id.name);

        //hiding graph labels and grid, fixing the viewport bounds
        graph.getGridLabelRenderer().setVerticalLabelsVisible(false);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
        // X spans 0–29 to match the thirty points, and Y is fixed at 0–105, a little above the top
        // level of 99, so the axes do not rescale as values change. The two manual-bounds flags
        // below make these limits take effect.
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(29);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(105);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);

    }

    private void rateApp() {
        handler.removeCallbacksAndMessages(null);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AnalyticsActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
            graphFill();
        }
    }

    /**
     * Stops polling before leaving. finish removes this screen from the back stack, so Back from
     * StrengthActivity does not return here.
     */
    private void moveToStrength() {
        handler.removeCallbacksAndMessages(null);
        Intent i = new Intent(this, StrengthActivity.class);
        startActivity(i);
        finish();
    }

    private void speedCheck() {

    }

    /**
     * Same pattern as moveToStrength: polling stops and this screen is finished before
     * InformationActivity opens.
     */
    private void viewInfo() {
        handler.removeCallbacksAndMessages(null);
        Intent i = new Intent(this, InformationActivity.class);
        startActivity(i);
        finish();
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

    //onResume and onPause setup
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts a fresh 1000 ms chain. The level fields keep their
        // earlier values, so the graph continues from the last window instead of starting empty.
        graphFill();
    }

    @Override
    protected void onPause() {
        // Clearing the handler here is what ends the polling chain when the screen leaves the
        // foreground.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    /**
     * Schedules one polling tick 1000 ms out. The tick calls graphFill again at its end, so ticks
     * run about once a second until the handler is cleared.
     */
    private void graphFill() {

        handler.postDelayed(myRunnable = new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // getConnectionInfo describes the currently connected network. getSSID gives the
                // name as the platform reports it, usually wrapped in double quotes, and it is
                // shown unchanged.
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                name.setText(wifiInfo.getSSID());
                // calculateSignalLevel maps the RSSI in dBm onto 100 buckets, giving 0 to 99. The
                // same value becomes both the label and the newest graph point, so the label never
                // reads above 99%.
                int level = wifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);

                // shift the history one point left and append the newest level
                levelOne = levelTwo;
                levelTwo =levelThree;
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
                // Example: with all fields at 0, ticks reading 70, 72 and 75 leave level28 = 70,
                // level29 = 72 and level30 = 75. After 27 more ticks the 70 reaches levelOne, and
                // the next tick drops it.
                level30 = level;

                strength.setText("Signal Level : " + level + "%");

                // A new series is built every tick from the thirty fields, with x equal to each
                // field's position in the window.
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[]{
                        new DataPoint(0, levelOne),
                        new DataPoint(1, levelTwo), new DataPoint(2, levelThree), new DataPoint(3, levelFour), new DataPoint(4, levelFive),
                        new DataPoint(5, levelSix), new DataPoint(6, levelSeven), new DataPoint(7, levelEight), new DataPoint(8, levelNine),
                        new DataPoint(9, levelTen), new DataPoint(10, level11), new DataPoint(11, level12), new DataPoint(12, level13),
                        new DataPoint(13, level14), new DataPoint(14, level15), new DataPoint(15, level16), new DataPoint(16, level17),
                        new DataPoint(17, level18), new DataPoint(18, level19), new DataPoint(19, level20), new DataPoint(20, level21),
                        new DataPoint(21, level22), new DataPoint(22, level23), new DataPoint(23, level24), new DataPoint(24, level25),
                        new DataPoint(25, level26), new DataPoint(26, level27), new DataPoint(27, level28), new DataPoint(28, level29),
                        new DataPoint(29, level30)
                });

                // Removing the previous series first keeps a single line on the graph; without it,
                // each tick would stack another series.
                graph.removeAllSeries();
                series.setDataPointsRadius(10F);
                // Fills the area under the line with the translucent colour set just below.
                series.setDrawBackground(true);
                series.setThickness(5);
                series.setColor(getResources().getColor(R.color.high_color));
                series.setBackgroundColor(getResources().getColor(R.color.good_trans_2));
                graph.addSeries(series);
                Log.e("----->","Analysis Activity");
                ConnectivityManager cm =
                        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

                // Reschedules the next tick; this repost through postDelayed is the only thing
                // that keeps polling alive.
                graphFill();
            }
        }, 1000);
    }
}
