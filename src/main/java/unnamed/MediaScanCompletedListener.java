/*
 * Client of EraserActivity's shared scanner connection: on connect it asks for one scan of path,
 * and on completion it disconnects that same connection.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;

/**
 * Once the activity's scanner connects, scans the saved file; when the scan completes, disconnects.
 */
public class MediaScanCompletedListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final EraserActivity activity;
    public final String path;

    public MediaScanCompletedListener(EraserActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        activity.scanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.scanner.disconnect();
    }
}
