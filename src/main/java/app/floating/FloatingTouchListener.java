package app.floating;

import android.view.MotionEvent;
import android.view.View;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Drags the assistive button with the finger; a touch that barely moves is a tap that opens the
 * popup, and a drag ends by sliding the button to the nearer screen edge.
 */
public class FloatingTouchListener implements View.OnTouchListener {

    public final FloatingWidgetService service;

    public FloatingTouchListener(FloatingWidgetService service){
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start positions are saved so every move is measured from the touch-down, not
                // from the last move.
                service.initialLayoutX = service.assistiveLayoutParams.x;
                service.initialLayoutY = service.assistiveLayoutParams.y;
                // Raw screen coordinates, because the view moves under the finger and
                // view-relative coordinates would shift with it.
                service.touchStartX = (int) event.getRawX();
                service.touchStartY = (int) event.getRawY();
                service.isDragging = false;
                // Consuming the down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - service.touchStartX;
                int dy = (int) event.getRawY() - service.touchStartY;
                // Moves of 10 px or less still count as a tap.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    // Once set, it stays true until the next down, so a drag that comes back near
                    // its start is still a drag.
                    service.isDragging = true;
                }
                if (service.isDragging) {
                    // Down at (50, 550) and a move to (300, 900) put a button that started at (0,
                    // 500) at (250, 850).
                    service.assistiveLayoutParams.x = service.initialLayoutX + dx;
                    service.assistiveLayoutParams.y = service.initialLayoutY + dy;
                    FloatingWidgetService.windowManager.updateViewLayout(FloatingWidgetService.assistiveLayout, service.assistiveLayoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (service.isDragging) {
                    service.slideToEdge((int) event.getRawX());
                } else {
                    // A tap swaps the button for the popup; the popup's dismiss path brings the
                    // button back.
                    service.popupRoot.setVisibility(View.VISIBLE);
                    FloatingWidgetService.assistiveTouch.setVisibility(View.GONE);
                }
                return true;
        }
        return false;
    }
}
