/*
 * GPU fragment filter whose four uniforms are set once, in the constructor, through the location
 * fields 0 to 3. The shader blends each pixel toward the colour by smoothstep of its distance from
 * the center. With start 0.3 and end 0.75, a pixel at distance 0.2 is untouched, and one at 0.525,
 * halfway between them, mixes 50% toward the colour.
 */
package unnamed;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Darkens towards color away from center (texture coordinates, 0.5/0.5 the middle): nothing
 * within distance start, fading in up to full color at distance end.
 */
public class VignetteFilter extends GPUImageFilter {
    public static final String VIGNETTE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec2 vignetteCenter;\n"
            + "uniform lowp vec3 vignetteColor;\n"
            + "uniform highp float vignetteStart;\n"
            + "uniform highp float vignetteEnd;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float d = distance(textureCoordinate, vignetteCenter);\n"
            + "    lowp float percent = d < vignetteStart ? 0.0 : smoothstep(vignetteStart, vignetteEnd, d);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vignetteColor, percent), color.a);\n"
            + "}\n";

    public int centerLocation = 0;
    public int colorLocation = 1;
    public int startLocation = 2;
    public int endLocation = 3;

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTE_FRAGMENT_SHADER);
        setFloatVec2(centerLocation, new float[]{center.x, center.y});
        // Read by the shader as red, green and blue in the same 0 to 1 range as the texture colour
        // it is mixed with.
        setFloatVec3(colorLocation, color);
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
