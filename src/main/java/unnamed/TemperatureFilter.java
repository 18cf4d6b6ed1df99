package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Variant 1 is white balance: setTemperature in kelvin, 5000 leaving the picture unchanged, lower
 * cooler (more blue) and higher warmer (more red), the shift growing faster below 5000 than above.
 * Variant 0 is highlights and shadows: setShadow lifts the dark tones (0 leaves them) and
 * setHighlight scales the bright tones (1 leaves them, lower darkens them).
 * A location is -1 where the variant's shader has no such uniform.
 */
public class TemperatureFilter extends GPUImageFilter {
    public static final String WHITE_BALANCE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mediump float temperature;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float shift = temperature < 5000.0\n"
            + "            ? 0.0004 * (temperature - 5000.0) : 0.00006 * (temperature - 5000.0);\n"
            + "    mediump vec3 balanced = color.rgb * vec3(1.0 + 0.5 * shift, 1.0, 1.0 - 0.5 * shift);\n"
            + "    gl_FragColor = vec4(clamp(balanced, 0.0, 1.0), color.a);\n"
            + "}\n";
    public static final String HIGHLIGHT_SHADOW_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float shadows;\n"
            + "uniform lowp float highlights;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    mediump float lift = shadows * 0.5 * (1.0 - luminance) * (1.0 - luminance);\n"
            + "    mediump float lower = (1.0 - highlights) * luminance * luminance;\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + vec3(lift - lower), 0.0, 1.0), color.a);\n"
            + "}\n";

    public int temperatureLocation = -1;
    public int shadowLocation = -1;
    public int highlightLocation = -1;

    public TemperatureFilter(int variant) {
        super(NO_FILTER_VERTEX_SHADER, variant == 1 ? WHITE_BALANCE_FRAGMENT_SHADER : HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
        if (variant == 1) {
            temperatureLocation = 0;
            setTemperature(5000f);
        } else {
            shadowLocation = 0;
            highlightLocation = 1;
            setShadow(0f);
            setHighlight(1f);
        }
    }

    public void setTemperature(float temperature) {
        setFloat(temperatureLocation, temperature);
    }

    public void setHighlight(float highlight) {
        setFloat(highlightLocation, highlight);
    }

    public void setShadow(float shadow) {
        setFloat(shadowLocation, shadow);
    }
}
