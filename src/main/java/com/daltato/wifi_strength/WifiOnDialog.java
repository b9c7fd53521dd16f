package com.daltato.wifi_strength;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

/**
 * Shown by MainActivity when Wi-Fi is not connected; its button calls MainActivity.openWifi(),
 * which dismisses this dialog and opens the system Wi-Fi settings.
 */
public class WifiOnDialog extends Dialog {
    private final MainActivity activity;

    public WifiOnDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_on);
        findViewById(R.id.wifi_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openWifi();
            }
        });
    }
}
