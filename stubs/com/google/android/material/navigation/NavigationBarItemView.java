// Stand-in for the material library's navigation item view, of which NavItemAnimatorListener calls
// only e(float, float): the served library has no such public member (see README).
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationBarItemView extends FrameLayout {
    public float activeIndicatorProgress;
    public float activeIndicatorTarget;

    public NavigationBarItemView(Context context) {
        super(context);
    }

    /**
     * Sets the active indicator's progress and the value it is animating to.
     */
    public void e(float progress, float target) {
        activeIndicatorProgress = progress;
        activeIndicatorTarget = target;
    }
}
