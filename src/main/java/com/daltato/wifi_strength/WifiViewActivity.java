/*
 * Fills the detail screen from the Wifi object in the launching intent's "wifi" extra, writing its
 * name, strength in dBm, frequency in MHz, MAC and security type into five text views, and wires a
 * back control.
 */
package com.daltato.wifi_strength;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one scanned network, handed over by AllWifiActivity.clickLayout under the "wifi" extra.
 */
public class WifiViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_view);

        // The intent must carry a Wifi under "wifi"; without it this is null and the first setText
        // call below fails.
        Wifi wifi = (Wifi) getIntent().getSerializableExtra("wifi");
        ((TextView) findViewById(R.id.name)).setText(wifi.getName());
        ((TextView) findViewById(R.id.strength)).setText(wifi.getStrength() + " dBm");
        ((TextView) findViewById(R.id.frequency)).setText(wifi.getFrequency() + " MHz");
        ((TextView) findViewById(R.id.mac)).setText(wifi.getMac());
        ((TextView) findViewById(R.id.sec)).setText(wifi.getSecurityType());

        RelativeLayout back = findViewById(R.id.back);
        // Both this back row and the system back finish the screen, returning to the list that
        // started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
