/*
 * Copies the ad switch, ad network name and banner IDs from resources into public static fields,
 * starts loading an interstitial for the named network, and two seconds later replaces itself with
 * MainActivity. The fields are process-wide, so they hold whatever this onCreate last wrote until
 * something assigns them again.
 */
package com.melbetix.hideapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

/**
 * Launcher screen. Reads the ad settings from res/values into the fields the other screens read,
 * loads the chosen network's interstitial, then opens MainActivity.
 */
public class Splashscreen extends AppCompatActivity {
    public static boolean ads;
    public static String adtype, fbanner, gbanner;
    public static InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        ads = getResources().getBoolean(R.bool.ads);
        adtype = getString(R.string.adtype);
        fbanner = getString(R.string.fbanner);
        gbanner = getString(R.string.gbanner);
        // Only "facebook" and "admob" load an interstitial; any other adtype leaves both
        // interstitial fields as they were, null in a new process.
        if (adtype.equals("facebook")) {
            interstitialAd = new InterstitialAd(this, getString(R.string.finterstitial));
            interstitialAd.loadAd();
        } else if (adtype.equals("admob")) {
            admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitialAd.setAdUnitId(getString(R.string.ginterstitial));
            admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // Handler() binds to the current thread's looper, the main one in onCreate; finish() after
        // startActivity takes the splash off the back stack, so Back from home does not return
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splashscreen.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
