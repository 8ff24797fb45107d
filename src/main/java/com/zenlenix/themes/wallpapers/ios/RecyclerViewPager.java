package com.zenlenix.themes.wallpapers.ios;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of app pages that settles on one whole page after each swipe.
 */
public class RecyclerViewPager extends RecyclerView {

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A snap helper takes the list's fling listener; attaching another one later throws
        // IllegalStateException.
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
