package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    public void setFloat(int location, float value) {
    }
}
