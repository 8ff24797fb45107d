/*
 * A media-control card. buildLayout creates every child view from a given width, and bindTrack
 * fills in title, artist and duration. setPlaying starts or stops a once-per-second loop that
 * copies the service's playback position into the progress bar and its label. Buttons and user
 * drags on the seek bars call the ServiceC given to setServiceC. Views exist only after
 * buildLayout, and the loop, buttons and bars use the service, so the code needs buildLayout and
 * setServiceC before the other setters.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.TrackInfo;
import app.util.TimeFormat;
import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceC;

public class MusicPanel extends AnimatedPanel implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public TextView artistText;
    public ImageView playButton;
    public SeekBar progressSeek;
    public TextView titleText;
    public SeekBar volumeSeek;
    public ServiceC service;
    public TextView positionText, durationText;

    /**
     * Position label and progress are reset first, so any bind starts at zero. The progress
     * maximum becomes the track duration, which puts the bar in the same units as
     * getPlaybackSeconds and seekPlayback.
     */
    public void bindTrack(TrackInfo trackInfo) {
        positionText.setText("00:00");
        progressSeek.setProgress(0);
        // With no track the labels fall back to placeholders and the progress maximum keeps its
        // previous value.
        if (trackInfo == null) {
            titleText.setText("Music");
            artistText.setText("");
            durationText.setText("00:00");
            return;
        }
        if (trackInfo.title != null) {
            titleText.setText("" + trackInfo.title);
        } else {
            titleText.setText("unknown");
        }
        if (trackInfo.artist != null) {
            artistText.setText("" + trackInfo.artist);
        } else {
            artistText.setText("unknown");
        }
        durationText.setText(TimeFormat.formatSeconds(trackInfo.duration));
        progressSeek.setMax(trackInfo.duration);
    }

    public Handler handler;

    public MusicPanel(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_black);
        // Created without a looper argument, the handler posts to the looper of the thread that
        // builds the panel, and the updater runs there.
        handler = new Handler();
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The next run is scheduled before the position is read. The loop therefore repeats
            // every 1000 ms until removeCallbacks in setPlaying cancels it.
            handler.postDelayed(this, 1000);
            positionText.setText(TimeFormat.formatSeconds(service.getPlaybackSeconds()));
            progressSeek.setProgress(service.getPlaybackSeconds());
        }
    };

    public void setPlaying(boolean playing) {
        if (playing) {
            // Removing pending callbacks first keeps a single update loop when setPlaying(true) is
            // called more than once. The post queues the first update on the handler's thread.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
            playButton.setImageResource(R.drawable.ic_pause);
        } else {
            handler.removeCallbacks(progressUpdater);
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    @SuppressLint("ResourceType")
    public void buildLayout(int w) {
        // h follows a 285 by 337 proportion and is used only for the bottom margin of the volume
        // row. For w 570, h is 674 and that margin is 39.
        int h = (w * 337) / 285;
        RelativeLayout.LayoutParams params;
        // For w 570 the artwork margin x is 42 and the artwork square side y is 108 pixels.
        int x = (int) (w * 7.4f / 100.0f);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.bg_while);
        // Ids 900 to 910 link the RelativeLayout rules to their anchors and let onClick and
        // onProgressChanged tell controls apart. They must stay distinct within the panel.
        imageView.setId(900);
        imageView.setImageResource(R.mipmap.ic_launcher);
        int y = (w * 19) / 100;
        params = new RelativeLayout.LayoutParams(y, y);
        params.setMargins(x, x, (int) (w * 3.9f / 100.0f), x);
        int v = (int) (w * 4.9d / 100.0d);
        imageView.setPadding(v, v, v, v);
        addView(imageView, params);
        artistText = new TextView(getContext());
        artistText.setId(901);
        artistText.setTextColor(Color.parseColor("#9FF1F1F1"));
        artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistText.setText("");
        artistText.setSingleLine();
        artistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        y = (w * 21) / 100;
        // The same right margin, 21% of w, is applied to both the artist and the title labels.
        params.setMargins(0, 0, y, 0);
        params.addRule(RelativeLayout.RIGHT_OF, 900);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 900);
        addView(artistText, params);
        titleText = new TextView(getContext());
        titleText.setId(902);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setText("Music");
        titleText.setSingleLine();
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title sits directly above the artist label, to the right of the artwork. The
        // negative bottom margin pulls the two lines closer together.
        params.setMargins(0, 0, y, -5);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, 900);
        params.addRule(RelativeLayout.ABOVE, 901);
        addView(titleText, params);
        TextView deviceText = new TextView(getContext());
        deviceText.setTextColor(Color.parseColor("#9CF1F1F1"));
        deviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        deviceText.setText("myPhone");
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, 900);
        // The device label stacks above the title, giving three lines beside the artwork.
        params.addRule(RelativeLayout.ABOVE, 902);
        addView(deviceText, params);
        View viewLine = new View(getContext());
        viewLine.setId(903);
        viewLine.setBackgroundColor(Color.parseColor("#36FFFFFF"));
        // A 2-pixel divider under the artwork. The progress bar and the button container are both
        // anchored below it through id 903.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        params.addRule(RelativeLayout.BELOW, 900);
        addView(viewLine, params);
        // y is reused as the side of the two volume icons, one eleventh of w.
        y = w / 11;
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The volume row is pinned to the bottom. Its seek bar gets zero width and weight 1, so it
        // takes all the space between the two icons.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v = (int) (w * 6.7d / 100.0d);
        params.setMargins(v, 0, v, (int) (h * 5.8d / 100.0d));
        addView(ll, params);
        ImageView volumeDownIcon = new ImageView(getContext());
        volumeDownIcon.setId(904);
        volumeDownIcon.setImageResource(R.drawable.ic_volume_down_black_24dp);
        ll.addView(volumeDownIcon, new LinearLayout.LayoutParams(y, y));
        volumeSeek = new SeekBar(getContext());
        volumeSeek.setId(906);
        volumeSeek.setOnSeekBarChangeListener(this);
        volumeSeek.setMax(100);

        // setSplitTrack exists only from API 21 onward, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            volumeSeek.setSplitTrack(false);
        }

        volumeSeek.setThumb(getResources().getDrawable(R.drawable.thumb_volume));
        volumeSeek.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        ll.addView(volumeSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        imageView = new ImageView(getContext());
        imageView.setId(905);
        imageView.setImageResource(R.drawable.ic_volume_up_black_24dp);
        ll.addView(imageView, new LinearLayout.LayoutParams(y, y));
        progressSeek = new SeekBar(getContext());
        progressSeek.setId(907);
        progressSeek.setOnSeekBarChangeListener(this);
        // This maximum is temporary; bindTrack replaces it with the track duration.
        progressSeek.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressSeek.setSplitTrack(false);
        }
        progressSeek.setThumb(getResources().getDrawable(R.drawable.thumb_time));
        progressSeek.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 903);
        x = (w * 7) / 100;
        params.setMargins(x, x, x, 0);
        addView(progressSeek, params);
        positionText = new TextView(getContext());
        positionText.setTextColor(Color.parseColor("#5DFFFFFF"));
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        positionText.setText("00:00");
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        x = (w * 5) / 100;
        params.setMargins(x, 0, 0, 0);
        // The position label sits under the left end of the progress bar and the duration label
        // under its right end, each inset by 5% of w.
        params.addRule(RelativeLayout.BELOW, 907);
        params.addRule(RelativeLayout.ALIGN_LEFT, 907);
        addView(positionText, params);
        durationText = new TextView(getContext());
        durationText.setTextColor(Color.parseColor("#5DFFFFFF"));
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        durationText.setText("00:00");
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, x, 0);
        params.addRule(RelativeLayout.BELOW, 907);
        params.addRule(RelativeLayout.ALIGN_RIGHT, 907);
        addView(durationText, params);
        // This container fills the area under the divider, so CENTER_IN_PARENT centers the play
        // button there. Next goes to its right and previous to its left, each w/15 away.
        RelativeLayout rl = new RelativeLayout(getContext());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, 903);
        addView(rl, params);
        playButton = new ImageView(getContext());
        playButton.setOnClickListener(this);
        playButton.setId(908);
        playButton.setImageResource(R.drawable.ic_play);
        x = (w / 50);
        playButton.setPadding(x, x, x, x);
        y = (w * 17) / 100;
        params = new RelativeLayout.LayoutParams(y, y);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(playButton, params);
        imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        imageView.setId(909);
        imageView.setImageResource(R.drawable.ic_next);
        imageView.setPadding(x, x, x, x);
        params = new RelativeLayout.LayoutParams(y, y);
        int gap = (w / 15);
        params.setMargins(gap, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, 908);
        rl.addView(imageView, params);
        imageView = new ImageView(getContext());
        imageView.setId(910);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.ic_pre);
        imageView.setPadding(x, x, x, x);
        params = new RelativeLayout.LayoutParams(y, y);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, gap, 0);
        params.addRule(RelativeLayout.LEFT_OF, 908);
        rl.addView(imageView, params);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action: 908 play/pause, 909 next, 910 previous. Any other view is
        // ignored.
        switch (v.getId()) {
            case 908:
                service.onPlayPause();
                break;
            case 909:
                service.next();
                break;
            case 910:
                service.onPreviousTrack();
                break;
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user reach the service. Progress set from code, by setVolume or the
        // update loop, arrives with fromUser false and is not sent back.
        if (!fromUser) {
            return;
        }
        // Id 906 is the volume bar, whose 0 to 100 value goes to onValueChanged along with 18. Any
        // other bar is the progress bar, whose value seeks playback.
        if (seekBar.getId() == 906) {
            service.onValueChanged(18, progress);
        } else {
            service.seekPlayback(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setServiceC(ServiceC serviceC) {
        this.service = serviceC;
    }

    public void setVolume(int volume) {
        // SeekBar clamps the value to the bar's 0 to 100 range.
        volumeSeek.setProgress(volume);
    }
}
