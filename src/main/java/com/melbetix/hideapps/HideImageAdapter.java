/*
 * Backs the hide screen's rows: each row shows an app's label, icon and a checkbox whose state
 * lives in Helper.hide_is_checked, indexed by row position. Checking a row removes the app from
 * Helper.packages and unchecking appends it, each followed by a re-sort by label. Clicks also
 * trigger checkads, which shows an interstitial only if one is loaded. On the checking path it
 * runs one second later through Helper.hideActivity's UI thread. This app's own row is never
 * hidden.
 */
package com.melbetix.hideapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HideImageAdapter extends RecyclerView.Adapter<HideRecyclerViewHolders> {


    ApplicationInfo hideappinfo;
    public PackageManager hidepackageManager;
    private boolean clicked=true;

    public List<ApplicationInfo> appsList = null;
    public Context mContext;

    HideImageAdapter (Context context, List<ApplicationInfo> appsList){
        this.mContext = context;
        this.appsList = appsList;
        hidepackageManager = mContext.getPackageManager();

        hideappinfo = mContext.getApplicationInfo();

        // The checked states are created only once and kept across instances
        if(Helper.LoadingPosition){
            Helper.LoadingPosition =false;
            Helper.hide_is_checked=new int[appsList.size()];
        }
        // Later adapters reuse the states by position, sized to this list when apps were installed
        // or removed since.
        Helper.hide_is_checked = Arrays.copyOf(Helper.hide_is_checked, appsList.size());

    }

    @Override
    public HideRecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hide_list_row, null);
        return new HideRecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(HideRecyclerViewHolders hideRecyclerViewHolders, final int position) {

        hideRecyclerViewHolders.hideappName.setText(appsList.get(position).loadLabel(hidepackageManager));
        Glide.with(mContext).load(appsList.get(position).loadIcon(hidepackageManager)).into(hideRecyclerViewHolders.hideappIcon);

          // Only 0 and 1 are ever stored, so one branch always sets the box; setting it on every
          // bind replaces state left over from a recycled view.
          if(Helper.hide_is_checked[position]==0){
            hideRecyclerViewHolders.hideappCheckBox.setChecked(false);
        }
        else if (Helper.hide_is_checked[position]==1){
            hideRecyclerViewHolders.hideappCheckBox.setChecked(true);
        }

        // A new listener replaces the old one on each bind and captures this bind's position.
        // CompoundButton toggles the box before calling the listener, so isChecked is the state
        // the user just chose.
        hideRecyclerViewHolders.hideappCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideRecyclerViewHolders.hideappCheckBox.isChecked()) {
                    // The ad check runs one second later on a scheduler thread and is posted back
                    // through Helper.hideActivity, which HideActivity.onCreate must have set.
                    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                    service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("hello", "world");
                            Helper.hideActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkads();
                                }
                            });
                        }
                    }, 1, TimeUnit.SECONDS);
                    service.shutdown();

                    ApplicationInfo appinfo =  appsList.get(position);
                    // This app cannot be hidden, since tapping its own icon is how this screen is
                    // reached; its box is unchecked again when the row is rebound.
                    if (appinfo.packageName.equals(mContext.getApplicationInfo().packageName)){
                        Toast.makeText(mContext, appinfo.loadLabel(hidepackageManager) + " cannot hidden", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Stored before the list change so the rebind below keeps the box checked.
                        Helper.hide_is_checked[position] = 1;
                        // Hiding removes the app from the shared visible list
                        for (int i=0;i<Helper.packages.size();i++) {
                            if (appinfo.packageName.equals(Helper.packages.get(i).packageName)) {
                                Helper.packages.remove(i);
                                Collections.sort(Helper.packages, new Comparator<ApplicationInfo>() {
                                    public int compare(ApplicationInfo a, ApplicationInfo b) {
                                        String first = a.loadLabel(hidepackageManager).toString();
                                        String second = b.loadLabel(hidepackageManager).toString();
                                        return first.compareTo(second);
                                    }
                                });
                            }
                        }
                        Toast.makeText(mContext, appinfo.loadLabel(hidepackageManager) + " is hidden", Toast.LENGTH_LONG).show();
                    }
                    // Rebinding redraws the checkbox from the stored state, so the box and
                    // hide_is_checked agree after the click.
                    notifyItemChanged(position);
                }
                else if(!hideRecyclerViewHolders.hideappCheckBox.isChecked()) {
                    // Unlike the checking path, the ad check here runs at once on the click's
                    // thread.
                    checkads();

                    // Stored as 0 before the own-app test, so even this app's row ends unchecked.
                    Helper.hide_is_checked[position] = 0;
                    ApplicationInfo appinfo =  appsList.get(position);
                    if (appinfo.packageName.equals(mContext.getApplicationInfo().packageName)){
                        Toast.makeText(mContext, appinfo.loadLabel(hidepackageManager) + " cannot hidden", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The app is appended, then the whole list is re-sorted by label with
                        // case-sensitive String.compareTo.
                        Helper.packages.add(appinfo);
                        Collections.sort(Helper.packages, new Comparator<ApplicationInfo>() {
                            public int compare(ApplicationInfo a, ApplicationInfo b) {
                                String first = a.loadLabel(hidepackageManager).toString();
                                String second = b.loadLabel(hidepackageManager).toString();
                                return first.compareTo(second);
                            }
                        });
                        Toast.makeText(mContext, appinfo.loadLabel(hidepackageManager) + " is now visible", Toast.LENGTH_LONG).show();
                    }
                    notifyItemChanged(position);
                }
           }
        });


    }


    /**
     * Shows the interstitial of the type named by Splashscreen.adtype only when ads are on and it
     * is already loaded; otherwise it does nothing and does not retry.
     */
    public void checkads(){
        if (Splashscreen.ads) {
            if (Splashscreen.adtype.equals("facebook")) {
                if (Splashscreen.interstitialAd.isAdLoaded()) {
                    Splashscreen.interstitialAd.show();
                }
            } else if (Splashscreen.adtype.equals("admob")) {
                if (Splashscreen.admobInterstitialAd.isLoaded()) {
                    Splashscreen.admobInterstitialAd.show();
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // Counts the full list given to the constructor, hidden apps included; hiding changes only
        // Helper.packages.
        return appsList.size();
    }
}
