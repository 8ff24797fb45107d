package app.controlcenter.tiles;

import android.view.View;

/**
 * Long-press and value callbacks of the sliders and the music tile.
 */
public interface LongPressListener {
    /**
     * Receives the view that was long-pressed; its id tells which one.
     */
    void onLong(View view);

    /**
     * id is the slider's view id and value its percentage from 0 to 100.
     */
    void onValueChanged(int id, int value);
}
