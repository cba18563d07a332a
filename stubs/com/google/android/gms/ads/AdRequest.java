// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here. It only carries a
// request from the Builder to loadAd, which loads nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
