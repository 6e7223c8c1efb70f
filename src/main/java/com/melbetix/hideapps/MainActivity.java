/*
 * Shows a home screen with a clock, a date line and an AM/PM label, which a background thread
 * refreshes about once a second by posting refreshTime to the UI thread until onDestroy interrupts
 * it. On creation it sets the device wallpaper from a bundled drawable and adds a Facebook or
 * AdMob banner to the adMobView container, chosen by the static Splashscreen.adtype value.
 * onCLickMainMenu shows a progress dialog that cannot be cancelled, then after one second checkads
 * opens MainMenu. When ads are on, checkads first waits for Splashscreen's interstitial in 500 ms
 * steps, and in every case it closes the dialog five seconds after the launch.
 */
package com.melbetix.hideapps;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    RelativeLayout googleSearchBar;
    TextView time, date, timeper;
    /**
     * Created once in onCreate with the current timezone and moved to the present by each
     * refreshTime call.
     */
    Time today;
    /**
     * Clock ticker started at the end of onCreate; onDestroy interrupts it.
     */
    Thread thr;
    /**
     * Set by onCLickMainMenu; the delayed dismiss calls in checkads read this field, so checkads
     * expects it to have been set first.
     */
    private ProgressDialog progressBar;
    /**
     * Not attached to any picker here: refreshTime calls it directly with the current hour,
     * passing a null view and a minute that is not read. Hours 12 to 23 give "PM" and 0 to 11 give
     * "AM", so hour 12 shows PM and hour 0 shows AM.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    if (hourOfDay > 12) {
                        timeper.setText("PM");
                    } else if (hourOfDay == 12) {
                        timeper.setText("PM");
                    } else if (hourOfDay < 12) {
                        if (hourOfDay == 0) {
                            timeper.setText("AM");
                        } else {
                            timeper.setText("AM");
                        }
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // The wallpaper is set again on every onCreate; an IOException is only logged and the rest
        // of the setup still runs.
        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(getApplicationContext());
        try {
            myWallpaperManager.setResource(R.drawable.bg);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
// Splashscreen.adtype must be set before this activity is created, since equals is called on it.
// "facebook" and "admob" choose the banner network, and any other value adds no banner.
if(Splashscreen.adtype.equals("facebook")){
    AdView adView = new AdView(MainActivity.this, Splashscreen.fbanner, AdSize.BANNER_HEIGHT_50);

    // Find the Ad Container
    RelativeLayout adContainer = findViewById(R.id.adMobView);
    // Add the ad view to your activity layout
    adContainer.addView(adView);
    // Request an ad
    adView.loadAd();
}else if(Splashscreen.adtype.equals("admob")){
    // The cast below requires adMobView to be a RelativeLayout, the same type the Facebook branch
    // looks it up as.
    View adContainer=findViewById(R.id.adMobView);
    final com.google.android.gms.ads.AdView googleadmobadView=new com.google.android.gms.ads.AdView(this);
    googleadmobadView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
    googleadmobadView.setAdUnitId(Splashscreen.gbanner);

    ((RelativeLayout)adContainer).addView(googleadmobadView);
    AdRequest adRequest=new AdRequest.Builder().build();
    googleadmobadView.loadAd(adRequest);
}
        googleSearchBar = findViewById(R.id.google_searchbar);
        time = findViewById(R.id.time);
        date = findViewById(R.id.date);
        timeper = findViewById(R.id.timeper);
        today = new Time(Time.getCurrentTimezone());


        thr = new Thread() {
            @Override
            public void run() {
                // The loop ends when onDestroy interrupts the thread, which breaks out of the sleep
                // below.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                        // Views may only be changed on the main thread, so each tick posts
                        // refreshTime there. The first update comes after one second, so until
                        // then the labels keep their layout text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshTime();
                            }
                        });
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        thr.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thr.interrupt();
    }

    /**
     * Starts a web search with no query. If no installed app handles ACTION_WEB_SEARCH,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public void data(View view) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        startActivity(intent);

    }

    public void refreshTime() {
        today.setToNow();
        // A new formatter is built each second using the device locale: abbreviated month,
        // two-digit day, four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        date.setText(sdf.format(new Date()));
        // "%k:%M" gives a space-padded 24-hour hour, so 9:05 shows as " 9:05" and 21:05 as
        // "21:05"; mTimeSetListener sets the AM/PM label from the same hour.
        time.setText(today.format("%k:%M"));
        // today.hour runs from 0 to 23, so the listener can set the AM/PM label that the 24-hour
        // time text does not show.
        mTimeSetListener.onTimeSet(null, today.hour, today.minute);
    }

    public void onCLickMainMenu(View v) {

        progressBar = new ProgressDialog(this);
        progressBar.setTitle("Proccess");
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait For Proccess");
        progressBar.show();
        // The no-argument Handler binds to the calling thread's looper, which is the UI thread
        // here, so checkads runs on the main thread one second after the dialog appears.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkads();
            }
        }, 1000);
    }
    /**
     * With ads off, MainMenu opens at once. With ads on, the branch matching Splashscreen.adtype
     * opens MainMenu and shows the interstitial once it has loaded. If adtype matches neither
     * network, nothing happens and the dialog stays up.
     */
    public void checkads() {
        if (!Splashscreen.ads) {
            startActivity(new Intent(this, MainMenu.class));
            // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again; clearing it has no
            // effect if it was not set.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The dialog stays up for five seconds after MainMenu is launched and is then
            // dismissed.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                }
            }, 5000);
        } else if (Splashscreen.adtype.equals("facebook")) {
            if (!Splashscreen.interstitialAd.isAdLoaded()) {

                if (Splashscreen.ads) {
                    // While the interstitial is not loaded, checkads rechecks every 500 ms with no
                    // retry limit, and the progress dialog stays shown throughout.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(this, MainMenu.class));
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.dismiss();
                        }
                    }, 5000);
                }
            } else {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // MainMenu is started before show() is called, and the dismiss is queued to run
                // five seconds later.
                startActivity(new Intent(this, MainMenu.class));
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                    }
                }, 5000);
                // Show the ad
                Splashscreen.interstitialAd.show();
            }
        }else if (Splashscreen.adtype.equals("admob")) {
            if (!Splashscreen.admobInterstitialAd.isLoaded()) {

                if (Splashscreen.ads) {
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(this, MainMenu.class));
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.dismiss();
                        }
                    }, 5000);
                }
            } else {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(this, MainMenu.class));
                // Unlike the Facebook branch, show() runs before the dismiss is queued; in both
                // branches the dialog closes five seconds later.
                Splashscreen.admobInterstitialAd.show();
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                    }
                }, 5000);
            }
        }
    }
    /**
     * Returns a new Bundle on each call, holding only the string extra "npa" set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle(){
        Bundle extras=new Bundle();
        extras.putString("npa","1");
        return extras;
    }
}
