// Stand-in for Google Mobile Ads' AdSize: the ad service is not reachable here (see README).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * BANNER carries no size here, unlike the library's, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
