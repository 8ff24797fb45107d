package lib.common.graphics.image.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {

    /**
     * Returns a new bitmap rotated by degrees; null gives null.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels. The result takes the rotated bounds, so 90 degrees
        // swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
