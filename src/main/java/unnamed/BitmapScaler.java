package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler {
    /**
     * Returns the width x height area of the bitmap from its origin, scaled by scale on both axes
     * with filtering.
     */
    public static Bitmap scale(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
