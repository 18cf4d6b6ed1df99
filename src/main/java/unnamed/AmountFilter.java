package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Clarity: sharpens by value (0 leaves the picture unchanged) by pushing each pixel away from the
 * mean of its four neighbours. The neighbours are one output pixel away, found with the screen
 * space derivatives of the texture coordinate.
 */
public class AmountFilter extends GPUImageFilter {
    public static final String SHARPEN_FRAGMENT_SHADER = ""
            + "#extension GL_OES_standard_derivatives : enable\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mediump float amount;\n"
            + "void main() {\n"
            + "    highp vec2 dx = vec2(dFdx(textureCoordinate.x), 0.0);\n"
            + "    highp vec2 dy = vec2(0.0, dFdy(textureCoordinate.y));\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 around = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - dy).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n"
            + "    mediump vec3 sharp = color.rgb * (1.0 + 4.0 * amount) - around * amount;\n"
            + "    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), color.a);\n"
            + "}\n";

    public float value;
    public int uniformIndex;

    public AmountFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHARPEN_FRAGMENT_SHADER);
        uniformIndex = 0;
        value = 0f;
        setFloat(uniformIndex, value);
    }
}
