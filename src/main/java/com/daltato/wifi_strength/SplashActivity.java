/*
 * Shows a splash screen that fades in an icon and then the app name, then opens MainActivity.
 * animate() posts two one-shot fades, at 100 ms and 1100 ms, each on its own new Handler. onCreate
 * posts the hand-off on the handler field, which onDestroy clears.
 */
package com.daltato.wifi_strength;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Added to 800 in animate(), this puts the text fade's start at 1100 ms, 1000 ms after the
     * icon fade begins.
     */
    public static final int STARTUP_DELAY = 300;
    public static final int ANIM_ITEM_DURATION = 1000;
    /**
     * Holds only the hand-off runnable, so onDestroy's removeCallbacksAndMessages(null) cancels
     * just that.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        animate();

        // Fires at 3000 ms, after both fades have finished (the text fade ends at 1100 + 1000 =
        // 2100 ms). finish() keeps Back from returning to the splash. onDestroy cancels it, so
        // leaving the splash first opens nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void animate() {
        // Runs on a fresh Handler rather than the field, so onDestroy's removeCallbacksAndMessages
        // does not cancel it. The icon is set and fades from fully transparent to opaque over
        // ANIM_ITEM_DURATION.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView img = findViewById(R.id.image);
                img.setImageResource(R.drawable.wifi_icon_trans);
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(ANIM_ITEM_DURATION);
                // setAnimation attaches the fade to the view, and it plays from the view's next
                // draw rather than starting immediately.
                img.setAnimation(anim);
            }
        }, 100);

        // Starts at 300 + 800 = 1100 ms, after the icon fade (100 to 1100 ms) has ended, so the
        // two fades play one after the other.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final TextView text = findViewById(R.id.text);
                text.setText(R.string.app_name);
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(ANIM_ITEM_DURATION);
                text.setAnimation(anim);
            }
        }, STARTUP_DELAY + 800);
    }
}
