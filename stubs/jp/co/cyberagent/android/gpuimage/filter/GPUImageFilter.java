// Stand-in for GPUImage's filter base class (jp.co.cyberagent.android.gpuimage): the library
// compiles the filter's shaders and renders with OpenGL ES, which can't run here (under Robolectric
// the library waits for a GL frame that never comes). This base keeps the shader sources and the
// uniform values set on it, by location, so they can be read back; it compiles and draws nothing.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.HashMap;
import java.util.Map;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public final String vertexShader;
    public final String fragmentShader;
    /** The value last set for each uniform location (a float is kept as a one-element array). */
    public final Map<Integer, float[]> uniforms = new HashMap<>();

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void setFloat(int location, float value) {
        uniforms.put(location, new float[]{value});
    }

    public void setFloatVec2(int location, float[] value) {
        uniforms.put(location, value.clone());
    }

    public void setFloatVec3(int location, float[] value) {
        uniforms.put(location, value.clone());
    }
}
