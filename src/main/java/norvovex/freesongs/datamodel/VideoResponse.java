/*
 * Filled from the getVideos JSON and only read afterwards. Keys the backend omits leave the lists
 * null, the ints zero and the ids null.
 */
package norvovex.freesongs.datamodel;

import java.util.List;

/**
 * The backend's answer to getVideos: the videos, the store links and the ad settings.
 */
public class VideoResponse {

    private List<Video> items;
    private List<Link> link;
    /**
     * Kept as the raw ints from the JSON; nothing here interprets them.
     */
    private int is_link;
    private int first_ad;
    private int banner_ad;
    private int ad_video;
    private String banner_id;
    private String interstitial_id;
    private String admob_id;

    public List<Video> getItems() {
        return items;
    }

    public List<Link> getLink() {
        return link;
    }

    public int getIs_link() {
        return is_link;
    }

    public int getFirst_ad() {
        return first_ad;
    }

    public int getBanner_ad() {
        return banner_ad;
    }

    public int getAd_video() {
        return ad_video;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }

    public String getAdmob_id() {
        return admob_id;
    }
}
