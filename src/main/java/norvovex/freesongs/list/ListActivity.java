/*
 * Adapts the shared list screen to this app. It passes the NorvoVex ad unit IDs to the base setup
 * calls, opens VideoActivity for a chosen item, and picks the raw list resource by device
 * language.
 */
package norvovex.freesongs.list;

import android.content.Intent;

import norvovex.freesongs.NorvoVex;
import norvovex.freesongs.R;
import norvovex.freesongs.video.VideoActivity;

import java.io.InputStream;
import java.util.Locale;

public class ListActivity extends com.dalriro.list.ListActivity {

    @Override
    protected void showInterstitial(boolean inSplash) {
        // During the splash the custom interstitial call is used; otherwise the same ID goes to
        // setUpInterstitial.
        if(inSplash) {
            showCustomInterstitial(NorvoVex.ADMOB_INTERSTITIAL_ID);
        } else {
            setUpInterstitial(NorvoVex.ADMOB_INTERSTITIAL_ID);
        }
    }

    @Override
    protected Intent getVideoIntent(int position) {
        Intent intent = new Intent(this, VideoActivity.class);
        // Despite its name, the videoUrl extra carries the integer list position, not a URL
        // string.
        intent.putExtra("videoUrl", position);
        return intent;
    }

    @Override
    protected void setPostSplashView() {
        setUpView();
        setUpPublish(NorvoVex.ADMOB_BANNER_ID);
        setUpOpenedControl();
    }

    @Override
    protected InputStream getInputStream() {
        // Matches on the language code: a Spanish locale gives "es".
        String idiomaActual = Locale.getDefault().getLanguage();
        InputStream inputStream;
        // Any other language code, including an empty one, falls back to the song_birds resource.
        if(idiomaActual.equals("es"))
            inputStream = getResources().openRawResource(R.raw.sonidos_pajaros);
        else
            inputStream = getResources().openRawResource(R.raw.song_birds);
        return inputStream;
    }
}
