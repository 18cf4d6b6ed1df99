package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    public Bitmap getBitmapWithFilterApplied() {
        return null;
    }
}
