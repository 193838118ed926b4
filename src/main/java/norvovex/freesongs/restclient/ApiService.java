/*
 * Declares the backend's one call: GET /videos with app and lang query values, answered
 * asynchronously through the callback.
 */
package norvovex.freesongs.restclient;

import norvovex.freesongs.datamodel.VideoResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {

    @GET("/videos")
    void getVideos(@Query("app") String appName, @Query("lang") String language,
                   Callback<VideoResponse> callback);
}
