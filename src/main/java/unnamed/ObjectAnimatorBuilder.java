/*
 * Builds one property animator for a single sprite. Each ofFloat or ofInt call turns parallel
 * arrays of time fractions and values into keyframes and appends one holder. applyEasing can set a
 * timing curve, and build wraps every holder collected so far into an ObjectAnimator with the
 * current duration. The calls chain, and build may run after any number of additions.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects keyframed properties of one sprite and builds the animator that drives them.
 */
public class ObjectAnimatorBuilder {
    public final ShapeSprite sprite;
    public final List<PropertyValuesHolder> holders = new ArrayList<>();
    /**
     * Two seconds unless the public field is changed before build.
     */
    public long duration = 2000L;
    public TimeInterpolator easing;

    public ObjectAnimatorBuilder(ShapeSprite sprite) {
        this.sprite = sprite;
    }

    public ObjectAnimatorBuilder ofFloat(float[] fractions, Property<ShapeSprite, Float> property, Float[] values) {
        Keyframe[] keyframes = new Keyframe[fractions.length];
        // Keyframes pair fractions and values by index, so values needs at least as many entries
        // as fractions; fewer throws ArrayIndexOutOfBoundsException and extra values are ignored.
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(property, keyframes));
        return this;
    }

    public ObjectAnimatorBuilder ofInt(float[] fractions, Property<ShapeSprite, Integer> property, Integer[] values) {
        Keyframe[] keyframes = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofInt(fractions[i], values[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(property, keyframes));
        return this;
    }

    /**
     * Eases in and out between each pair of neighbouring fractions, so every keyframe is reached
     * at its own fraction of the time.
     */
    public ObjectAnimatorBuilder applyEasing(final float[] fractions) {
        // The interpolator keeps a reference to the fractions array, so later changes to that
        // array change the curve.
        easing = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Finds the first segment whose end reaches input and eases within it by a half
                // cosine; with fractions {0, 0.5, 1}, input 0.125 gives local 0.25 and 0 + 0.5 ×
                // (1 − cos(π/4)) / 2 ≈ 0.073, while input 0.25 gives exactly 0.25.
                for (int i = 1; i < fractions.length; i++) {
                    if (input <= fractions[i]) {
                        float span = fractions[i] - fractions[i - 1];
                        // Two equal neighbouring fractions give a zero span, which would divide by
                        // zero, so that segment jumps straight to its end.
                        float local = span == 0 ? 1 : (input - fractions[i - 1]) / span;
                        return fractions[i - 1] + span * (float) (1 - Math.cos(Math.PI * local)) / 2;
                    }
                }
                // Inputs past the last fraction, and every input when fewer than two fractions are
                // given, pass through unchanged.
                return input;
            }
        };
        return this;
    }

    public ValueAnimator build() {
        // Each holder carries its Property, so the animator writes the sprite's fields through get
        // and set rather than looking up setters by name.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        return animator;
    }
}
