package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

public class MediaScanCompletedListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanCompletedListener(EraserActivity activity, String path) {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
