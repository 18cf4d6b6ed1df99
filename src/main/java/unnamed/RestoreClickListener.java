/*
 * Switches the eraser screen to restore mode. It shows the brush-width controls, hides the
 * threshold controls, turns panning off, sets mode 2, redraws and highlights the restore button.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Restore mode (2), entered the way enterEraseMode enters 1. The redraw shows the original under
 * its green tint.
 */
public class RestoreClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RestoreClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.widthContainer.setVisibility(View.VISIBLE);
        activity.thresholdContainer.setVisibility(View.GONE);
        activity.imageView.setPan(false);
        activity.panMode = false;
        activity.mode = 2;
        activity.redrawStrokes(false);
        activity.highlightMode(2);
        // The brush view is given its mode 1 even though the activity's mode is 2, then
        // invalidated so it repaints at once.
        activity.brushView.setMode(1);
        activity.brushView.invalidate();
    }
}
