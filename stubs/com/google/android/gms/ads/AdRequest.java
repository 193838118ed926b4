// Stand-in for Google Mobile Ads' AdRequest: the ad service is not reachable here (see README).
package com.google.android.gms.ads;

public class AdRequest {

    /** The answer of a request that the ad service did not fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
