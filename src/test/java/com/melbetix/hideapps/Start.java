package com.melbetix.hideapps;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;

/**
 * The start: does the launcher's part under Robolectric. It opens Splashscreen from this app's
 * launch intent, lets it hand over to MainActivity, and prints what the home screen shows.
 * Run by the README's start command; surefire's default includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sets the clock to the real time of day, so the printed time is the current one.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melbetix.hideapps");
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        // Two seconds covers Splashscreen's 2000 ms delay before it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("Splashscreen opened nothing", next);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView time = home.findViewById(R.id.time);
        // Up to 50 × 100 ms = 5 s of real time for the clock thread to post its first text; after
        // that an empty time is printed.
        for (int i = 0; i < 50 && time.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // trim drops the space that pads a one-digit hour, as in " 9:05".
        System.out.println("Home screen: time " + time.getText().toString().trim() + " "
                + ((TextView) home.findViewById(R.id.timeper)).getText()
                + ", date " + ((TextView) home.findViewById(R.id.date)).getText());
    }
}
