// Stand-in for the push ad SDK's listener: the ad network is not reachable here (see README).
package com.quamezo.stpdrwryd175431;

public interface AdListener {

    enum AdType {
        SMARTWALL
    }

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void onSDKIntegrationError(String message);

    void onAdError(String message);

    void onAdCached(AdType adType);

    void noAdAvailableListener();
}
