package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class TemperatureFilter extends GPUImageFilter {
    public TemperatureFilter(int variant) {
        super("", "");
    }

    public void setTemperature(float temperature) {
    }

    public void setHighlight(float highlight) {
    }

    public void setShadow(float shadow) {
    }
}
