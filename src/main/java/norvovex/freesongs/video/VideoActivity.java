/*
 * Gives the shared video screen this app's banner and interstitial ad unit IDs, both taken from
 * NorvoVex.
 */
package norvovex.freesongs.video;

import norvovex.freesongs.NorvoVex;

public class VideoActivity extends com.dalriro.video.VideoActivity {

    @Override
    protected void showAdmobBanner() {
        setUpPublish(NorvoVex.ADMOB_BANNER_ID);
    }

    @Override
    protected String getAdmobInterstitialId() {
        return NorvoVex.ADMOB_INTERSTITIAL_ID;
    }
}
