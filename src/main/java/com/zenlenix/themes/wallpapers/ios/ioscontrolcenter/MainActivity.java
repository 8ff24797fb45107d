/*
 * Routes the user on launch: to the guide while the "guid" flag is true or unset, otherwise to a
 * checklist of overlay, system-settings-write and storage/camera grants. Each onResume rechecks
 * the grants and records the result in row alpha, 1.0 for missing and 0.5 for granted. onClick
 * reads that alpha back to decide whether a tap opens the matching system screen or permission
 * request. Once onResume finds nothing missing, or on versions before M where no check runs, it
 * opens SettingActivity and finishes.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlenix.themes.wallpapers.ios.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
    public TextView permissionText, alertText, notificationText, settingText;
    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getSharedPreferences("preference", MODE_PRIVATE);
        // The default true means a fresh install, with no stored key, goes to the guide first.
        boolean guid = preference.getBoolean("guid", true);
        if (guid) {
            Intent intent = new Intent(MainActivity.this, GuidActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips the layout, so the view fields stay null; a finish() called in
            // onCreate makes the system go straight to onDestroy without onResume, so onResume
            // never touches them.
            return;
        }

        setContentView(R.layout.activity_main);
        // banner ads
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to the activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        permissionText = (TextView) findViewById(R.id.tv_per);
        alertText = (TextView) findViewById(R.id.tv_alert);
        settingText = (TextView) findViewById(R.id.tv_setting);
        notificationText = (TextView) findViewById(R.id.tv_noti);
        notificationText.setOnClickListener(this);
        alertText.setOnClickListener(this);
        permissionText.setOnClickListener(this);
        settingText.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // isAllow starts true and any missing grant clears it; below API 23 the whole check block
        // is skipped, so the user is forwarded at once. For example, overlay granted but CAMERA
        // denied gives the alert row 0.5, the permission row 1.0 and isAllow false, so the
        // checklist stays.
        boolean isAllow = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                alertText.setAlpha(1.0f);
                isAllow = false;
            } else {
                alertText.setAlpha(0.5f);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    settingText.setAlpha(1.0f);
                    isAllow = false;
                } else {
                    settingText.setAlpha(0.5f);
                }
            } else {
                settingText.setAlpha(0.5f);
            }

            // One row stands for both grants together; the loop stops at the first one not
            // granted, so a single missing permission is enough to mark the row pending.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            boolean haveAllPermissions = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    haveAllPermissions = false;
                    break;
                }
            }

            if (!haveAllPermissions) {
                permissionText.setAlpha(1.0f);
                isAllow = false;
            } else {
                permissionText.setAlpha(0.5f);
            }
        }

        // The notification row plays no part here, so policy access is not needed to move on.
        if (isAllow) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            // finish() takes the checklist off the back stack, so Back from SettingActivity does
            // not return here.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The banner exists only when the checklist was shown, not on the first-run redirect.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_alert:
                // Alpha 1.0 means onResume found the grant missing, so a row at 0.5 ignores taps.
                // The settings screen is scoped to this package by the package: URI, and coming
                // back from it runs onResume, which rechecks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && alertText.getAlpha() == 1.0f) {
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                }
                break;
            case R.id.tv_noti:
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without policy access the user is sent to grant it; once it is granted, a tap
                    // only marks the row done and leaves the device's interruption filter alone.
                    if (notificationManager.isNotificationPolicyAccessGranted()) {
                        notificationText.setAlpha(0.5f);
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_per:
                if (permissionText.getAlpha() == 1.0f) {
                    // Both permissions are requested together under request code 1; when the
                    // dialog closes the activity resumes and onResume refreshes the row.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
                break;
            case R.id.tv_setting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingText.getAlpha() == 1.0f) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    this.startActivity(intent);
                }
                break;
        }
    }
}
