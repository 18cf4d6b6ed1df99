package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Undo: moves the last stroke from the four stroke lists to the four redo lists and redraws.
 */
public class UndoClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public UndoClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = activity.strokePaths.size() - 1;
        activity.redoPaths.add(activity.strokePaths.remove(i));
        activity.redoPixels.add(activity.strokePixels.remove(i));
        activity.redoStrokeWidths.add(activity.strokeWidths.remove(i));
        activity.redoStrokeTypes.add(activity.strokeTypes.remove(i));
        // The fill that a threshold change would refine may be the stroke undone.
        activity.hasSelection = false;
        activity.redrawStrokes(false);
        activity.undoButton.setEnabled(activity.strokePaths.size() > 0);
        activity.redoButton.setEnabled(true);
    }
}
