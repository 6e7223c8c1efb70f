// Stand-in for Google Mobile Ads' AdRequest: the ad network can't be reached here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
