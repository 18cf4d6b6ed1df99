/*
 * Builds the looping value animator for one sprite, with the variant chosen at construction.
 * Variant 0 expands a fraction while fading alpha out. Every other variant flips the sprite on two
 * axes, one after the other. Both paths list keyframe fractions, add one value track per property,
 * set a duration and easing, then build.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ItemAnimatorFactory extends BaseAnimatorFactory {
    public final int variant;

    public ItemAnimatorFactory(int variant) {
        this.variant = variant;
        // Only variant 1 keeps its starting scale; every other variant starts at scale 0.
        if (this.variant != 1) setScale(0f);
    }

    @Override
    public ValueAnimator createAnimator() {
        // Only 0 has its own case, so variant 1 and any other value take the rotation path.
        switch (variant) {
            case 0: {
                float anchorIn[] = new float[]{0f, 1f};
                ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(this);
                // FRACTION and ALPHA share the keyframes 0 and 1, so the sprite grows while alpha
                // falls from 255 to 0 over one second.
                builder.ofFloat(anchorIn, ShapeSprite.FRACTION, new Float[]{0f, 1f});
                builder.ofInt(anchorIn, ShapeSprite.ALPHA, new Integer[]{255, 0});
                builder.duration = 1000L;
                builder.applyEasing(anchorIn);
                return builder.build();
            }
            default: {
                // Keyframes are at 0, 0.5 and 1. ROTATE_X reaches -180 by the midpoint, and
                // ROTATE_Y only at the end, over 1.2 seconds.
                float anchor[] = new float[]{0f, 0.5f, 1f};
                ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(this);
                builder.ofInt(anchor, ShapeSprite.ROTATE_X, new Integer[]{0, -180, -180});
                builder.ofInt(anchor, ShapeSprite.ROTATE_Y, new Integer[]{0, 0, -180});
                builder.duration = 1200L;
                builder.applyEasing(anchor);
                return builder.build();
            }
        }
    }
}
