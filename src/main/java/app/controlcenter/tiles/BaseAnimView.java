package app.controlcenter.tiles;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

/**
 * Base of every control-center tile: follows a drag of the open panel with setTint and settles
 * back with refresh, deeper rows (larger span) settling later.
 */
public class BaseAnimView extends RelativeLayout {
    /**
     * Row of the tile in the panel; refresh waits span * 30 ms before settling.
     */
    public int span;
    /**
     * Multiplier of the square-root slide in setLevel.
     */
    public int slideScale = 2;
    /**
     * Last drag distance in pixels; zero at rest.
     */
    public int slideOffset;
    /**
     * The no-argument Handler binds to the creating thread's looper, so the view must be built on
     * the main thread.
     */
    public Handler delayHandler = new Handler();
    /**
     * Brings the tile back to rest and shows it; setLevel removes it when a new pull starts.
     */
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            slideOffset = 0;
            setTranslationY(0);
            setVisibility(VISIBLE);
        }
    };

    public BaseAnimView(Context context) {
        super(context);
    }

    /**
     * Hook for subclasses: a negative level hides the view, zero or more shows it.
     */
    public void animateVisibility(int level) {
    }

    /**
     * The tile moves with the drag; an upward (negative) drag hides it and a downward one shows it.
     */
    public void setTint(int drag) {
        // The tile follows the drag one to one.
        slideOffset = drag;
        setTranslationY(slideOffset);
        animateVisibility(drag);
    }

    public void refresh() {
        // Span 3 waits 90 ms. Each call posts again, so two quick refreshes settle the tile twice.
        delayHandler.postDelayed(delayedTask, span * 30L);
    }
}
