package unnamed;

import android.util.Property;

/**
 * The values an animator drives: a fraction, an alpha, a scale and two angles named SCALE_X and
 * SCALE_Y.
 */
public class ShapeSprite {
    public float scale = 1f;
    public float fraction;
    public int alpha = 255;
    public int scaleX;
    public int scaleY;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public static final Property<ShapeSprite, Float> FRACTION = new Property<ShapeSprite, Float>(Float.class, "fraction") {
        @Override
        public Float get(ShapeSprite sprite) {
            return sprite.fraction;
        }

        @Override
        public void set(ShapeSprite sprite, Float value) {
            sprite.fraction = value;
        }
    };

    public static final Property<ShapeSprite, Integer> ALPHA = new Property<ShapeSprite, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(ShapeSprite sprite) {
            return sprite.alpha;
        }

        @Override
        public void set(ShapeSprite sprite, Integer value) {
            sprite.alpha = value;
        }
    };

    public static final Property<ShapeSprite, Integer> SCALE_X = new Property<ShapeSprite, Integer>(Integer.class, "scaleX") {
        @Override
        public Integer get(ShapeSprite sprite) {
            return sprite.scaleX;
        }

        @Override
        public void set(ShapeSprite sprite, Integer value) {
            sprite.scaleX = value;
        }
    };

    public static final Property<ShapeSprite, Integer> SCALE_Y = new Property<ShapeSprite, Integer>(Integer.class, "scaleY") {
        @Override
        public Integer get(ShapeSprite sprite) {
            return sprite.scaleY;
        }

        @Override
        public void set(ShapeSprite sprite, Integer value) {
            sprite.scaleY = value;
        }
    };
}
