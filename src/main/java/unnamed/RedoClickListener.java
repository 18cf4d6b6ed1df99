/*
 * Reverses one undo step across the activity's four parallel lists, then redraws and updates both
 * buttons.
 */
package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Redo: moves the last undone stroke back to the four stroke lists and redraws.
 */
public class RedoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public RedoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // One index serves all four lists, so they must stay the same length; this needs at least
        // one redo entry, since an empty list makes i −1 and remove throws.
        int i = activity.redoPaths.size() - 1;
        activity.strokePaths.add(activity.redoPaths.remove(i));
        activity.strokePixels.add(activity.redoPixels.remove(i));
        activity.strokeWidths.add(activity.redoStrokeWidths.remove(i));
        activity.strokeTypes.add(activity.redoStrokeTypes.remove(i));
        activity.redrawStrokes(false);
        // A stroke was just added back, so undo is possible; redo stays enabled only while entries
        // remain.
        activity.undoButton.setEnabled(true);
        activity.redoButton.setEnabled(activity.redoPaths.size() > 0);
    }
}
