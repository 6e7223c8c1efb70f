/*
 * Shows the apps in Helper.packages as icon rows and acts on icon taps. Another app's icon starts
 * that app from its launch intent. This app's own icon shows a blocking progress dialog and hands
 * off to checkads, which opens HideActivity once the ad state allows. appsList is the same object
 * as Helper.packages, so hiding or unhiding in HideImageAdapter changes what this adapter counts
 * and binds. The constructor also copies each app's label, package name, class name and permission
 * into parallel arrays that the return methods hand out.
 */
package com.melbetix.hideapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
    Intent intent;
    private RecyclerView mRecyclerView;

    public List<ApplicationInfo> appsList = null;
    private boolean clicked=true;
    public Context mContext;
    ApplicationInfo appinfo;

    // The list argument is ignored; the shared visible list is shown instead
    ImageAdapter (Context context, List<ApplicationInfo> list){
        this.mContext = context;
        // Only a reference is stored, so rows and getItemCount follow later edits to
        // Helper.packages, which must be non-null here.
        this.appsList=Helper.packages;
        packageManager = mContext.getPackageManager();
        // These arrays are sized from the list at construction and do not change when
        // Helper.packages changes later.
        is_checked = new int[appsList.size()];

        appClassNames = new String[appsList.size()];
        appPackageNames = new String[appsList.size()];
        permissionInfo = new String[appsList.size()];
        appNames = new String[appsList.size()];

        appinfo = mContext.getApplicationInfo();
        // Index i of all four arrays describes the same app: if appsList.get(2) is package
        // com.example.b labeled B, then appNames[2] is B and appPackageNames[2] is com.example.b.
        for (int i = 0; i < appsList.size(); i++) {
            ApplicationInfo info = appsList.get(i);
            appNames[i] = info.loadLabel(packageManager).toString();
            appPackageNames[i] = info.packageName;
            appClassNames[i] = info.className;
            permissionInfo[i] = info.permission;
        }

    }

    public PackageManager packageManager;
    private int[] is_checked;
    ProgressDialog progressBar;

    private String[] appClassNames;
    private String[] appPackageNames;
    private String[] permissionInfo;
    private String[] appNames;

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.snippet_list_row, null);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders recyclerViewHolders, final int position) {
        recyclerViewHolders.appName.setText(appsList.get(position).loadLabel(packageManager));
        Glide.with(mContext).load(appsList.get(position).loadIcon(packageManager)).into(recyclerViewHolders.appIcon);

        // The listener captures this bind's position and reads the list again at click time, so it
        // uses whatever entry Helper.packages holds at that index then.
        recyclerViewHolders.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This app's own icon opens the hide screen instead of launching
                if(appsList.get(position).packageName.equals(appinfo.packageName)){
                    // Kept in the field because checkads and its retries dismiss it; it cannot be
                    // cancelled with back.
                    progressBar = new ProgressDialog(mContext);
                    progressBar.setTitle("Proccess");
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Please Wait For Proccess");
                    progressBar.show();
                    checkads(position);
                }
                else {
                     intent = packageManager.getLaunchIntentForPackage(appsList.get(position).packageName);
                     mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }


    /**
     * Each return method hands out the internal array itself, not a copy, filled at construction
     * and not refreshed when Helper.packages changes.
     */
    public String[] returnAppClassNames() {
        return appClassNames;
    }

    public String[] returnAppPackageNames() {
        return appPackageNames;
    }

    public String[] returnAppNames() {
        return appNames;
    }

    public String[] returnAppPermissionInfo() {
        return permissionInfo;
    }

    /**
     * Opens HideActivity once no ad is pending. When ads are enabled but not loaded, it
     * retries every 500 ms with the dialog left open.
     */
    public void checkads(final int position){
        // Splashscreen.adtype must be non-null whenever ads is true, since equals is called on it.
        if (!Splashscreen.ads) {
            progressBar.dismiss();
            intent = new Intent(mContext, HideActivity.class);
            mContext.startActivity(intent);
        } else {
            if (Splashscreen.adtype.equals("facebook")) {
                if (Splashscreen.interstitialAd.isAdLoaded()) {
                    progressBar.dismiss();
                    intent = new Intent(mContext, HideActivity.class);
                    mContext.startActivity(intent);
                    // The toast shows the label at the captured position, which on this path is
                    // this app's own.
                    Toast.makeText(mContext, appsList.get(position).loadLabel(packageManager).toString(), Toast.LENGTH_LONG).show();

                    // The interstitial is shown after HideActivity has been started.
                    Splashscreen.interstitialAd.show();
                } else {
                    if (Splashscreen.ads) {
                        // Handler() binds to the current thread's looper, the UI thread for a
                        // click, so the retry runs there 500 ms later with the same position.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads(position);
                            }
                        }, 500);
                    } else {
                        progressBar.dismiss();
                        intent = new Intent(mContext, HideActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            } else if (Splashscreen.adtype.equals("admob")) {
                if (Splashscreen.admobInterstitialAd.isLoaded()) {
                    progressBar.dismiss();
                    intent = new Intent(mContext, HideActivity.class);
                    mContext.startActivity(intent);
                    Toast.makeText(mContext, appsList.get(position).loadLabel(packageManager).toString(), Toast.LENGTH_LONG).show();

                    Splashscreen.admobInterstitialAd.show();
                } else {
                    if (Splashscreen.ads) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkads(position);
                            }
                        }, 500);
                    } else {
                        progressBar.dismiss();
                        intent = new Intent(mContext, HideActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            }
        }
    }
}
