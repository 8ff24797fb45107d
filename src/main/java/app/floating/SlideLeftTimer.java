package app.floating;

import android.os.CountDownTimer;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Slides the assistive button from its start x to the left edge (x 0) over the timer's run.
 */
public class SlideLeftTimer extends CountDownTimer {

    public final FloatingWidgetService service;
    public final long total;
    public final int startX;

    public SlideLeftTimer(FloatingWidgetService service, long total, long step, int startX){
        super(total, step);
        this.service = service;
        this.total = total;
        this.startX = startX;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The distance left shrinks in step with the time left.
        service.assistiveLayoutParams.x = (int) (startX * millisUntilFinished / total);
        FloatingWidgetService.windowManager.updateViewLayout(FloatingWidgetService.assistiveLayout, service.assistiveLayoutParams);
    }

    @Override
    public void onFinish() {
        service.assistiveLayoutParams.x = 0;
        FloatingWidgetService.windowManager.updateViewLayout(FloatingWidgetService.assistiveLayout, service.assistiveLayoutParams);
    }
}
