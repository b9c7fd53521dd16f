/*
 * Main screen. It polls the Wi-Fi connection once a second and animates a level meter toward the
 * current signal strength. getWifiInfo posts a runnable on handler that reads WifiInfo, updates
 * the texts and colour band, sets newLevel, calls increaseLevel and then reposts itself.
 * increaseLevel steps the meter drawable's level by 100 every 10 ms on increaseHandler until it
 * reaches newLevel. onResume starts the loop, while onPause, onBackPressed, rateApp and each
 * navigation method clear both handlers to stop it. The navigation methods share AddObject.count
 * to load an interstitial on every fourth navigation, and a dialog appears the first time a poll
 * finds no completed connection.
 */
package com.daltato.wifi_strength;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MainActivity extends AppCompatActivity  {
    TextView name, signal, linkSpeed, frequency, signalPercent, channel, ipText;
    /**
     * Created by showDialog on the first disconnected poll and dismissed by openWifi before the
     * settings screen opens.
     */
    WifiOnDialog dialog;
    ImageView strengthMeter;
    ImageView borderFill;
    /**
     * handler carries the 1 s poll, and increaseHandler carries the 10 ms meter steps and the 3 s
     * LTE retry. Both run on the main looper, so their runnables may touch views directly.
     */
    Handler handler,increaseHandler;
    /**
     * increaseRunnable is reassigned by both getWifiInfo and increaseLevel, so it holds only the
     * most recently posted runnable. Stopping relies on removeCallbacksAndMessages(null) rather
     * than on these fields.
     */
    Runnable myRunnable, increaseRunnable;
    /**
     * Colour band currently applied: 0 for none or disconnected, 1 for good, 2 for average, 3 for
     * bad. It lets a poll skip reloading drawables when the band has not changed.
     */
    int levelOfStrength = 0;
    /**
     * newLevel is the target drawable level (0 to 10000) set by each poll, and currentLevel is the
     * meter's present level, which increaseLevel moves toward it.
     */
    int newLevel = 0;
    int currentLevel = 0;
    /**
     * Set true the first time the dialog is shown and not cleared in this class, so one instance
     * shows the dialog at most once.
     */
    boolean showDialogStatus = false;
    private InterstitialAd interstitialAd;
    private final String TAG = MainActivity.class.getSimpleName();
    private SignalStrength signalStrength;
    /**
     * Method name searched for by reflection in getLTESignalStrength.
     */
    private static final String LTE_SIGNAL_STRENGTH = "getLteSignalStrength";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = findViewById(R.id.name);
        ipText = findViewById(R.id.ip);
        linkSpeed = findViewById(R.id.bus);
        frequency = findViewById(R.id.frequency);
        signal = findViewById(R.id.signal);
        signalPercent = findViewById(R.id.s_value);
        channel = findViewById(R.id.test);
        View more_wifi = findViewById(R.id.move_wifi);
        more_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allWifi();
            }
        });
        View strength_wifi = findViewById(R.id.more_about_strength);
        strength_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToStrengthMore();
            }
        });
        View analytics = findViewById(R.id.analytics);
        analytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnalytics();
            }
        });
        View info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfo();
            }
        });
