package lib.shared.ui.view.control.binding;

import app.controlcenter.tiles.ImageTile;
import app.controlcenter.tiles.ViewClickListener;

public class TileBinder {

    /**
     * Sets the tile's icon, click listener, row span and view id in one call.
     */
    public static void bind(ImageTile tile, ViewClickListener listener, int iconRes, int span, int id) {
        tile.setIcon(iconRes);
        tile.setClickListener(listener);
        tile.span = span;
        // The shared ViewClickListener tells tiles apart by this id, so ids must be distinct.
        tile.setId(id);
    }
}
