// Stand-in for Facebook Audience Network's banner AdView: the ad network can't be reached here, so
// it is a grey strip of the banner's height that only logs the request.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setBackgroundColor(0xFFBDBDBD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (adSize.height * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    public void loadAd() {
        Log.i("AdView", "banner " + placementId + " (height " + adSize.height + ") would load now");
    }
}
