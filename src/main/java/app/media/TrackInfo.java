package app.media;

import android.net.Uri;

/**
 * One track of the music library; duration is in seconds.
 */
public class TrackInfo {
    public String title;
    public String artist;
    /**
     * 215 for a track of 3:35, which TimeFormat.formatSeconds shows as "03:35".
     */
    public int duration;
    /**
     * Content uri the player opens.
     */
    public Uri uri;
}
