package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Done: the edit without the restore tint goes into resultBitmap, and SaveTask saves it and hands it
 * back to MainActivity.
 */
public class DoneClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public DoneClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.redrawStrokes(true);
        EraserActivity.resultBitmap = activity.workBitmap.copy(Bitmap.Config.ARGB_8888, true);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.new SaveTask().execute();
    }
}
