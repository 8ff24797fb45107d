package app.control.center.widgets.music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import app.media.TrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's music library, read once from MediaStore, and the one MediaPlayer playing it.
 */
public class MusicPlayer {

    /**
     * playCurrent and the completion callback call these without a null check, so set the listener
     * before the first play.
     */
    public interface Listener {
        void onPlay();

        void onPause();

        void onTrackChanged();
    }

    public Context context;
    public List<TrackInfo> tracks = new ArrayList<>();
    /**
     * Starts at 0, the first row the query returned; next keeps it within 0 to size - 1.
     */
    public int currentIndex;
    /**
     * Null until the first track plays.
     */
    public MediaPlayer player;
    public Listener listener;

    public MusicPlayer(Context context) {
        this.context = context;
        Cursor cursor = null;
        // A missing provider or permission leaves the library empty.
        try {
            // Only rows flagged as music. The column indices 0 to 3 read below follow this
            // projection's order.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            TrackInfo track = new TrackInfo();
            track.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            track.title = cursor.getString(1);
            track.artist = cursor.getString(2);
            // MediaStore gives milliseconds.
            track.duration = cursor.getInt(3) / 1000;
            tracks.add(track);
        }
        cursor.close();
    }

    public boolean isLoaded() {
        return !tracks.isEmpty();
    }

    public TrackInfo getTrack() {
        // Also covers an empty library, where index 0 is already out of range.
        if (currentIndex < 0 || currentIndex >= tracks.size()) {
            return null;
        }
        return tracks.get(currentIndex);
    }

    /**
     * Replaces the old player with a new one on the current track, then reports the track change
     * and play.
     */
    public void playCurrent() {
        // Releasing frees the old player before it is replaced; otherwise each track change would
        // leave a player holding its resources.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        // A finished track is reported as a pause, so the controls show "play" again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.onPause();
            }
        });
        try {
            player.setDataSource(context, getTrack().uri);
            // prepare blocks until the source is ready, so start below plays at once.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A source that fails to open is only logged; the listener still hears a track change and
        // a play.
        listener.onTrackChanged();
        listener.onPlay();
    }

    /**
     * Plays the following track, wrapping from the last to the first.
     */
    public void next() {
        if (!isLoaded()) {
            return;
        }
        // With 3 tracks, index 2 wraps to 0.
        currentIndex = (currentIndex + 1) % tracks.size();
        playCurrent();
    }
}
