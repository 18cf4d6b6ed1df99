/*
 * Forwards the tap to the activity's enterTargetAreaMode and ignores the clicked view; all mode
 * setup happens inside that method.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Target-area mode.
 */
public class TargetAreaClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public TargetAreaClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterTargetAreaMode();
    }
}
