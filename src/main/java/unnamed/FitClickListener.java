/*
 * Routes a click to EraserActivity.resetZoomIfIdle, which decides whether and how the zoom and
 * translation are reset.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Fit: back to zoom 1, untranslated.
 */
public class FitClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public FitClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetZoomIfIdle();
    }
}
