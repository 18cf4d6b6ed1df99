package unnamed;

import android.graphics.Bitmap;

public class BitmapScaler {
    public static Bitmap scale(Bitmap bitmap, float scale, int width, int height) {
        return null;
    }
}
