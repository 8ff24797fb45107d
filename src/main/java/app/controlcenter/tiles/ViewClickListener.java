package app.controlcenter.tiles;

import android.view.View;

/**
 * Click callback of the control-center tiles; the clicked view's id tells which tile it was.
 */
public interface ViewClickListener {
    /**
     * One listener serves every tile, so implementations switch on view.getId().
     */
    void onClick(View view);
}
