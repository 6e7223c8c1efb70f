/*
 * Lists every installed app that has a launch intent in a four-column grid sorted by label, below
 * the same Facebook or AdMob banner that MainActivity picks from Splashscreen.adtype. LoadApps
 * queries the PackageManager, filters and sorts the result, and hands the list to ImageAdapter; it
 * may also publish the list to Helper.packages. Pressing back runs the default back handling, and
 * one second later checkads runs on the UI thread. checkads restarts MainActivity and finishes
 * this activity, first waiting for Splashscreen's interstitial in 500 ms steps when ads are on.
 */
package com.melbetix.hideapps;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainMenu extends AppCompatActivity {
    ImageView imgview1,imgview;
    private GridLayoutManager lLayout;
    ImageAdapter listadaptor = null;
    /**
     * The same list object that is passed to ImageAdapter.
     */
    List<ApplicationInfo> applist = null;
    RecyclerView mRecyclerView;
    /**
     * Set in LoadApps before sorting, because the comparator reads it to load labels.
     */
    PackageManager packageManager;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        getSupportActionBar().hide();

        if(Splashscreen.adtype.equals("facebook")){
            AdView adView = new AdView(MainMenu.this, Splashscreen.fbanner, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }else if(Splashscreen.adtype.equals("admob")){
            View adContainer=findViewById(R.id.adMobView);
            final com.google.android.gms.ads.AdView googleadmobadView=new com.google.android.gms.ads.AdView(this);
            googleadmobadView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            googleadmobadView.setAdUnitId(Splashscreen.gbanner);

            ((RelativeLayout)adContainer).addView(googleadmobadView);
            AdRequest adRequest=new AdRequest.Builder().build();
            googleadmobadView.loadAd(adRequest);
        }
        mRecyclerView = findViewById(R.id.grid_list);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // measuring itself again.
        mRecyclerView.setHasFixedSize(true);
        lLayout = new GridLayoutManager(MainMenu.this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lLayout);
        // Runs on the main thread. The sort calls compare O(n log n) times, and each call loads
        // two labels, so the cost grows with the number of installed apps.
        applist = LoadApps();
        listadaptor = new ImageAdapter(this, applist);
        mRecyclerView.setAdapter(listadaptor);
    }


    public List<ApplicationInfo> LoadApps() {
        ArrayList<ApplicationInfo> installedapplist = new ArrayList<ApplicationInfo>();
        packageManager = getPackageManager();
        List<ApplicationInfo> li = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo ai : li) {
            try {
                // Packages without a launcher entry return null and are left out. An exception for
                // one package is logged, and that package is skipped.
                Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);
                if (intent != null) {
                    installedapplist.add(ai);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(installedapplist, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo t, ApplicationInfo t1) {
                // String.compareTo compares UTF-16 code units, so the order is case-sensitive:
                // "Zebra" sorts before "apple".
                return t.loadLabel(packageManager).toString().compareTo(t1.loadLabel(packageManager).toString());
            }
        });
        // Only the first load after Helper.loading is set publishes the list to Helper.packages,
        // and the flag is cleared so later loads leave it alone.
        if(Helper.loading){
            Helper.loading=false;
            Helper.packages=installedapplist;
        }
        return installedapplist;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, yet the scheduled checkads below still runs
        // afterwards.
        super.onBackPressed();
        // Starts a scheduler that calls checkads once, after 1 second, and then shuts down.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new Runnable() {
            public void run() {
                Log.i("hello", "world");
                // checkads creates Handlers and touches the window, so it must run on the main
                // thread and not on the scheduler thread.
                MainMenu.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkads();
                    }
                });

            }
        }, 1, TimeUnit.SECONDS);
        // Under the executor's default policy, shutdown still lets the already scheduled task run,
        // and the thread ends after it.
        service.shutdown();
    }

    /**
     * Works like MainActivity.checkads but goes back to MainActivity, finishes this activity, and
     * has no progress dialog to dismiss. If ads are on and adtype matches neither network, it does
     * nothing.
     */
    public void checkads() {

        if (!Splashscreen.ads) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } else if (Splashscreen.adtype.equals("facebook")) {
            if (!Splashscreen.interstitialAd.isAdLoaded()) {

                if (Splashscreen.ads) {
                    // While the interstitial is not loaded, this rechecks every 500 ms with no
                    // retry limit.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                }
            } else {
                // The order here is: clear the flag, start MainActivity, finish this activity,
                // then show the interstitial.
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                // Show the ad
                Splashscreen.interstitialAd.show();
            }
        } else if (Splashscreen.adtype.equals("admob")) {
            if (!Splashscreen.admobInterstitialAd.isLoaded()) {
                if (Splashscreen.ads) {
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                }
            } else {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(this, MainActivity.class));
                finish();

                // As in the Facebook branch, show() is called after finish() has been requested.
                Splashscreen.admobInterstitialAd.show();
            }
        }
    }
}
