/*
 * Holds one grid cell's views, the app-name TextView and circular app-icon image, found once per
 * cell so binding code can set them without further lookups.
 */
package com.melbetix.hideapps;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecyclerViewHolders extends RecyclerView.ViewHolder {
    public TextView appName;
    public CircleImageView appIcon;



    public RecyclerViewHolders(final View itemView) {
        super(itemView);
        appName = itemView.findViewById(R.id.app_name);
        appIcon = itemView.findViewById(R.id.app_icon);


    }
}
