package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter over one float uniform at location uniformIndex, 1.0 leaving the picture unchanged.
 * Variant 0 is contrast: colours move away from mid grey by the factor value. Variant 1 is
 * brightness as a gamma: each channel is raised to the power value, so below 1.0 brightens and
 * above 1.0 darkens.
 */
public class FloatFilter extends GPUImageFilter {
    public static final String CONTRAST_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float contrast;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp((color.rgb - vec3(0.5)) * contrast + vec3(0.5), 0.0, 1.0), color.a);\n"
            + "}\n";
    public static final String GAMMA_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float gamma;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(pow(color.rgb, vec3(gamma)), color.a);\n"
            + "}\n";

    public float value;
    public int uniformIndex;

    public FloatFilter(int variant) {
        super(NO_FILTER_VERTEX_SHADER, variant == 0 ? CONTRAST_FRAGMENT_SHADER : GAMMA_FRAGMENT_SHADER);
        uniformIndex = 0;
        value = 1.0f;
        setFloat(uniformIndex, value);
    }
}
