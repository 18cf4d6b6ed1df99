package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Recolours the picture through a lookup image, the effect's colour table: 8 x 8 tiles, one for
 * each of 64 blue levels, each tile indexed by red across and green down. Neighbouring blue
 * tiles are blended. The lookup image is the second texture, inputImageTexture2.
 */
public class LookupFilter extends GPUImageFilter {
    public static final String LOOKUP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 63.0;\n"
            + "    highp vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    highp vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    highp vec2 inTile = vec2(0.5 / 512.0) + (63.0 / 512.0) * color.rg;\n"
            + "    lowp vec4 looked1 = texture2D(inputImageTexture2, tile1 * 0.125 + inTile);\n"
            + "    lowp vec4 looked2 = texture2D(inputImageTexture2, tile2 * 0.125 + inTile);\n"
            + "    gl_FragColor = vec4(mix(looked1.rgb, looked2.rgb, fract(blue)), color.a);\n"
            + "}\n";

    public Bitmap bitmap;

    public LookupFilter(Bitmap lookup) {
        super(NO_FILTER_VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
        bitmap = lookup;
    }
}
