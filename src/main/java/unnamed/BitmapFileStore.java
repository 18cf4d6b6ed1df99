/*
 * Reads, writes and deletes image files by name, and holds crop state that image-processing tasks
 * share between runs. Saves go as PNG into a folder under external storage, and deletes act on the
 * app's internal files directory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileStore {
    /**
     * Set to true by a segmentation run that produced no result; while true, cached crops are not
     * reloaded.
     */
    public static boolean cropFailed = false;
    /**
     * Half the size difference between the last fitted mask and its source, published by the
     * segmentation task.
     */
    public static int cropOffsetX = 0;
    public static int cropOffsetY = 0;

    public static void deleteFile(Context context, String fileName) {
        File file =
                new File(context.getFilesDir().getAbsolutePath() + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or can't be decoded.
     */
    public static Bitmap loadBitmap(Activity activity, String fileName) {
        return BitmapFactory.decodeFile(
                Environment.getExternalStorageDirectory().getAbsolutePath() + activity.getResources().getString(R.string.directory) + "/" + fileName);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap != null) {
            File file = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + context.getResources().getString(R.string.directory1));

            if (!file.exists()) {
                file.mkdirs();
            }

            file.mkdirs();

            File file1 = new File(file, fileName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {
                // PNG is lossless, so the quality value of 100 has no effect; alpha is kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
