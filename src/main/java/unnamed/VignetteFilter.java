package unnamed;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class VignetteFilter extends GPUImageFilter {
    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super("", "");
    }
}
