package com.zenlenix.themes.wallpapers.ios;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that draws in the bundled gothic.TTF asset and starts out selected, so marquee
 * scrolling can run without focus.
 */
public class CustomFontTextView extends TextView {


    public CustomFontTextView(Context context) {
        super(context);
        applyCustomFont();
        setSelected(true); // Set the view as selected on initialization

    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
        setSelected(true); // Set the view as selected on initialization

    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
        setSelected(true); // Set the view as selected on initialization

    }

    public final void applyCustomFont() {
        // The layout editor has no app assets, so loading the font there is skipped and the
        // default typeface stays.
        if (!isInEditMode()) {
            // A new Typeface is built from the asset on every construction, so each instance pays
            // the load cost.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "gothic.TTF"));
        }
    }
}
