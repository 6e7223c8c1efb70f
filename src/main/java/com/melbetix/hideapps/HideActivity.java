/*
 * Runs the hide screen. onCreate lists the launchable apps from LoadApps in HideImageAdapter and
 * records the activity in Helper.hideActivity, which the adapter's delayed ad check needs in order
 * to reach the UI thread. Back is routed through a non-cancellable progress dialog and checkads.
 * checkads polls Splashscreen's ad state every 500 ms until it can open MainMenu, finish this
 * screen and show any loaded interstitial. getHiddenAppPackageNames separately reads an int array
 * from the HideAppPackages preferences.
 */
package com.melbetix.hideapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Screen listing every launchable app with a checkbox. Checking an app removes it from
 * Helper.packages, and unchecking adds it back.
 */
public class HideActivity extends AppCompatActivity {

    /**
     * Created on the UI thread in onBackPressed and dismissed by checkads, so checkads must not
     * run before onBackPressed has set it.
     */
    ProgressDialog progressBar;
    RecyclerView hidemRecyclerView;
    HideImageAdapter hidelistadaptor;
    private GridLayoutManager hidelLayout;
    PackageManager packageManager;
    List<ApplicationInfo> hideapplist = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide);

        getSupportActionBar().hide();

        // Must be set before any checkbox click in HideImageAdapter, whose delayed ad check posts
        // its work to this activity's UI thread.
        Helper.hideActivity = HideActivity.this;

        hidemRecyclerView = findViewById(R.id.hide_grid_list);
        hidemRecyclerView.setHasFixedSize(true);

        // Loaded before the adapter is built because the adapter's constructor resizes the shared
        // checked-state array to this list's length.
        hideapplist = LoadApps();
        hidelistadaptor = new HideImageAdapter(HideActivity.this,hideapplist);

        hidelLayout = new GridLayoutManager(HideActivity.this, 1);
        hidemRecyclerView.setLayoutManager(hidelLayout);

        hidemRecyclerView.setAdapter(hidelistadaptor);
    }

    /**
     * Gets every installed app from PackageManager, keeps those that have a launch intent, and
     * returns them sorted by label; an app whose lookup throws is logged and skipped. The sort
     * loads both labels again on every comparison, all on the calling thread.
     */
    public List<ApplicationInfo> LoadApps() {

        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        packageManager = this.getPackageManager();

        final List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        // Only launchable apps are listed, system or not
        for(ApplicationInfo apinfo:installedApplications){
            try {
                Intent LaunchIntent = packageManager.getLaunchIntentForPackage(apinfo.packageName);

                if (LaunchIntent != null) {
                    if((apinfo.flags & ApplicationInfo.FLAG_SYSTEM)==1)
                    {
                        apps.add(apinfo);
                    }
                    else {
                        apps.add(apinfo);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // String.compareTo orders by character code, so the sort is case-sensitive: "Zoom" sorts
        // before "alarm" because 'Z' (90) is below 'a' (97).
        Collections.sort(apps, new Comparator<ApplicationInfo>() {
            public int compare(ApplicationInfo a, ApplicationInfo b) {
                String first = a.loadLabel(packageManager).toString();
                String second = b.loadLabel(packageManager).toString();
                return first.compareTo(second);
            }
        });
        return apps;
    }

    @Override
    public void onBackPressed() {
            // The screen stays open until checkads leaves it. One run after 1 second opens a
            // progress dialog and calls checkads on the UI thread; then the scheduler shuts down.
            ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
            service.schedule(new Runnable() {
                @Override
                public void run() {
                    Log.i("hello", "world");
                    HideActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Kept in the field so the first checkads pass and every retry dismiss
                            // the same dialog; setCancelable(false) stops back from closing it
                            // while waiting.
                            progressBar = new ProgressDialog(HideActivity.this);
                            progressBar.setTitle("Proccess");
                            progressBar.setCancelable(false);
                            progressBar.setMessage("Please Wait For Proccess");
                            progressBar.show();

                            checkads();
                        }
                    });
                }
            }, 1, TimeUnit.SECONDS);
            // Under the executor's default policy, shutdown still lets the already scheduled task
            // run after its delay, then releases the thread.
            service.shutdown();
    }

    /**
     * Chooses how to leave from Splashscreen.ads and Splashscreen.adtype; adtype must be non-null
     * when ads is true, or equals throws. Each exit dismisses the dialog, opens MainMenu, finishes
     * and clears FLAG_NOT_TOUCHABLE so the window takes touches again. Example: if the ad loads
     * 1.2 s after the first pass, passes run at 0, 0.5, 1.0 and 1.5 s, so MainMenu opens 2.5 s
     * after back.
     */
    public void checkads() {
        if(!Splashscreen.ads){
            progressBar.dismiss();
            startActivity(new Intent(HideActivity.this, MainMenu.class));
            finish();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        else {
            if(Splashscreen.adtype.equals("facebook")){
                if (Splashscreen.interstitialAd.isAdLoaded()) {
                    progressBar.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    startActivity(new Intent(HideActivity.this, MainMenu.class));
                    finish();
                    // The interstitial is shown only after MainMenu has been started and this
                    // activity finished.
                    Splashscreen.interstitialAd.show();
                }

                else {
                    if(Splashscreen.ads){
                        // Retry until the ad has loaded
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads();
                            }
                        }, 500);
                    }

                    else {
                        progressBar.dismiss();
                        startActivity(new Intent(HideActivity.this, MainMenu.class));
                        finish();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                }
            }

            else if(Splashscreen.adtype.equals("admob")){
                if (Splashscreen.admobInterstitialAd.isLoaded()) {
                    progressBar.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    startActivity(new Intent(HideActivity.this, MainMenu.class));
                    finish();
                    Splashscreen.admobInterstitialAd.show();
                }

                else {
                    if(Splashscreen.ads){
                        // Handler() with no looper argument binds to the current thread's looper,
                        // the UI thread here, so each retry also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads();
                            }
                        }, 500);
                    }

                    else {
                        progressBar.dismiss();
                        startActivity(new Intent(HideActivity.this, MainMenu.class));
                        finish();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                }
            }
        }
    }

    /**
     * Reads the HideAppPackages preferences: array_size gives the length, then array_0 up to
     * array_(size-1) give the entries, with 8 used for any missing entry. Example: array_size 2,
     * array_0 = 3 and no array_1 gives {3, 8}; no array_size gives an empty array. Returns ints,
     * not names.
     */
    public int[] getHiddenAppPackageNames() {
        SharedPreferences packages = getSharedPreferences(
                "HideAppPackages", MODE_PRIVATE);
        int size = packages.getInt("array_size", 0);
        int i = 0;
        int setPI[] = new int[size];
        while (i < size) {
            setPI[i] = packages.getInt("array_" + i, 8);
            i++;
        }
        return setPI;
    }
}
