package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FloatFilter extends GPUImageFilter {
    public float value;
    public int uniformIndex;

    public FloatFilter(int variant) {
        super("", "");
    }
}
