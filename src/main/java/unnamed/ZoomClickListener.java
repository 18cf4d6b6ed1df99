/*
 * Forwards the tap to the activity's enterZoomMode and ignores the clicked view; whatever the mode
 * needs is done inside that method.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Zoom mode: touches only pan and zoom.
 */
public class ZoomClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public ZoomClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterZoomMode();
    }
}
