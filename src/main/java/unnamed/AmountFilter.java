package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class AmountFilter extends GPUImageFilter {
    public float value;
    public int uniformIndex;

    public AmountFilter() {
        super("", "");
    }
}
