/*
 * Entries from the backend get identifier from the converter. The static builders turn any YouTube
 * id into its watch and thumbnail addresses, and the setters let a store link fill title, url and
 * url_img instead.
 */
package norvovex.freesongs.datamodel;

/**
 * One grid entry: a YouTube video from the backend, or a store link turned into an entry.
 */
public class Video {

    private String title;
    private String url;
    private String url_img;
    private String identifier;

    public static String buildUrl(String identifier) {
        return "https://www.youtube.com/watch?v=" + identifier;
    }

    /**
     * Both builders append the id as it is, without any encoding.
     */
    public static String buildImgUrl(String identifier) {
        return "https://img.youtube.com/vi/" + identifier + "/0.jpg";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getIdentifier() {
        return identifier;
    }
}
