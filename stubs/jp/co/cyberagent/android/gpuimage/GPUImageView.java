// Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage): the library draws the
// filtered picture on a GL surface with OpenGL ES, which can't run here (under Robolectric it waits
// for a GL frame that never comes). This view shows the picture as it was set in an ImageView,
// keeps the filter in its GPUImage and renders no filter.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    public final GPUImage gpuImage = new GPUImage();
    public final ImageView imageView;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    public void requestRender() {
        imageView.invalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
