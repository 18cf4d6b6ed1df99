/*
 * Pairs the editor MainActivity with its progress layout so ImageApplyRunnable can show the edited
 * bitmap and hide the progress.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;

public class ImageEditorHolder implements TaskOwner {
    public final MainActivity editorActivity;
    public final RelativeLayout progressLayout;

    public ImageEditorHolder(MainActivity editorActivity, RelativeLayout progressLayout) {
        this.editorActivity = editorActivity;
        this.progressLayout = progressLayout;
    }
}
