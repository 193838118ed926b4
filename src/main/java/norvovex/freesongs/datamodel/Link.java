/*
 * Has only getters: the snake_case fields match the backend's JSON keys and are filled by the
 * response converter, not by app code.
 */
package norvovex.freesongs.datamodel;

/**
 * A store link from the backend: another app, shown as a grid entry.
 */
public class Link {

    private String title;
    private String url_img;
    private String package_name;

    public String getTitle() {
        return title;
    }

    public String getUrl_img() {
        return url_img;
    }

    public String getPackage_name() {
        return package_name;
    }
}
