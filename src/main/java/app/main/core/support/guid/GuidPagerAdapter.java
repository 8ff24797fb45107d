/*
 * Supplies a pager with two guide pages, building a new GuideFragment for each page it asks for
 * and passing that page's number, 0 or 1, under the "position" argument.
 */
package app.main.core.support.guid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import wallpaper.guide.GuideFragment;

/**
 * Two guide pages; each fragment gets its page number as the "position" argument.
 */
public class GuidPagerAdapter extends FragmentPagerAdapter {

    public GuidPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state; other created
        // pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
