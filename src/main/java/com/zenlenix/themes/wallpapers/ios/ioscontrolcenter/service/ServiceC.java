/*
 * Runs a floating control center as an overlay window. onCreate starts in the foreground with a
 * notification on Android O and later, and starts a blur task on its own thread. It then adds the
 * inflated layout as a small window in the top-end corner and builds three hidden panels inside
 * the container: brightness and volume sliders and a music panel. A touch on the touch area grows
 * the window to full screen. Later touches on the container tint, refresh or collapse it, or
 * switch back to the tiles, and long presses swap the tiles for a panel. Music player callbacks
 * come back here and update the panel and the tile.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.custom.ViewAction;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.custom.ViewBg;

import app.control.center.widgets.music.MusicPlayer;
import app.media.TrackInfo;
import app.controlcenter.tiles.LongPressListener;
import app.controlcenter.tiles.MusicPanel;
import app.controlcenter.tiles.VerticalSlider;
import wallpaper.blur.BlurResultHandler;
import wallpaper.blur.BlurWallpaperTask;

public class ServiceC extends Service implements ViewAction.ActionListener, LongPressListener, MusicPlayer.Listener {

    public ViewBg background;
    public View rootView;
    public WindowManager windowManager;
    public LayoutParams layoutParams;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN on the container. From the third
     * move the tint follows the drag, and four or fewer moves at release count as a tap.
     */
    public int moveCount;
    /**
     * Y of the last ACTION_DOWN in container coordinates; each drag distance is measured from it.
     */
    public int touchStartY;
    public ViewAction actionView;
    /**
     * Makes sure the root view is added to the window manager once and removed once.
     */
    public boolean viewAdded;
    public RelativeLayout container;
    /**
     * Window size while collapsed, read from dimension resources; restoreSize puts the window back
     * to this size.
     */
    public int collapsedHeight;
    public int collapsedWidth;
    public VerticalSlider brightnessView;
    public VerticalSlider volumeView;
    public MusicPanel musicPanel;
    public MusicPlayer musicPlayer;
    public View touchArea;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPreviousTrack() {
        // Step back to the previous track, wrapping around to the last one
        if (musicPlayer.isLoaded()) {
            // Example: with 5 tracks at index 0, the index drops to -1 and wraps to 4.
            musicPlayer.currentIndex--;
            if (musicPlayer.currentIndex < 0) {
                musicPlayer.currentIndex = musicPlayer.tracks.size() - 1;
            }
            musicPlayer.playCurrent();
        }
    }


    public int getPlaybackSeconds() {
        MediaPlayer player = musicPlayer.player;
        // Whole seconds, cut off by integer division: 61500 ms gives 61. Without a player the
        // result is 0.
        return player == null ? 0 : player.getCurrentPosition() / 1000;
    }

    public void seekPlayback(int seconds) {
        MediaPlayer player = musicPlayer.player;
        if (player != null) {
            player.seekTo(seconds * 1000);
        }
    }

    @Override
    public void onPlayPause() {
        if (!musicPlayer.isLoaded()) {
            return;
        }
        // A live player is toggled and the listener is told. With no player object yet,
        // playCurrent is asked to start the current track instead.
        MediaPlayer player = musicPlayer.player;
        if (player != null && player.isPlaying()) {
            player.pause();
            // The listener is this service, set in onCreate, so this call ends in onPause below,
            // which refreshes the panel and the tile.
            musicPlayer.listener.onPause();
        } else if (player != null) {
            player.start();
            musicPlayer.listener.onPlay();
        } else {
            musicPlayer.playCurrent();
        }
    }

    @Override
    public void onPlay() {
        musicPanel.setPlaying(musicPlayer.player.isPlaying());
        actionView.getMusicTile().setPlaybackState(musicPlayer.isLoaded(), musicPlayer.player.isPlaying());
    }

    @Override
    public void onPause() {
        musicPanel.setPlaying(musicPlayer.player.isPlaying());
        actionView.getMusicTile().setPlaybackState(musicPlayer.isLoaded(), musicPlayer.player.isPlaying());
    }

    @Override
    public void onTrackChanged() {
        musicPanel.bindTrack(musicPlayer.getTrack());
        actionView.getMusicTile().setPlaybackState(musicPlayer.isLoaded(), musicPlayer.player.isPlaying());
        TrackInfo track = musicPlayer.getTrack();
        // With no track, the tile falls back to the label Music and an empty artist line.
        if (track != null) {
            actionView.getMusicTile().setTexts(track.title, track.artist);
        } else {
            actionView.getMusicTile().setTexts("Music", "");
        }
    }

    @Override
    public void next() {
        musicPlayer.next();
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public void onCreate() {
        super.onCreate();
        musicPlayer = new MusicPlayer(this);
        // The player reports back through this service's onPlay, onPause and onTrackChanged.
        musicPlayer.listener = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification goes on the channel that createChannel registers, because the
            // O-level Builder needs a channel id.
            Notification notification = new Builder(this, createChannel())
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(1, notification);
        }
        // The Handler is built on the thread that runs onCreate, the main thread, so anything the
        // task posts to it reaches BlurResultHandler there.
        Handler handler = new Handler(new BlurResultHandler(this));
        new Thread(new BlurWallpaperTask(this, handler)).start();
        collapsedWidth = (int) getResources().getDimension(R.dimen.width_noti);
        collapsedHeight = (int) getResources().getDimension(R.dimen.height_noti);
        // Inflated without a parent because it becomes the root of its own overlay window.
        rootView = LayoutInflater.from(this).inflate(R.layout.service_layout, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.width = collapsedWidth;
        layoutParams.height = collapsedHeight;
        // TYPE_APPLICATION_OVERLAY is the overlay type for apps from Android O; older versions use
        // TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE leaves key input with the app behind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags = LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | LayoutParams.FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Anchored to the top-end corner, so in a left-to-right layout the collapsed window sits
        // at the top right.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        if (!viewAdded) {
            viewAdded = true;
            windowManager.addView(rootView, layoutParams);
        }
        background = rootView.findViewById(R.id.v_bg);
        actionView = rootView.findViewById(R.id.v_action);
        actionView.setActionResult(this);
        container =  rootView.findViewById(R.id.v);
        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = (int) event.getY();
                        moveCount =0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveCount++;
                        // The first two moves are ignored, so a tap with a little jitter does not
                        // tint. From the third move the tint follows the distance from
                        // touchStartY.
                        if (moveCount > 2) {
                            //scrolling
                            int diff = (int) (event.getY() - touchStartY);
                            actionView.setPanelTint(diff);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: six moves that end 80 px below the start refresh the tiles, and
                        // ending above the start collapses. Ending exactly at the start does
                        // nothing. Four or fewer moves count as a tap that toggles between the
                        // tile grid and collapsed.
                        if (moveCount > 4) {
                            //long move
                            int diff = (int) (event.getY() - touchStartY);
                            if (diff > 0) {
                                actionView.refreshViews();
                            } else if (diff < 0) {
                                collapse();
                            }
                        } else {
                            //click
                            if (actionView.getVisibility() == View.VISIBLE) {
                                collapse();
                            } else {
                                showControls();
                            }
                        }
                        break;
                }
                // Returning true consumes the down event, which is what lets this listener receive
                // the later move and up events of the same gesture.
                return true;
            }
        });
        touchArea = rootView.findViewById(R.id.v_touch);
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch on the collapsed strip grows the window to full screen before
                        // the finger moves at all.
                        expand();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        actionView.setPanelAlpha((int) event.getRawY());
                        // The container fades in only once, the first time the finger reaches 20
                        // px or more from the top of the screen while the container is hidden.
                        if (event.getRawY() >= 20) {
                            if (container.getVisibility() == View.GONE) {
                                container.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, android.R.anim.fade_in));
                                container.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        actionView.refreshViews();
                        // If the finger never got that far, the container stayed hidden, so the
                        // window shrinks back to the collapsed strip.
                        if (container.getVisibility() == View.GONE) {
                            restoreSize();
                        }
                        break;
                }
                return true;
            }
        });
        // Slider size is 36% of the screen width by 50% of its height; on 1080 x 2340 that is 388
        // x 1170 px after integer division.
        int w = getResources().getDisplayMetrics().widthPixels * 36 / 100;
        int h = getResources().getDisplayMetrics().heightPixels * 50 / 100;
        brightnessView = new VerticalSlider(this);
        brightnessView.setLongPressListener(this);
        // Ids 700 and 701 are how onValueChanged tells the two sliders apart.
        brightnessView.setId(700);
        brightnessView.span = 7;
        int[] iconIds = {R.drawable.ic_sun_0, R.drawable.ic_sun_1, R.drawable.ic_sun_2};
        brightnessView.setIcons(iconIds);
        brightnessView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(brightnessView, params);
        volumeView = new VerticalSlider(this);
        volumeView.setLongPressListener(this);
        volumeView.setId(701);
        volumeView.span = 7;
        iconIds = new int[]{R.drawable.ic_volum_0, R.drawable.ic_volum_1, R.drawable.ic_volum_2, R.drawable.ic_volum_3};
        volumeView.setIcons(iconIds);
        volumeView.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(volumeView, params);
        musicPanel = new MusicPanel(this);
        musicPanel.setServiceC(this);
        musicPanel.setId(702);
        musicPanel.span = 7;
        musicPanel.setVisibility(View.GONE);
        // The music panel is 85.6% of the screen width, and its height keeps a 285:337 ratio. With
        // a width of 1080 px, w is 924 and h is 924 * 337 / 285 = 1092.
        w = (int) (getResources().getDisplayMetrics().widthPixels * 85.6 / 100);
        musicPanel.buildLayout(w);
        h = w * 337 / 285;
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(musicPanel, params);
    }

    @Override
    public void onDestroy() {
        // The flag check keeps the view from being removed twice.
        if (viewAdded) {
            viewAdded = false;
            windowManager.removeView(rootView);
        }
        actionView.stopListening();
        // The music stops with the service: the panel's ticker ends and the player is released.
        musicPanel.handler.removeCallbacks(musicPanel.progressUpdater);
        if (musicPlayer.player != null) {
            musicPlayer.player.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        boolean isOpen = preferences.getBoolean("open", true);
        // Each start clears the touch area's background and applies the current layout params
        // again. START_STICKY asks the system to recreate the service after it is killed.
        touchArea.setBackgroundColor(Color.TRANSPARENT);
        windowManager.updateViewLayout(rootView, layoutParams);
        return START_STICKY;
    }

    @Override
    public void onRefresh() {
        collapse();
    }

    @Override
    public void onLongAction(View view) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(100);
        }
        // View ids 17, 18 and 13 select the brightness, volume and music panels, and each panel is
        // given its current value before it appears. Any other id only vibrates.
        switch (view.getId()) {
            case 17:
                brightnessView.setValue(actionView.getBri());
                showPanel(brightnessView);
                break;
            case 18:
                volumeView.setValue(actionView.getVol());
                showPanel(volumeView);
                break;
            case 13:
                musicPanel.setVolume(actionView.getVol());
                musicPanel.bindTrack(musicPlayer.getTrack());
                showPanel(musicPanel);
                break;
        }
    }

    /**
     * Swaps the tile grid for one panel; showControls does the reverse.
     */
    public final void showPanel(View panel) {
        actionView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        actionView.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    @Override
    public void onLong(View view) {

    }

    @Override
    public void onValueChanged(int id, int value) {
        // Slider 700 is brightness, and any other id is treated as volume. The value goes to the
        // tile grid under tile id 17 or 18, the same ids onLongAction switches on.
        if (id == 700) {
            actionView.onValueChanged(17, value);
            actionView.setBri(value);
        } else {
            actionView.onValueChanged(18, value);
            actionView.setVol(value);
        }
    }

    public void expand() {
        // MATCH_PARENT in both directions turns the corner strip into a full-screen window. Each
        // expand starts from the tile grid with all three panels hidden.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        windowManager.updateViewLayout(rootView, layoutParams);
        actionView.setVisibility(View.VISIBLE);
        brightnessView.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        musicPanel.setVisibility(View.GONE);
        // syncState reads every tile's state, the battery level included, at each pull.
        actionView.syncState();
        actionView.updateNightButton();
        background.setVisibility(View.VISIBLE);

    }

    /**
     * The container is hidden right away while its fade-out plays. restoreSize runs only when the
     * animation ends, so the window keeps full size until then.
     */
    public void collapse() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                restoreSize();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(anim);
        container.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final synchronized String createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "fake location ";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel("i channel", name, importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return "i channel";

    }

    /**
     * Brings back the tile grid and fades out whichever panel is showing; a panel that is already
     * hidden is skipped.
     */
    public void showControls() {
        actionView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        actionView.setVisibility(View.VISIBLE);
        if (brightnessView.getVisibility() == View.VISIBLE) {
            brightnessView.setVisibility(View.GONE);
            brightnessView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        }
        if (volumeView.getVisibility() == View.VISIBLE) {
            volumeView.setVisibility(View.GONE);
            volumeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        }
        if (musicPanel.getVisibility() == View.VISIBLE) {
            musicPanel.setVisibility(View.GONE);
            musicPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        }
    }

    public void restoreSize() {
        // Back to the collapsed corner size; the background image is hidden along with the large
        // window.
        layoutParams.width = collapsedWidth;
        layoutParams.height = collapsedHeight;
        windowManager.updateViewLayout(rootView, layoutParams);
        background.setVisibility(View.GONE);
    }
}
