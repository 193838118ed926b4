/*
 * Subclasses set mConfig and mInterstitialAd. loadBannerAd reads the config to decide on and
 * configure the banner, and overrideTransition applies the slide animations.
 */
package norvovex.freesongs.util.view;

import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Config;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the grid: its ad settings, its interstitial, the banner and the slide transition.
 */
public class BaseActivity extends AppCompatActivity {

    protected Config mConfig;
    protected InterstitialAd mInterstitialAd;

    protected void overrideTransition() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Needs bannerLayout in the content view. A null banner id falls back to the resource id.
     */
    protected void loadBannerAd() {
        // mConfig must be set before this call; with banners off, nothing is added to the layout.
        if (!mConfig.isShowBannerAd()) {
            return;
        }
        String bannerId = mConfig.getBanner();
        if (bannerId == null) bannerId = getString(R.string.admob_banner);

        // The view is built in code, given its unit id and size, and attached before loadAd, so
        // the ad has a place to appear.
        AdView adView = new AdView(this);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(AdSize.BANNER);
        ((LinearLayout) findViewById(R.id.bannerLayout)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
