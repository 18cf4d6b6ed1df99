/*
 * Plain holder of animatable values, with a Property constant for four of them so an
 * ObjectAnimator can read and write the fields directly. scale has a setter but no Property.
 * Defaults are scale 1, alpha 255 (fully opaque), and zero fraction and angles.
 */
package unnamed;

import android.util.Property;

/**
 * The values an animator drives: a fraction, an alpha, a scale and two angles, ROTATE_X and
 * ROTATE_Y.
 */
public class ShapeSprite {
    public float scale = 1f;
    public float fraction;
    public int alpha = 255;
    public int rotateX;
    public int rotateY;

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The name string only labels the Property; get and set touch the field directly, so the name
     * need not match any method.
     */
    public static final Property<ShapeSprite, Float> FRACTION = new Property<ShapeSprite, Float>(Float.class, "fraction") {
        @Override
        public Float get(ShapeSprite sprite) {
            return sprite.fraction;
        }

        @Override
        public void set(ShapeSprite sprite, Float value) {
            // Unboxes the animated Float, so a null value throws NullPointerException.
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

    /**
     * Integer-typed, so it fits ObjectAnimatorBuilder.ofInt; passing it to ofFloat does not
     * compile because the generic value type differs.
     */
    public static final Property<ShapeSprite, Integer> ROTATE_X = new Property<ShapeSprite, Integer>(Integer.class, "rotateX") {
        @Override
        public Integer get(ShapeSprite sprite) {
            return sprite.rotateX;
        }

        @Override
        public void set(ShapeSprite sprite, Integer value) {
            sprite.rotateX = value;
        }
    };

    public static final Property<ShapeSprite, Integer> ROTATE_Y = new Property<ShapeSprite, Integer>(Integer.class, "rotateY") {
        @Override
        public Integer get(ShapeSprite sprite) {
            return sprite.rotateY;
        }

        @Override
        public void set(ShapeSprite sprite, Integer value) {
            sprite.rotateY = value;
        }
    };
}
