/*
 * Shows a swipeable first-run guide and ends it by clearing the "guid" flag that MainActivity
 * checks on start. The pager's listener swaps the two indicator dots and shows the "next" text
 * only on the page at position 1. Tapping that text is the only exit shown here: it writes the
 * flag, opens MainActivity and finishes.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;

import com.zenlenix.themes.wallpapers.ios.R;

import app.main.core.support.guid.GuidPagerAdapter;

public class GuidActivity extends FragmentActivity implements View.OnClickListener {
    public View firstDot, secondDot;
    public TextView nextText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);

        firstDot = findViewById(R.id.v_1);
        secondDot = findViewById(R.id.v_2);
        nextText = (TextView) findViewById(R.id.tv_next);
        nextText.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);

        // Only onPageSelected reacts, so the dots and the "next" text change when a page becomes
        // selected, not while it is being dragged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The second page (position 1) shows "next" and marks the second dot; any other
                // page gives the first-page look.
                if (position == 1) {
                    nextText.setVisibility(View.VISIBLE);
                    secondDot.setBackgroundResource(R.drawable.choose);
                    firstDot.setBackgroundResource(R.drawable.not_choose);
                } else {
                    nextText.setVisibility(View.GONE);
                    firstDot.setBackgroundResource(R.drawable.choose);
                    secondDot.setBackgroundResource(R.drawable.not_choose);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        GuidPagerAdapter adapter = new GuidPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // apply() updates the in-memory preferences at once, so MainActivity, started next,
        // already reads false and shows its checklist instead of sending the user back here.
        SharedPreferences preferences = getSharedPreferences("preference", MODE_PRIVATE);
        preferences.edit().putBoolean("guid", false).apply();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
