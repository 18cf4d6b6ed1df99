package unnamed;

import android.animation.ValueAnimator;

/**
 * A sprite that makes the animator that drives it.
 */
public abstract class BaseAnimatorFactory extends ShapeSprite {
    public abstract ValueAnimator createAnimator();
}
