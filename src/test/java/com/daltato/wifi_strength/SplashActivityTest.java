/*
 * Checks the launcher splash: the launch intent resolves to SplashActivity, which shows its image
 * and title and starts MainActivity exactly at the three-second mark while finishing itself, and a
 * back press during the wait leaves nothing started.
 */
package com.daltato.wifi_strength;

import static com.daltato.wifi_strength.WifiRadio.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherFadesInAndOpensMainAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // At 2900 ms the image and title are already shown but no activity has been started.
        idle(2900);
        assertNotNull(((ImageView) splash.findViewById(R.id.image)).getDrawable());
        assertEquals("Wi-Fi Strength", WifiRadio.text(splash, R.id.text));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 100 ms reaches 3000 ms, by which MainActivity has been started and the splash is
        // finishing.
        idle(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        idle(1000);
        // Backing out and tearing the splash down at one second means that, even after time passes
        // the three-second mark, no activity is started.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
