/*
 * Builds and runs a control-panel view made of toggle tiles, two vertical sliders, a status strip
 * and shortcut tiles, laid out on a RelativeLayout grid measured in one dimension unit. The
 * constructors call initViews, which creates every tile, registers a broadcast receiver for
 * connectivity changes and lays out the portrait arrangement. onConfigurationChanged swaps between
 * portrait and landscape arrangements, tracked by layoutBuilt. Taps arrive in onClick keyed by
 * view id; they change system settings, audio, radios or the camera torch, or start another app,
 * then sync the matching tile or call back into the ActionListener. The sync methods read current
 * system state back into the tiles, and stopListening must be called to unregister the receiver.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.custom;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceNight;

import app.core.ui.control.prefs.NightPrefs;
import app.controlcenter.LevelBar;
import app.controlcenter.tiles.BrightnessTile;
import app.controlcenter.tiles.ControlPanel;
import app.controlcenter.tiles.ImageTile;
import app.controlcenter.tiles.LongPressListener;
import app.controlcenter.tiles.MusicControlView;
import app.controlcenter.tiles.StatusBarView;
import app.controlcenter.tiles.VerticalSlider;
import app.controlcenter.tiles.ViewClickListener;
import lib.shared.ui.view.control.binding.TileBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click and long-press listener for its own tiles, so tile events route back through
 * onClick, onLong or onValueChanged. View ids are fixed integers set in initViews: layout rules
 * refer to them by number (2 top bar, 12 network tile, 13 music, 14 rotation lock, 15 night, 16
 * brightness mode, 17 and 18 sliders) and onClick dispatches on them, so changing an id means
 * changing both places.
 */
public class ViewAction extends RelativeLayout implements ViewClickListener, LongPressListener {

    /**
     * Null until setActionResult is called. onClick and onLong call it directly, so it must be set
     * before the panel takes any input.
     */
    public ActionListener actionListener;
    /**
     * Null on a device without Bluetooth; the tap handler for id 103 and syncState check for that.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Keeps the network tile in step with radio changes made outside this view, including the ones
     * the wifi and Bluetooth taps start, since those taps do not update the tile themselves. It is
     * registered in initViews and unregistered only by stopListening.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // c stays at 65535 for any other action, which matches none of the branches
                    // below, so unknown actions are ignored.
                    char c = 65535;
                    int hashCode = action.hashCode();
                    // The hash code only narrows the choice; equals then confirms the action
                    // string, so a different action with a colliding hash falls through untouched.
                    if (hashCode != -1875733435) {
                        if (hashCode != -1530327060) {
                            if (hashCode == -1076576821) {
                                if (action.equals("android.intent.action.AIRPLANE_MODE")) {
                                    c = 0;
                                }
                            }
                        } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                            c = 2;
                        }
                    } else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                        c = 1;
                    }
                    // Each branch re-reads the live state from the system instead of reading the
                    // intent's extras.
                    if (c == 0) {
                        Context viewContext = ViewAction.this.getContext();
                        boolean airplaneModeOn = false;
                        // A missing airplane-mode setting raises SettingNotFoundException. The
                        // catch leaves airplaneModeOn false, so the tile shows airplane mode as off.
                        try {
                            if (Settings.System.getInt(viewContext.getContentResolver(), "airplane_mode_on") == 1) {
                                airplaneModeOn = true;
                            }
                        } catch (Settings.SettingNotFoundException unused) {
                        }
                        ViewAction.this.networkTile.setAirplane(airplaneModeOn);
                    } else if (c == 1) {
                        ViewAction.this.networkTile.setWifi(ViewAction.this.wifiManager.isWifiEnabled(), ViewAction.this.topBar.getWifiIcon());
                    } else if (c == 2) {
                        // isEnabled is true only when the adapter is fully on, so a state change
                        // that is still in progress shows as off.
                        ViewAction.this.networkTile.setBluetooth(ViewAction.this.bluetoothAdapter.isEnabled());
                    }
                }
            }
        }
    };
    public ControlPanel networkTile;
    public ImageTile rotationLockTile, nightTile;
    public MusicControlView musicTile;
    public BrightnessTile brightnessModeTile;
    public StatusBarView topBar;
    public VerticalSlider brightnessSlider, volumeSlider;
    public ImageTile flashTile, timeTile, calendarTile, cameraTile, recordTile, settingsTile, dateTile;
    public ImageTile playStoreTile;
    /**
     * Holds the camera opened for the torch between taps; the tap that turns the torch off stops
     * its preview and releases it.
     */
    public Camera camera;
    /**
     * Tracks the torch as this view last set it, not as read from the hardware.
     */
    public boolean flashlightOn;
    /**
     * Grid unit in pixels, read in initViews and used by the landscape layout; buildPortraitLayout
     * reads the same dimension into a local of its own.
     */
    public int unitSize;
    public AudioManager audioManager;
    public WifiManager wifiManager;
    public NightPrefs nightPrefs;

