// Stand-in for the push ad SDK: the ad network is not reachable here, so no ad is ever available
// and the smart wall answers noAdAvailableListener, later on the main looper as the real SDK
// answers asynchronously (see README).
package com.quamezo.stpdrwryd175431;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Prm {

    private final AdListener mListener;

    public Prm(Activity activity, AdListener listener, boolean caching) {
        mListener = listener;
    }

    public void runSmartWalllAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.noAdAvailableListener();
            }
        });
    }
}
