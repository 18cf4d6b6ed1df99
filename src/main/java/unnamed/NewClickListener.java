/*
 * Offers a two-item chooser and starts the matching picker on the activity for a result. Only item
 * 0 sends ACTION_PICK over external image content with request code 1. Any other item sends
 * ACTION_IMAGE_CAPTURE with request code 2.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * New picture: from the gallery (request 1) or the camera (request 2); onActivityResult loads it.
 */
public class NewClickListener implements View.OnClickListener {
    public final EraserActivity activity;

    public NewClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setItems(new String[] {"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in the array above, so only index 0 is
                        // the gallery and every other index falls through to the camera.
                        if(which == 0) {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        } else {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                        }
                    }
                })
                .show();
    }
}
