// Stand-in for GPUImage's GPUImage (jp.co.cyberagent.android.gpuimage): the library renders the
// picture through the filter with OpenGL ES, which can't run here (under Robolectric it waits for
// a GL frame that never comes). This one keeps the picture and the filter and renders no filter:
// getBitmapWithFilterApplied returns the picture as it was set.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    public Bitmap bitmap;
    public GPUImageFilter filter = new GPUImageFilter();

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return bitmap;
    }
}
