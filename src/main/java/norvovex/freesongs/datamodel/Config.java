/*
 * Mutable holder for the ad and link switches and the ad unit IDs. GridActivity overwrites every
 * field from the server response, and the pager hands the same instance to each GridFragment,
 * which reads showLinks.
 */
package norvovex.freesongs.datamodel;

public class Config {

    /**
     * The defaults show every ad and the links, so they apply until a response has been applied.
     */
    private boolean showSplashAd=true;
    private boolean showListAd=true;
    private boolean showBannerAd=true;
    /**
     * Set to 0 when list ads are off, otherwise to the number the server sends.
     */
    private int listAdViews=1;
    private boolean showLinks=true;
    /**
     * The three IDs stay null when the server sends none; GridActivity then falls back to string
     * resources for the interstitial and app IDs.
     */
    private String banner;
    private String intersticial;
    private String app;

    public int getListAdViews() {
        return listAdViews;
    }

    public void setListAdViews(int listAdViews) {
        this.listAdViews = listAdViews;
    }

    public boolean isShowListAd() {
        return showListAd;
    }

    public void setShowListAd(boolean showListAd) {
        this.showListAd = showListAd;
    }

    public boolean isShowSplashAd() {
        return showSplashAd;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

    public boolean isShowLinks() {
        return showLinks;
    }

    public void setShowLinks(boolean showLinks) {
        this.showLinks = showLinks;
    }

    public boolean isShowBannerAd() {
        return showBannerAd;
    }

    public void setShowBannerAd(boolean showBannerAd) {
        this.showBannerAd = showBannerAd;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntersticial() {
        return intersticial;
    }

    public void setIntersticial(String intersticial) {
        this.intersticial = intersticial;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
