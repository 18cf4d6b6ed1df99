package unnamed;

import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;

/**
 * Shows the edited image in the editor and hides its progress layout.
 */
public class ImageApplyRunnable implements Runnable {
    public ImageEditorHolder holder;

    public ImageApplyRunnable(ImageEditorHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.editorActivity.setimg.setImageBitmap(MainActivity.editedBitmap);
        this.holder.progressLayout.setVisibility(View.GONE);
    }
}
