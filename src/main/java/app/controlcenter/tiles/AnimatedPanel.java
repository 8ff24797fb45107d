/*
 * Panel that appears and disappears with the large show and hide animations as a level value
 * changes. animateVisibility shows it when the level is zero or more and hides it when the level
 * is negative. setLevel first cancels the base view's pending delayedTask, then shows the panel
 * and pushes it down for levels of 90 or more.
 */
package app.controlcenter.tiles;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.zenlenix.themes.wallpapers.ios.R;

public class AnimatedPanel extends BaseAnimView {
    public AnimatedPanel(Context context) {
        super(context);
    }

    @Override
    public void animateVisibility(int level) {
        super.animateVisibility(level);
        if (level < 0 && getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hide_view_big));
        } else if (level >= 0 && getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_view_big));
        }
    }

    public void setLevel(int level) {
        delayHandler.removeCallbacks(delayedTask);
        if (level >= 90) {
            if (getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_view_big));
            }
            // The offset grows with the square root of the level. At level 100 it is slideScale
            // times 10, and at 90 about slideScale times 9.49.
            slideOffset = (int) (slideScale * Math.sqrt(level));
            setTranslationY(slideOffset);
        } else if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }
}
