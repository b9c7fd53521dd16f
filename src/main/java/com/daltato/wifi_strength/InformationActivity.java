/*
 * Shows a one-time snapshot of the current Wi-Fi connection next to a native ad. onCreate first
 * requests the ad, then binds the text views, fills them once through getWifiInfo and wires the
 * back area and two buttons. The listener passes the loaded ad to inflateAd, which builds its view
 * inside the ad container, and onDestroy releases it. getWifiInfo turns the packed IP integer into
 * dotted text and passes that text to getDefaultSubnet, which picks a mask from the first octet.
 * The two buttons open the analytics or strength screen and finish this one, so Back from there
 * does not return here.
 */
package com.daltato.wifi_strength;

import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and written only by getWifiInfo, so they must be assigned before that
     * call.
     */
    TextView status,name,frequency,ipAddress,mac,channel,speed,subnet,dns1;

    /**
     * Created in onCreate and destroyed in onDestroy; onAdLoaded compares each incoming Ad against
     * this field by identity.
     */
    private NativeAd nativeAd;
    private final String TAG = "NativeAdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inforamtion);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // The placement id comes from a string resource, so switching placements needs no code
        // change.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_ad));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                // Only show the ad this activity requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }

        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());




        // All nine lookups must finish before getWifiInfo runs below, because it writes into these
        // views without null checks.
        status = findViewById(R.id.status);
        name = findViewById(R.id.name);
        ipAddress = findViewById(R.id.ip);
        speed = findViewById(R.id.speed);
        frequency = findViewById(R.id.frequency);
        mac = findViewById(R.id.mac);
        channel = findViewById(R.id.channel);
        subnet = findViewById(R.id.subnet);
        dns1 = findViewById(R.id.dns1);


        // Runs once per creation, so the values stay as read here while the screen is open and do
        // not follow later connection changes.
        getWifiInfo();


        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back area behaves exactly like the system Back action.
                onBackPressed();
            }
        });

        Button button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToAnalytics();
            }
        });

        Button button_graph = findViewById(R.id.btn_graph);
        button_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToStrength();
            }
        });


    }




    @Override
    protected void onDestroy() {
        // nativeAd is always assigned in onCreate, so it is non-null here; the ad is released
        // before the activity is torn down.
        nativeAd.destroy();
        super.onDestroy();
    }

    private void moveToAnalytics() {
        Intent intent = new Intent(this, AnalyticsActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the target activity
        // skips it.
        finish();
    }

    private void moveToStrength() {
        Intent intent = new Intent(this, StrengthActivity.class);
        startActivity(intent);
        finish();
    }




    private void inflateAd(NativeAd nativeAd) {

        // Detaches any views registered earlier so the ad binds only to the layout built below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(InformationActivity.this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad, nativeAdLayout, false);
        // Inflating with attach set to false uses the container's layout params, and the view is
        // then added explicitly.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(InformationActivity.this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view in the container if an ad is inflated more
        // than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout. The text is still set below whether or
        // not the button is shown.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; body,
        // social-context and sponsored label are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // Binds adView as the ad's root and hands the media and icon views to the SDK together
        // with the clickable list.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }





    /**
     * Fills the views only when the supplicant state is COMPLETED. Otherwise only status and name
     * change to the not-connected text, and the other views keep their layout defaults.
     */
    private void getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if(info.getSupplicantState() == SupplicantState.COMPLETED){
            status.setText(getResources().getString(R.string.connected));
            name.setText(info.getSSID());

            int ip = info.getIpAddress();

            String ipString = null;
            try {
                // The int from getIpAddress holds the first octet in its low byte, so writing it
                // little-endian gives the octets in order: 0x0100000A becomes bytes 0A 00 00 01,
                // which is 10.0.0.1.
                ipString = InetAddress.getByAddress(
                        ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                                .order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array()).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // If the conversion throws, this fixed literal is shown and is also the input to
                // getDefaultSubnet below.
                ipString = "192.168.1.14";
            }
            ipAddress.setText(ipString);

            subnet.setText(getDefaultSubnet(ipString));

            speed.setText(info.getLinkSpeed() + " Mbps");

            frequency.setText(info.getFrequency() + " MHz");

            mac.setText(info.getBSSID() + "");

            // Shows -1 when the frequency lies outside the ranges
            // MainActivity.convertFrequencyToChannel maps.
            channel.setText(MainActivity.convertFrequencyToChannel(info.getFrequency()) + "");

            // DhcpInfo packs dns1 in the same byte order as the IP, and Formatter.formatIpAddress
            // unpacks it to dotted text.
            dns1.setText(Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1));
        }
        else {
            status.setText(getResources().getString(R.string.not_connected));
            name.setText(getResources().getString(R.string.not_connected));
        }
    }



    public String getDefaultSubnet(String ipString)
    {
        String[] parsed_ip = ipString.split("\\.");
        // Logs the first octet under an empty tag.
        Log.e("", parsed_ip[0]);
        if( Integer.parseInt( parsed_ip[0] ) < 127 )return "255.0.0.0";
        if( Integer.parseInt( parsed_ip[0] ) < 192 )return "255.255.0.0";
        if( Integer.parseInt( parsed_ip[0] ) < 224 )return "255.255.255.0";


        // Reached for first octets of 224 and above.
        return "N/A";
    }
}
