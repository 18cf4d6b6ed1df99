package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Reset: drops every edit and goes back to the fitted picture, in erase mode.
 */
public class ResetClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public ResetClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.edited = false;
        activity.loadBitmap();
    }
}