    @Override
    public void onClick(View view) {
        // onClick runs three switches in sequence, and each id is acted on by at most one case
        // overall: the first handles toggles 14 to 16, the second the network buttons 100 to 103
        // and the shortcut tiles 19 to 26, the third the media buttons 802 to 804.
        switch (view.getId()) {
            case 14:
                // Flips the auto-rotate setting. A missing value counts as 0, so the first tap
                // writes 1. Writing a system setting needs the write-settings permission; without
                // it putInt throws a SecurityException.
                Settings.System.putInt(getContext().getContentResolver(), "accelerometer_rotation", Settings.System.getInt(getContext().getContentResolver(), "accelerometer_rotation", 0) == 1 ? 0 : 1);
                syncRotationLock();
                break;
            case 15:
                // Order matters: the preference is written first, then the tile is redrawn, then
                // ServiceNight is started with the action "night".
                nightPrefs.preferences.edit().putBoolean("night", !nightPrefs.isNightMode()).apply();
                updateNightButton();
                Intent intent = new Intent(getContext(), ServiceNight.class);
                intent.setAction("night");
                getContext().startService(intent);
                break;
            case 16:
                // Toggles between manual and automatic mode. It reads the cached brightnessMode, so
                // syncBrightnessMode must have run first for the toggle to start from the real state.
                if (this.brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    Settings.System.putInt(getContext().getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    Settings.System.putInt(getContext().getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                syncBrightnessMode();
                break;
        }

        switch (view.getId()) {
            case 100:
                Intent airplaneSettings = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                // Settings activities are started from a view context, not an activity, so each
                // intent needs the new-task flag. The wireless settings open only when the
                // airplane-mode screen is missing.
                airplaneSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(airplaneSettings);
                } catch (ActivityNotFoundException e) {
                    Intent wirelessSettings = new Intent("android.settings.WIRELESS_SETTINGS");
                    wirelessSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(wirelessSettings);
                }
                // startActivity does not wait for the user to return, so the refresh runs as soon
                // as the settings screen is launched.
                this.actionListener.onRefresh();
                break;
            case 101:
                int ringerMode = this.audioManager.getRingerMode();
                // Steps the ringer through silent to normal to vibrate and back to silent. Any other
                // value also goes to silent.
                int nextRingerMode = ringerMode == AudioManager.RINGER_MODE_SILENT ? AudioManager.RINGER_MODE_NORMAL : ringerMode != AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_VIBRATE;
                this.audioManager.setRingerMode(nextRingerMode);
                // The tile is set from the computed mode rather than re-read, because the receiver
                // does not listen for ringer changes.
                this.networkTile.setSoundMode(nextRingerMode);
                break;
            case 102:
                // Only the radio is toggled here; the tile changes when the receiver gets the wifi
                // state broadcast.
                this.wifiManager.setWifiEnabled(!this.wifiManager.isWifiEnabled());
                break;
            case 103:
                // A device without Bluetooth has no adapter, and the tile does nothing.
                if (this.bluetoothAdapter == null) {
                    break;
                }
                // As with wifi, the tile is updated later by the receiver's Bluetooth state
                // broadcast, not here.
                if (this.bluetoothAdapter.isEnabled()) {
                    this.bluetoothAdapter.disable();
                } else {
                    this.bluetoothAdapter.enable();
                }
                break;
            default: {
                // Only the shortcut tiles 20-26 notify the listener afterwards
                launchShortcut:
                {
                    // break launchShortcut leaves the labelled block and skips onRefresh, while a
                    // plain break only leaves this inner switch and reaches onRefresh.
                    switch (view.getId()) {

                        case 19:

                            // The flag flips before the hardware call so that the next tap takes
                            // the other branch; a failure resets it in the catch.
                            this.flashlightOn = !this.flashlightOn;

                            try {
                                if (this.flashlightOn) {
                                    // Opens the default camera, sets torch flash mode and starts
                                    // the preview. The Camera stays in the field for the tap that
                                    // turns the torch off.
                                    camera = Camera.open();
                                    Camera.Parameters parameters = camera.getParameters();
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                    camera.setParameters(parameters);
                                    camera.setParameters(parameters);
                                    camera.startPreview();
                                } else {

                                    camera.stopPreview();
                                    camera.release();

                                }
                            } catch (Exception e) {
                                // The torch is off after a failure, so the next tap opens the
                                // camera again.
                                this.flashlightOn = false;
                                Toast.makeText(this.getContext(), "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break launchShortcut;
                        case 20:
                            Context context = this.getContext();
                            try {
                                // Opens the alarm app with a preset label. Any failure, such as no
                                // app handling the action, shows a toast instead.
                                Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                                alarmIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                                alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(alarmIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 21:
                            Context context2 = this.getContext();
                            PackageManager packageManager = context2.getPackageManager();
                            List<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
                            // Finds a calculator by scanning installed package names for the
                            // lowercase substring "calcul". The loop stops at the first hit, so
                            // the list holds at most one entry.
                            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                                if (packageInfo.packageName.toLowerCase().contains("calcul")) {
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
                                    hashMap.put("packageName", packageInfo.packageName);
                                    arrayList.add(hashMap);
                                    break;
                                }
                            }
                            if (arrayList.size() > 0) {
                                String packageName = (String) arrayList.get(0).get("packageName");
                                if (packageName != null) {
                                    Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                                    if (launchIntentForPackage != null) {
                                        // setFlags replaces whatever flags the launch intent
                                        // carried with single-top, and addFlags then adds new-task
                                        // on top.
                                        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context2.startActivity(launchIntentForPackage);
                                        break;
                                    }
                                }
                            }
                            // Reached when no package matched, or when the match has no launch
                            // intent.
                            Toast.makeText(context2, "Not Calculator", Toast.LENGTH_SHORT).show();
                            break;
                        case 22:
                            Context context3 = this.getContext();
                            try {
                                Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context3.startActivity(cameraIntent);
                            } catch (Exception e) {
                                Toast.makeText(context3, "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 23:
                            Context context4 = this.getContext();
                            try {
                                Intent recorderIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");
                                recorderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context4.startActivity(recorderIntent);
                            } catch (final Exception e) {
                                Toast.makeText(context4, "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 24:
                            Context context5 = this.getContext();
                            try {
                                Intent settingsIntent = new Intent("android.settings.SETTINGS");
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context5.startActivity(settingsIntent);
                            } catch (final Exception e) {
                                Toast.makeText(context5, "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 25:
                            Context context6 = this.getContext();
                            // Opens the store page for this app's own package through a market
                            // URI. If nothing handles it, the failure is only logged and no toast
                            // appears.
                            Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context6.getPackageName()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context6.startActivity(storeIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 26:
                            Context context7 = this.getContext();
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Builds the calendar time URI from the base content URI, the
                                // segment "time" and the current milliseconds, so the calendar
                                // opens at the present moment.
                                Uri.Builder buildUpon = CalendarContract.CONTENT_URI.buildUpon();
                                buildUpon.appendPath("time");
                                ContentUris.appendId(buildUpon, currentTimeMillis);
                                Intent calendarIntent = new Intent("android.intent.action.VIEW").setData(buildUpon.build());
                                calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context7.startActivity(calendarIntent);
                            } catch (Exception e) {
                                Toast.makeText(context7, "Device not support", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break launchShortcut;

                    }
                    this.actionListener.onRefresh();
                }
                break;
            }
        }

        // Media ids return from here directly; the listener decides what play, next and previous
        // do.
        switch (view.getId()) {
            case 802:
                this.actionListener.onPlayPause();
                return;

            case 803:
                this.actionListener.next();
                return;

            case 804:
                this.actionListener.onPreviousTrack();
                return;
            default:
                return;

        }
    }


    /**
     * Must run once, from a constructor, before any other method, because it fills every field the
     * rest of the class reads. Tiles are created and given their ids before buildPortraitLayout
     * runs, because the layout rules refer to those ids.
     */
    public final void initViews() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        nightPrefs = new NightPrefs(getContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // The receiver stays registered on this view's context until stopListening runs.
        getContext().registerReceiver(this.connectivityReceiver, intentFilter);


        unitSize = (int) getResources().getDimension(R.dimen.hori);

        topBar = new StatusBarView(getContext());
        // Id 2 is the anchor that the first row of each layout is placed BELOW.
        topBar.setId(2);
        topBar.span = 5;

        networkTile = new ControlPanel(getContext());
        networkTile.setClickListener(this);
        networkTile.setId(12);
        networkTile.span = 6;

        musicTile = new MusicControlView(getContext());
        musicTile.setClickListener(this);
        musicTile.setLongPressListener(this);
        musicTile.setId(13);
        musicTile.span = 6;

        rotationLockTile = new ImageTile(getContext());
        rotationLockTile.setClickListener(this);
        rotationLockTile.setId(14);
        rotationLockTile.span = 7;

        nightTile = new ImageTile(getContext());
        nightTile.setClickListener(this);
        nightTile.setId(15);
        nightTile.span = 7;

        brightnessModeTile = new BrightnessTile(getContext());
        brightnessModeTile.setClickListener(this);
        brightnessModeTile.setId(16);
        brightnessModeTile.span = 8;

        brightnessSlider = new VerticalSlider(getContext());
        brightnessSlider.setLongPressListener(this);
        brightnessSlider.setId(17);
        brightnessSlider.span = 7;
        brightnessSlider.setIcons(new int[]{R.drawable.ic_sun_0, R.drawable.ic_sun_1, R.drawable.ic_sun_2});

        volumeSlider = new VerticalSlider(getContext());
        volumeSlider.setLongPressListener(this);
        volumeSlider.setId(18);
        volumeSlider.span = 7;
        volumeSlider.setIcons(new int[]{R.drawable.ic_volum_0, R.drawable.ic_volum_1, R.drawable.ic_volum_2, R.drawable.ic_volum_3});

        flashTile = new ImageTile(getContext());
        timeTile = new ImageTile(getContext());
        calendarTile = new ImageTile(getContext());
        cameraTile = new ImageTile(getContext());
        recordTile = new ImageTile(getContext());
        settingsTile = new ImageTile(getContext());
        playStoreTile = new ImageTile(getContext());
        dateTile = new ImageTile(getContext());

        // The last number in each call lines up with a shortcut case in onClick, 19 to 26. The
        // landscape layout reads these tiles' ids back with getId.
        TileBinder.bind(flashTile, ViewAction.this, R.drawable.ic_flash, 9, 19);
        TileBinder.bind(timeTile, ViewAction.this, R.drawable.ic_time, 9, 20);
        TileBinder.bind(calendarTile, ViewAction.this, R.drawable.ic_cal, 9, 21);
        TileBinder.bind(cameraTile, ViewAction.this, R.drawable.ic_cam, 9, 22);
        TileBinder.bind(recordTile, ViewAction.this, R.drawable.ic_recor, 10, 23);
        TileBinder.bind(settingsTile, ViewAction.this, R.drawable.ic_settings, 10, 24);
        TileBinder.bind(playStoreTile, ViewAction.this, R.drawable.ic_playstore, 10, 25);
        TileBinder.bind(dateTile, ViewAction.this, R.drawable.ic_calendar, 10, 26);

        // The first layout is always the portrait one, whatever the orientation at creation. A
        // landscape layout appears only after onConfigurationChanged reports landscape.
        buildPortraitLayout();

    }

    /**
     * Reads current system state into every tile and slider. Both layout builders call it last, so
     * the tiles show live values after each rebuild.
     */
    public final void syncState() {
        networkTile.setBluetooth(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        networkTile.setWifi(wifiManager.isWifiEnabled(), topBar.getWifiIcon());
        // A missing value defaults to 0, which shows airplane mode as off.
        networkTile.setAirplane(android.provider.Settings.System.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        syncRingerMode();
        syncRotationLock();
        syncBrightnessMode();
        syncBrightness(brightnessSlider);
        syncVolume(volumeSlider, AudioManager.STREAM_MUSIC);
        LevelBar levelBar = topBar.getBatteryBar();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to later ones.
        Intent batteryStatus = getContext().registerReceiver(null, intentFilter);
        // Level as a percentage of scale: level 45 with scale 100 gives 45, and level 3 with scale
        // 4 gives 75.
        levelBar.setLevel((int) ((((float) (batteryStatus != null ? batteryStatus.getIntExtra("level", -1) : -1)) / (batteryStatus != null ? (float) batteryStatus.getIntExtra("scale", -1) : -1.0f)) * 100.0f));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The panel counts as shown when the top bar is visible. After a rebuild only a shown
        // panel has its alpha and contents refreshed.
        boolean isShowedPanel = topBar.getVisibility() == View.VISIBLE;
        // The landscape layout is built only when layoutBuilt shows that the portrait layout is in
        // place. Setting the flag to false lets the next portrait change rebuild. A
        // repeated landscape change does nothing.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutBuilt) {

                removeAllViews();

                layoutBuilt = false;

                //Add holder
                View holder = new View(getContext());
                holder.setId(1);
                LayoutParams layoutParams;
                layoutParams = new LayoutParams(unitSize, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(CENTER_HORIZONTAL);
                addView(holder, layoutParams);

                //TopBar
                layoutParams = new LayoutParams(unitSize * 47, unitSize * 3 / 2);
                layoutParams.setMargins(0, unitSize * 3, 0, unitSize);
                layoutParams.addRule(CENTER_HORIZONTAL);
                addView(topBar, layoutParams);

                //Music
                layoutParams = new LayoutParams(unitSize * 11, unitSize * 11);
                layoutParams.addRule(LEFT_OF, 1);
                layoutParams.addRule(BELOW, 2);
                // Landscape puts music next to the holder and the network tile outside it, the
                // reverse of portrait.
                addView(musicTile, layoutParams);

                //Control
                layoutParams = new LayoutParams(unitSize * 11, unitSize * 11);
                layoutParams.setMargins(0, 0, unitSize, unitSize);
                layoutParams.addRule(LEFT_OF, 13);
                layoutParams.addRule(BELOW, 2);
                addView(networkTile, layoutParams);

                //Brightness mode button
                layoutParams = new LayoutParams(unitSize * 11, unitSize * 5);
                layoutParams.addRule(LEFT_OF, 1);
                layoutParams.addRule(BELOW, 12);
                addView(brightnessModeTile, layoutParams);

                //Night button
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(LEFT_OF, 16);
                layoutParams.addRule(BELOW, 12);
                layoutParams.setMargins(0, 0, unitSize, 0);
                addView(nightTile, layoutParams);

                // Rotation lock button
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(LEFT_OF, 15);
                layoutParams.addRule(BELOW, 12);
                layoutParams.setMargins(0, 0, unitSize, unitSize);
                addView(rotationLockTile, layoutParams);

                //Brightness bar
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 11);
                layoutParams.addRule(RIGHT_OF, 1);
                layoutParams.addRule(BELOW, 2);
                layoutParams.setMargins(0, 0, unitSize, 0);
                addView(brightnessSlider, layoutParams);

                //Volume bar
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 11);
                layoutParams.setMargins(0, 0, unitSize, unitSize);
                layoutParams.addRule(RIGHT_OF, 17);
                layoutParams.addRule(BELOW, 2);
                addView(volumeSlider, layoutParams);

                //Torch button
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(RIGHT_OF, 1);
                layoutParams.addRule(BELOW, 18);
                addView(flashTile, layoutParams);

                //time
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(ALIGN_RIGHT, 18);
                layoutParams.addRule(BELOW, 18);
                addView(timeTile, layoutParams);

                //calculator
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                // Uses getId, so these rules follow whatever ids the tiles were bound with instead
                // of fixed numbers.
                layoutParams.addRule(RIGHT_OF, volumeSlider.getId());
                layoutParams.addRule(BELOW, 2);
                addView(calendarTile, layoutParams);

                //camera
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(RIGHT_OF, volumeSlider.getId());
                layoutParams.setMargins(0, unitSize, unitSize, unitSize);
                layoutParams.addRule(BELOW, calendarTile.getId());
                addView(cameraTile, layoutParams);

                //recorder
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(RIGHT_OF, volumeSlider.getId());
                layoutParams.addRule(BELOW, cameraTile.getId());
                addView(recordTile, layoutParams);

                //settings
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(RIGHT_OF, cameraTile.getId());
                layoutParams.addRule(BELOW, 2);
                addView(settingsTile, layoutParams);

                //Play store
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.setMargins(0, unitSize, 0, unitSize);
                layoutParams.addRule(RIGHT_OF, cameraTile.getId());
                layoutParams.addRule(BELOW, settingsTile.getId());
                addView(playStoreTile, layoutParams);

                //calendar
                layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
                layoutParams.addRule(RIGHT_OF, cameraTile.getId());
                layoutParams.addRule(BELOW, playStoreTile.getId());
                addView(dateTile, layoutParams);

                // Re-reads system state into the tiles once they are attached in their new places.
                syncState();
            }


        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Does nothing if the portrait layout is already in place.
            buildPortraitLayout();
        }
        if (isShowedPanel) {
            setPanelAlpha(180);
            refreshViews();
        }

    }


    /**
     * Each constructor ends in initViews, so a ViewAction is fully built and laid out in portrait
     * as soon as it exists.
     */
    public ViewAction(Context context) {
        super(context);
        initViews();
    }

    public ViewAction(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public ViewAction(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    /**
     * Redraws the night tile from the stored flag: lit background and enabled icon when on, black
     * background and plain icon when off.
     */
    public void updateNightButton() {
        if (nightPrefs.isNightMode()) {
            nightTile.setBackgroundResource(R.drawable.bg_lock_on);
            nightTile.setIcon(R.drawable.ic_night_ena);
        } else {
            nightTile.setBackgroundResource(R.drawable.bg_black);
            nightTile.setIcon(R.drawable.ic_night);
        }
    }

    /**
     * Passes the same level to each of the 16 panel views; the center holder is not included. A
     * new tile has to be added here, in setPanelTint and in refreshViews.
     */
    public void setPanelAlpha(int i) {
        topBar.setLevel(i);
        networkTile.setLevel(i);
        musicTile.setLevel(i);
        rotationLockTile.setLevel(i);
        nightTile.setLevel(i);
        brightnessModeTile.setLevel(i);
        brightnessSlider.setLevel(i);
        volumeSlider.setLevel(i);
        flashTile.setLevel(i);
        timeTile.setLevel(i);
        calendarTile.setLevel(i);
        cameraTile.setLevel(i);
        recordTile.setLevel(i);
        settingsTile.setLevel(i);
        playStoreTile.setLevel(i);
        dateTile.setLevel(i);
    }


    @Override
    public void onValueChanged(int id, int percent) {
        if (id == 17) {
            Settings.System.putInt(getContext().getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(getContext().getContentResolver(), "screen_brightness", percent * 255 / 100);

        } else if (id == 18) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (percent * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 100, 0);
        }
    }

    /**
     * A null slider means the brightness slider. A missing brightness setting is only logged, and
     * the slider keeps its value.
     */
    public void syncBrightness(VerticalSlider slider) {
        VerticalSlider target = slider == null ? this.brightnessSlider : slider;
        try {
            // Converts 0-255 back to a percentage by dividing by 255, as onValueChanged writes it. For
            // example, 255 gives 100 and 127 gives 49.
            target.setValue((Settings.System.getInt(getContext().getContentResolver(), "screen_brightness") * 100) / 255);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a stream's volume as a truncated percentage of its maximum: 7 of 15 gives 700/15 = 46.
     * A null slider means the volume slider.
     */
    public void syncVolume(VerticalSlider slider, int streamType) {
        (slider == null ? this.volumeSlider : slider).setValue((this.audioManager.getStreamVolume(streamType) * 100) / this.audioManager.getStreamMaxVolume(streamType));
    }


    public void setPanelTint(int i) {
        topBar.setTint(i);
        networkTile.setTint(i);
        musicTile.setTint(i);
        rotationLockTile.setTint(i);
        nightTile.setTint(i);
        brightnessModeTile.setTint(i);
        brightnessSlider.setTint(i);
        volumeSlider.setTint(i);
        flashTile.setTint(i);
        timeTile.setTint(i);
        calendarTile.setTint(i);
        cameraTile.setTint(i);
        recordTile.setTint(i);
        settingsTile.setTint(i);
        playStoreTile.setTint(i);
        dateTile.setTint(i);
    }


    /**
     * Unregisters the receiver added in initViews. The owner must call it once when the panel goes
     * away; a second call throws because the receiver is no longer registered.
     */
    public void stopListening() {
        getContext().unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * Calls refresh on the same 16 views that setPanelAlpha and setPanelTint cover.
     */
    public void refreshViews() {
        topBar.refresh();
        networkTile.refresh();
        musicTile.refresh();
        rotationLockTile.refresh();
        nightTile.refresh();
        brightnessModeTile.refresh();
        brightnessSlider.refresh();
        volumeSlider.refresh();
        flashTile.refresh();
        timeTile.refresh();
        calendarTile.refresh();
        cameraTile.refresh();
        recordTile.refresh();
        settingsTile.refresh();
        playStoreTile.refresh();
        dateTile.refresh();
    }

    @SuppressLint("ResourceType")
    public final void buildPortraitLayout() {
        if (!layoutBuilt) {

            removeAllViews();

            layoutBuilt = true;

            // This local shadows the field; the landscape builder uses the field instead.
            int unitSize = (int) getResources().getDimension(R.dimen.hori);

            //Add holder
            View holder = new View(getContext());
            holder.setId(1);
            LayoutParams layoutParams = new LayoutParams(unitSize, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            addView(holder, layoutParams);

            //TopBar
            layoutParams = new LayoutParams(unitSize * 23, unitSize * 3 / 2);
            layoutParams.setMargins(0, unitSize * 4, 0, unitSize * 2);
            layoutParams.addRule(CENTER_HORIZONTAL);
            addView(topBar, layoutParams);

            //Control
            layoutParams = new LayoutParams(unitSize * 11, unitSize * 11);
            layoutParams.setMargins(0, 0, 0, unitSize);
            layoutParams.addRule(LEFT_OF, 1);
            layoutParams.addRule(BELOW, 2);
            addView(networkTile, layoutParams);

            //Music
            layoutParams = new LayoutParams(unitSize * 11, unitSize * 11);
            layoutParams.addRule(RIGHT_OF, 1);
            layoutParams.addRule(BELOW, 2);
            addView(musicTile, layoutParams);

            //Rotation lock button
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            // Rotation lock and night are 5 units each, aligned to the left and right edges of the
            // 11-unit network tile, which leaves a 1-unit gap between them; the brightness-mode
            // tile below them spans all 11.
            layoutParams.addRule(ALIGN_LEFT, 12);
            layoutParams.addRule(BELOW, 12);
            layoutParams.setMargins(0, 0, 0, unitSize);
            addView(rotationLockTile, layoutParams);

            //Night button
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(ALIGN_RIGHT, 12);
            layoutParams.addRule(BELOW, 12);
            addView(nightTile, layoutParams);

            // Brightness mode button
            layoutParams = new LayoutParams(unitSize * 11, unitSize * 5);
            layoutParams.addRule(ALIGN_RIGHT, 12);
            layoutParams.addRule(BELOW, 14);
            addView(brightnessModeTile, layoutParams);

            //Brightness bar
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 11);
            // The two sliders fill the right half under music: brightness 5 plus its 1-unit right
            // margin, then volume 5, for 11 in all.
            layoutParams.addRule(RIGHT_OF, 1);
            layoutParams.addRule(BELOW, 12);
            layoutParams.setMargins(0, 0, unitSize, 0);
            addView(brightnessSlider, layoutParams);

            //Volume bar
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 11);

            layoutParams.setMargins(0, 0, 0, unitSize);
            layoutParams.addRule(RIGHT_OF, 17);
            layoutParams.addRule(BELOW, 12);
            addView(volumeSlider, layoutParams);

            //Torch button
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            // The shortcut rows sit BELOW id 18, the volume slider, whose 1-unit bottom margin
            // makes the gap. The second row sits below id 22, the camera tile.
            layoutParams.addRule(ALIGN_LEFT, 16);
            layoutParams.addRule(BELOW, 18);
            addView(flashTile, layoutParams);

            //time
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(ALIGN_RIGHT, 16);
            layoutParams.addRule(BELOW, 18);
            addView(timeTile, layoutParams);

            //calculator
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(RIGHT_OF, 1);
            layoutParams.addRule(BELOW, 18);
            addView(calendarTile, layoutParams);

            //camera
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.setMargins(0, 0, 0, unitSize);
            layoutParams.addRule(ALIGN_RIGHT, 18);
            layoutParams.addRule(BELOW, 18);
            addView(cameraTile, layoutParams);

            //recorder
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(ALIGN_LEFT, 16);
            layoutParams.addRule(BELOW, 22);
            addView(recordTile, layoutParams);

            //settings
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(ALIGN_RIGHT, 16);
            layoutParams.addRule(BELOW, 22);
            addView(settingsTile, layoutParams);

            //Play store
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(RIGHT_OF, 1);
            layoutParams.addRule(BELOW, 22);
            addView(playStoreTile, layoutParams);

            //calendar
            layoutParams = new LayoutParams(unitSize * 5, unitSize * 5);
            layoutParams.addRule(ALIGN_RIGHT, 18);
            layoutParams.addRule(BELOW, 22);
            addView(dateTile, layoutParams);

            syncState();

        }
    }


    /**
     * Caches the mode in brightnessMode, which the id 16 toggle in onClick reads. If the read
     * fails, the cached value stays as it was: 0 at first, the manual-mode constant.
     */
    public void syncBrightnessMode() {
        try {
            this.brightnessMode = android.provider.Settings.System.getInt(getContext().getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.brightnessModeTile.setBrightnessMode(this.brightnessMode);
    }

    /**
     * Returns the slider's value, not a fresh read of the system setting; call syncBrightness
     * first to get the live value.
     */
    public int getBri() {
        return brightnessSlider.getValue();
    }

    public int getVol() {
        return volumeSlider.getValue();
    }

    public MusicControlView getMusicTile() {
        return musicTile;
    }

    /**
     * Passes the raw ringer mode; id 101 in onClick sets the tile the same way after changing the
     * mode.
     */
    public void syncRingerMode() {
        this.networkTile.setSoundMode(this.audioManager.getRingerMode());
    }

    /**
     * A missing auto-rotate setting counts as 0 and draws the off look.
     */
    public void syncRotationLock() {
        if (Settings.System.getInt(getContext().getContentResolver(), "accelerometer_rotation", 0) == 1) {
            rotationLockTile.setIcon(R.drawable.ic_lock_screen_on);
            rotationLockTile.setBackgroundResource(R.drawable.bg_lock_on);
        } else {
            rotationLockTile.setIcon(R.drawable.ic_lock_screen_off);
            rotationLockTile.setBackgroundResource(R.drawable.bg_black);
        }
    }

    @Override
    public void onLong(View view) {
        actionListener.onLongAction(view);
    }


    /**
     * True while the portrait layout is in place. It is declared below the constructors, but field
     * initializers run before any constructor body after super, so it is false when initViews
     * first calls buildPortraitLayout.
     */
    public boolean layoutBuilt = false;
    /**
     * Last brightness mode read by syncBrightnessMode.
     */
    public int brightnessMode = 0;

    /**
     * Stores the listener that onClick and onLong call; it must be set before the first tap.
     */
    public void setActionResult(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Moves the brightness slider only; this method writes no system setting itself.
     */
    public void setBri(int progress) {
        brightnessSlider.setValue(progress);
    }


    /**
     * Moves the volume slider only; this method changes no stream volume itself.
     */
    public void setVol(int progress) {
        volumeSlider.setValue(progress);
    }

    /**
     * Callbacks the panel sends out: onPlayPause, next and onPreviousTrack for ids 802, 803 and
     * 804, onRefresh after the airplane button and the shortcut tiles, and onLongAction for long
     * presses.
     */
    public interface ActionListener {

        void onPlayPause();

        void onRefresh();

        void onLongAction(View view);

        void onPreviousTrack();

        void next();

    }
}
