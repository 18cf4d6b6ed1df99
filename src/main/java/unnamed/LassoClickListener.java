/*
 * Switches EraserActivity into lasso mode. It shows the width controls and hides the threshold
 * controls. It turns panning off so one-finger drags are not taken as pans, sets mode 7,
 * highlights the button and reduces the brush cursor to a point.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Lasso mode (7), entered the way enterEraseMode enters 1: mode becomes 7 before the redraw
 * so the restore tint is removed.
 */
public class LassoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public LassoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.widthContainer.setVisibility(View.VISIBLE);
        activity.thresholdContainer.setVisibility(View.GONE);
        if(activity.mode == 2) {
            activity.mode = 7;
            // The redraw runs only when leaving mode 2 with at least one recorded stroke.
            if(activity.strokePaths.size() > 0) {
                activity.redrawStrokes(false);
            }
        }
        activity.imageView.setPan(false);
        activity.panMode = false;
        activity.mode = 7;
        activity.highlightMode(7);
        activity.brushView.setMode(2);
        activity.brushView.invalidate();
    }
}
