/*
 * Forwards each animator frame to a navigation bar item view, passing the current animated value
 * and a fixed offset given at construction.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

public class NavItemAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationBarItemView view;
    public final float offset;

    public NavItemAnimatorListener(NavigationBarItemView view, float offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, or the cast throws ClassCastException.
        view.e((float) animation.getAnimatedValue(), offset);
    }
}
