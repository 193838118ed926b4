/*
 * Stores each constructed instance in a static field so both static getters can return it. They
 * return null before the constructor runs and the most recently constructed instance afterward.
 */
package norvovex.freesongs;

import com.dalriro.VideoLibraryApplication;

public class NorvoVex extends VideoLibraryApplication {

    protected static NorvoVex instancia;
    public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";

    public static VideoLibraryApplication getInstance() {
        return getNorvoVexInstance();
    }

    public NorvoVex(){
        instancia = this;
    }

    public static NorvoVex getNorvoVexInstance() {
        return instancia;
    }
}
