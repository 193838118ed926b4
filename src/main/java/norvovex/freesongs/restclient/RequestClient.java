/*
 * Each call builds a fresh Retrofit adapter and service. The endpoint is read through the
 * application instance, which must already exist.
 */
package norvovex.freesongs.restclient;

import norvovex.freesongs.BirdSoundsApplication;
import norvovex.freesongs.R;

import retrofit.RestAdapter;

/**
 * The backend's REST client. Its address is the backend_url string.
 */
public class RequestClient {

    public static ApiService getApiService() {
        return new RestAdapter.Builder()
                .setEndpoint(BirdSoundsApplication.getInstance().getString(R.string.backend_url))
                .build()
                .create(ApiService.class);
    }
}
