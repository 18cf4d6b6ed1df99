package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A group of filters applied one after another in the order they were added, each on the output
 * of the one before. Its own shaders pass the picture through unchanged.
 */
public class FilterChain extends GPUImageFilter {
    public List<GPUImageFilter> filters = new ArrayList<>();

    public FilterChain() {
        super(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
