/*
 * Routes a click on the erase button to the shared EraserActivity's enterEraseMode, which does all
 * the mode switching.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Erase mode.
 */
public class EraseClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public EraseClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterEraseMode();
    }
}
