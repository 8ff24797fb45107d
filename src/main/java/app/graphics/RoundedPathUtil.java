package app.graphics;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundedPathUtil {

    /**
     * Rectangle path with only the flagged corners rounded; rx and ry are clamped to half the
     * width and height.
     */
    public static Path createRoundedRect(float left, float top, float right, float bottom, float rx, float ry,
                                         boolean tl, boolean tr, boolean br, boolean bl) {
        // A width of 100 with rx 80 gives rx 50, so opposite corners never overlap.
        rx = Math.min(rx, (right - left) / 2);
        ry = Math.min(ry, (bottom - top) / 2);
        // Corner radii in the order top-left, top-right, bottom-right, bottom-left.
        float[] radii = {
                tl ? rx : 0, tl ? ry : 0,
                tr ? rx : 0, tr ? ry : 0,
                br ? rx : 0, br ? ry : 0,
                bl ? rx : 0, bl ? ry : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }
}