strengthMeter  = findViewById(R.id.anim);
        borderFill = findViewById(R.id.border_fill);
        // Drawable levels run from 0 to 10000, so 1800 puts the meter at 18% of its range before
        // the first poll.
        strengthMeter.getBackground().setLevel(1800);
        handler = new Handler(Looper.getMainLooper());
        increaseHandler = new Handler(Looper.getMainLooper());

        strengthMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnalytics();
            }
        });
        // If neither location permission is granted, this requests fine location and returns
        // early. That skips the rate listener and the launch interstitial for this creation, but
        // onResume still starts polling.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            return;
        }
        View rate = findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        // Requests an interstitial at launch, which the listener shows as soon as it loads.
        viewAdd();
    }
    private void rateApp() {
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            // startActivity threw, so the activity was never paused and onResume will not run;
            // polling is restarted here after being cleared above.
            getWifiInfo();
        }

    }
    public void openWifi() {
        // Dismisses the no-connection dialog before opening the system Wi-Fi settings.
        if (dialog != null && dialog.isShowing()) {
            hideDialog();
        }
        Intent wifi_intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifi_intent);
    }



    private void allWifi() {
        // AddObject.count is shared by all four navigation methods. Counts 0, 4 and 8 request an
        // ad, so the first, fifth and ninth navigation in total trigger one.
        if (AddObject.count%4==0)
        {
            viewAdd();
        }
        AddObject.count = AddObject.count+1;
        Intent intent = new Intent(this, AllWifiActivity.class);
        // Both handlers are cleared before leaving so polling and the meter animation stop;
        // onResume restarts polling on return.
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        startActivity(intent);
    }



    private void openInfo() {
        if (AddObject.count%4==0)
        {
            viewAdd();
        }
        AddObject.count = AddObject.count+1;
        Intent intent = new Intent(this, InformationActivity.class);
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        startActivity(intent);
    }

    /**
     * Public and also reached by tapping the meter; it follows the same ad-counter and
     * handler-clearing steps as the other navigation methods.
     */
    public void openAnalytics() {
        if (AddObject.count%4==0)
        {
            viewAdd();
        }
        AddObject.count = AddObject.count+1;
        Intent intent = new Intent(this, AnalyticsActivity.class);
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        startActivity(intent);
    }

    private void moveToStrengthMore() {
        if (AddObject.count%4==0)
        {
            viewAdd();
        }
        AddObject.count = AddObject.count+1;
        Intent intent = new Intent(this, StrengthActivity.class);
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        startActivity(intent);
    }

    public void showDialog() {
        // Each call builds a new dialog and replaces the reference held in the field.
        dialog = new WifiOnDialog(MainActivity.this);
        dialog.show();
    }

    public void hideDialog() {
        try {
            // Any exception from dismissing is ignored, including the one thrown when no dialog
            // was ever created.
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
    private void viewAdd() {
        AudienceNetworkAds.initialize(this);
        // Each call initialises the SDK and replaces interstitialAd with a new instance before
        // requesting it.
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.placement_Interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad as soon as it loads, with no further user action.
            @Override
            public void onAdLoaded(Ad ad) {

                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
          }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this starts the poll loop on launch and restarts it
        // after every pause.
        getWifiInfo();
    }
    @Override
    public void onBackPressed(){
        // Stops the poll and meter runnables so they do not run after this activity leaves.
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        // Clears both loops while paused; onResume starts polling again.
        handler.removeCallbacksAndMessages(null);
        increaseHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    private void getWifiInfo() {
        // One-shot poll 1 s from now. It reposts itself whether or not the supplicant state is
        // COMPLETED, so the readout comes back when the connection does.
        handler.postDelayed(increaseRunnable = new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                // An RSSI above -25 dBm counts as full scale (10000). Otherwise
                // calculateSignalLevel returns 0 to 99, and multiplying by 100 gives 0 to 9900; a
                // level of 64 gives 6400.
                if (info.getRssi() > -25) {
                    newLevel = 10000;
                } else {
                    newLevel = WifiManager.calculateSignalLevel(info.getRssi(), 100) * 100;
                }
                // Reads the level the meter shows now, so the animation starts from where it
                // visibly is.
                currentLevel = strengthMeter.getBackground().getLevel();
                if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                name.setText(info.getSSID());
                int level = WifiManager.calculateSignalLevel(info.getRssi(), 100);
                // Bands on the 0 to 99 level: above 70 good, 51 to 70 average, 2 to 50 bad. Levels
                // 0 and 1 match no branch and keep the previous drawables. The levelOfStrength
                // check skips reloading when the band is unchanged.
                if (level > 70 && levelOfStrength != 1) {
                    strengthMeter.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.good_fill_anim));
                    borderFill.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.good_border));
                    levelOfStrength = 1;
                } else if (level <= 70 && level > 50 && levelOfStrength != 2) {
                    strengthMeter.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.average_fill_anim));
                    borderFill.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.average_border));
                    levelOfStrength = 2;
                } else if (level <= 50 && level > 1 && levelOfStrength != 3) {
                    strengthMeter.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bad_fill_anim));
                    borderFill.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bad_border));
                    levelOfStrength = 3;
                }
                // Integer division turns the target level into a percentage: 10000 shows 100%, and
                // 6400 shows 64%.
                signalPercent.setText(newLevel / 100 + "%");


                int ip = info.getIpAddress();

                String ipString = null;
                try {
                    // Same little-endian unpacking as in InformationActivity: the low byte of the
                    // int is the first octet.
                    ipString = InetAddress.getByAddress(
                            ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                                    .order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array()).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ipString = "192.168.1.14";
                }
                ipText.setText(ipString);



                linkSpeed.setText(info.getLinkSpeed() + " Mbps");
                frequency.setText(info.getFrequency() + " MHz");
                int rssi = info.getRssi();
                // Colours the signal and link-speed texts by RSSI before the dBm value is shown.
                setTextColor(rssi);
                signal.setText(rssi + " dBm");
                channel.setText(convertFrequencyToChannel(info.getFrequency()) + "");
                // Start the meter animation; the next poll is scheduled below.
                increaseLevel();
                } else {
                    // Reached for every supplicant state other than COMPLETED. The dialog opens
                    // only on the first such poll, and the fields are cleared on every one.
                    if (!showDialogStatus) {
                        showDialogStatus = true;
                        showDialog();
                    }
                    name.setText("");
                    signalPercent.setText("");
                    borderFill.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.good_border));
                    // Resetting the band forces the next connected poll to reapply drawables, even
                    // if that poll lands in the band used before.
                    levelOfStrength = 0;
                    // The meter is set to level 100, which is 1% of its range. increaseLevel is
                    // not called, so newLevel computed above has no effect this poll.
                    strengthMeter.getBackground().setLevel(100);
                    ipText.setText("");
                    linkSpeed.setText("");
                    frequency.setText("");
                    signal.setText("");
                    channel.setText("");
                }
                // Reposts the poll on both branches; the chain ends only when handler is cleared.
                getWifiInfo();
            }
        }, 1000);
    }

    private void setTextColor(int rssi) {
        // -65 dBm is coloured good, while -70 dBm and below are coloured bad.
        if (rssi > -70) {
            signal.setTextColor(getResources().getColor(R.color.good_text));
            linkSpeed.setTextColor(getResources().getColor(R.color.good_text));
        } else {
            signal.setTextColor(getResources().getColor(R.color.bad));
            linkSpeed.setTextColor(getResources().getColor(R.color.bad));
        }
    }

    /**
     * Maps a centre frequency in MHz to a channel using 5 MHz spacing: 2412 gives 1, 2437 gives 6,
     * 5180 gives 36, 5825 gives 165. 2484 is channel 14, off that spacing. Anything outside
     * 2412..2484 and 5170..5825 returns -1.
     */
    public static int convertFrequencyToChannel(int freq) {
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            // Integer division rounds down between channels: 2462 gives 50 / 5 + 1 = 11, and 2415
            // gives 1.
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            // 5500 gives 330 / 5 + 34 = 100.
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Each run moves currentLevel one step of 100 toward newLevel and reposts while the target is
     * still ahead. From 3000 to 3500 that is five steps of 10 ms, about 50 ms in total.
     */
    private void increaseLevel() {
        increaseHandler.postDelayed(increaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Both directions are checked in one run; after a step reaches newLevel exactly,
                // neither condition holds and the chain stops.
                if (newLevel > currentLevel) {
                    strengthMeter.getBackground().setLevel(currentLevel);
                    currentLevel += 100;
                    strengthMeter.getBackground().setLevel(currentLevel);
                    if (newLevel > currentLevel) {
                        increaseLevel();
                    }
                }

                if (newLevel < currentLevel) {
                    strengthMeter.getBackground().setLevel(currentLevel);
                    currentLevel -= 100;
                    strengthMeter.getBackground().setLevel(currentLevel);
                    if (newLevel < currentLevel) {
                        increaseLevel();
                    }
                }
            }
        }, 10);
    }

    /**
     * Registers a listener for signal-strength changes; each callback stores the latest
     * SignalStrength and schedules getLTESignalStrength.
     */
    private void signalStrength() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // store the signalStrength parameter
                MainActivity.this.signalStrength = signalStrength;
                // now call the method to get lteStrength
                getLTESignalStrength();

            }

        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Every 3 s on increaseHandler it searches SignalStrength's public methods for the named one
     * and invokes it on the stored value. It returns once that succeeds; if the method is not
     * found or the call throws, it posts itself again. Clearing increaseHandler also stops this
     * retry.
     */
    private void getLTESignalStrength() {

        increaseHandler.postDelayed(myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // we have to use reflection
                    for (Method method : SignalStrength.class.getMethods()) {
                        // Matches by name only, so the first public method with that name is the
                        // one invoked.
                        if (method.getName().equals(LTE_SIGNAL_STRENGTH)) {
                            // get the RSRP value;
                            int RSRP = (Integer) method.invoke(signalStrength);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
                // not available yet, try again later
                getLTESignalStrength();

            }
        }, 3000);

    }





}
