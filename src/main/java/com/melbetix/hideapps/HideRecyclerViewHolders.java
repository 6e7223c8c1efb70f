/*
 * Holds the name text, icon and checkbox of one hide_list_row view, found once per row so
 * HideImageAdapter's bind step can set them without searching the layout again.
 */
package com.melbetix.hideapps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HideRecyclerViewHolders extends RecyclerView.ViewHolder  {
    public TextView hideappName;
    public ImageView hideappIcon;
    public CheckBox hideappCheckBox;

    public HideRecyclerViewHolders(View itemView) {
        super(itemView);
        hideappName = itemView.findViewById(R.id.hideAppName);
        hideappIcon = itemView.findViewById(R.id.hideAppIcon);
        hideappCheckBox=itemView.findViewById(R.id.hideCheck);

    }
}
