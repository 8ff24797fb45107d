/*
 * Checks the music tile and the larger music panel of ServiceC against a fake media library.
 * MediaProvider answers every media-store query with the rows a test adds, and library registers
 * each row's content URI with ShadowMediaPlayer so the service's MediaPlayer can load it. The
 * tests then drive play, next, previous, seek, volume, track completion and teardown through
 * synthetic touches. They read the results from view text and from the resource ids of the icons
 * shown.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenlenix.themes.wallpapers.ios.R;

import app.controlcenter.tiles.MusicControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The music tile and the big music panel play the device's music library. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** The device's media provider, holding the rows a test gives it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The column order fixes the layout of each track array: id as a Long, then title, artist,
         * and duration in ms as an Integer.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "title", "artist", "duration"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this same cursor, whatever the URI, projection, selection or order.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers the provider under the media store's authority. For each track it adds the row and
     * tells ShadowMediaPlayer that the track's URI exists, with the given duration and no
     * preparation delay. Called with no arguments, it leaves the library empty. track[0] must be a
     * Long and track[3] an Integer, or the casts throw.
     */
    private static void library(Object[]... tracks) {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (Object[] track : tracks) {
            provider.rows.addRow(track);
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (Long) track[0]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                    new ShadowMediaPlayer.MediaInfo((Integer) track[3], 0));
        }
    }

    /**
     * Returns the resource id the view's current drawable was created from, so icons can be
     * compared with R.drawable values.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tileAndBigPanelPlayTheLibrary() {
        library(new Object[]{1L, "First", "Ann", 180000}, new Object[]{2L, "Second", "Bob", 200000});
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        MusicControlView tile = service.actionView.musicTile;
        // Play starts the first row and switches the button to the pause icon.
        Panel.tap(tile.playButton);
        assertEquals("First", tile.titleView.getText().toString());
        assertEquals("Ann", tile.artistView.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(tile.playButton));
        Panel.tap(tile.nextButton);
        assertEquals("Second", tile.titleView.getText().toString());
        // With two tracks, next from the second wraps to the first, and previous from the first
        // wraps to the last.
        Panel.tap(tile.nextButton);
        assertEquals("First", tile.titleView.getText().toString());
        Panel.tap(tile.prevButton);
        assertEquals("Second", tile.titleView.getText().toString());
        Panel.tap(tile.playButton);
        assertEquals(R.drawable.ic_play, icon(tile.playButton));

        // A short tap on the tile leaves the big panel hidden; holding for 800 ms before release
        // opens it on the current track.
        Panel.tap(tile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, service.musicPanel.getVisibility());
        Panel.touch(tile, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Panel.touch(tile, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, service.musicPanel.getVisibility());
        assertEquals("Second", service.musicPanel.titleText.getText().toString());
        // 200000 ms is 3 min 20 s, shown as 03:20.
        assertEquals("03:20", service.musicPanel.durationText.getText().toString());
        int width = service.musicPanel.progressSeek.getWidth();
        // Touching the middle of the progress bar seeks to half of 200000, that is 100000 ms.
        Panel.touch(service.musicPanel.progressSeek, MotionEvent.ACTION_DOWN, width / 2f, 5);
        Panel.touch(service.musicPanel.progressSeek, MotionEvent.ACTION_UP, width / 2f, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(100000, service.musicPlayer.player.getCurrentPosition());
        width = service.musicPanel.volumeSeek.getWidth();
        // Touching the right end of the volume bar sets the music stream to its maximum.
        Panel.touch(service.musicPanel.volumeSeek, MotionEvent.ACTION_DOWN, width, 5);
        Panel.touch(service.musicPanel.volumeSeek, MotionEvent.ACTION_UP, width, 5);
        AudioManager audio = service.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Clicking view 909 of the panel while on Second moves playback to First and leaves it
        // playing.
        service.musicPanel.findViewById(909).performClick();
        assertEquals("First", service.musicPanel.titleText.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(service.musicPanel.playButton));
    }

    @Test
    public void aFinishedTrackShowsPlayAndStoppingTheServiceReleasesThePlayer() {
        // A 3000 ms track finishes within the 4 s of looper time, after which both the tile's and
        // the panel's play buttons show the play icon again.
        library(new Object[]{1L, "First", "Ann", 3000});
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        MusicControlView tile = service.actionView.musicTile;
        Panel.tap(tile.playButton);
        assertEquals(R.drawable.ic_pause, icon(tile.playButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.ic_play, icon(tile.playButton));
        assertEquals(R.drawable.ic_play, icon(service.musicPanel.playButton));

        Panel.tap(tile.playButton);
        assertEquals(R.drawable.ic_pause, icon(tile.playButton));
        // The player is captured before onDestroy so its state can still be read. Destroying the
        // service releases it and removes the pending progress updates.
        MediaPlayer player = service.musicPlayer.player;
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(service.musicPanel.handler.hasCallbacks(service.musicPanel.progressUpdater));
    }

    @Test
    public void emptyLibraryShowsMusicAndPlaysNothing() {
        // With an empty library the controls do nothing: the title keeps its default text, next is
        // dimmed to half alpha, and no MediaPlayer is ever created.
        library();
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        MusicControlView tile = service.actionView.musicTile;
        Panel.tap(tile.playButton);
        Panel.tap(tile.nextButton);
        Panel.tap(tile.prevButton);
        assertEquals("Music", tile.titleView.getText().toString());
        assertEquals(0.5f, tile.nextButton.getAlpha(), 0);
        assertEquals(R.drawable.ic_play, icon(tile.playButton));
        assertNull(service.musicPlayer.player);
    }
}
