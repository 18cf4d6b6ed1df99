package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterChain extends GPUImageFilter {
    public FilterChain() {
        super("", "");
    }

    public void addFilter(GPUImageFilter filter) {
    }
}
