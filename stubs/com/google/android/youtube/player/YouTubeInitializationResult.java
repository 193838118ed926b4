// Stand-in for the YouTube player API's initialization result (see README).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one result exists here, unlike the library's enum, which lists many.
     */
    SERVICE_MISSING
}
