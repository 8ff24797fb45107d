package app.floating;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Slides the assistive button from its start x to the left edge (x 0) over the timer's run.
 */
public class SlideLeftTimer extends SnapToEdgeTimer {

    public SlideLeftTimer(FloatingWidgetService service, long total, long step, int startX){
        super(service, total, step, startX);
    }

    @Override
    public int edgeX() {
        // The left edge is x 0 whatever the button's width.
        return 0;
    }
}
