package app.floating;

import android.os.CountDownTimer;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Slides the assistive button from its start x to the right edge (screen width less the
 * button's width) over the timer's run.
 */
public class SnapToEdgeTimer extends CountDownTimer {

    public final FloatingWidgetService service;
    public final long total;
    public final int startX;

    public SnapToEdgeTimer(FloatingWidgetService service, long total, long step, int startX){
        super(total, step);
        this.service = service;
        this.total = total;
        this.startX = startX;
    }

    /**
     * The x at which the button's right side touches the screen's right edge; SlideLeftTimer
     * slides to the left edge instead.
     */
    public int edgeX() {
        // Read on every tick, so a width or screen change during the slide is followed.
        return service.screenSize.x - FloatingWidgetService.assistiveLayout.getWidth();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The distance left to the edge shrinks in step with the time left.
        int edge = edgeX();
        // Moving from 250 to edge 608 with total 500, 250 ms left gives 608 - 358 * 250 / 500 =
        // 429. The long millisUntilFinished makes the product long, so it cannot overflow int.
        service.assistiveLayoutParams.x = (int) (edge - (edge - startX) * millisUntilFinished / total);
        FloatingWidgetService.windowManager.updateViewLayout(FloatingWidgetService.assistiveLayout, service.assistiveLayoutParams);
    }

    @Override
    public void onFinish() {
        // Ticks need not land on zero time left, so the finish puts the button exactly on the
        // edge.
        service.assistiveLayoutParams.x = edgeX();
        FloatingWidgetService.windowManager.updateViewLayout(FloatingWidgetService.assistiveLayout, service.assistiveLayoutParams);
    }
}
