/*
 * Checks SubActivity's pick flow and ShowImgActivity's display of a saved file, using PNGs that
 * writePng puts in Robolectric's external storage. The pick test drives a single activity through
 * a cancelled pick, a small photo and a large photo, in that order. After each result it checks
 * the static selectedBitmap and cachedBitmap, the preview, and the temp file under .IDPhotoCache.
 * It then checks the buttons that start MainActivity and the annotation screen.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.ShowImgActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The default size is 40x30, and the tests check it through the width of 40.
     */
    static File writePng(String name, int color) throws Exception {
        return writePng(name, color, 40, 30);
    }

    /**
     * Writes a solid-colour PNG at full quality to the root of external storage, overwriting any
     * file with that name, and returns the file.
     */
    static File writePng(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void pickFillsTheBitmapsShowsThePhotoAndWritesTheTempFile() throws Exception {
        // Cleared because the fields are static and other tests set them; with nothing picked,
        // remove-background must start no screen.
        SubActivity.selectedBitmap = null;
        SubActivity.cachedBitmap = null;
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.bRemoveBg).performClick();
        assertNull(shadow.getNextStartedActivity());

        // The same request intent is answered three times below; only a RESULT_OK that carries
        // data changes any state.
        activity.findViewById(R.id.bPick).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(SubActivity.selectedBitmap);
        assertNull(activity.preview.getDrawable());

        // A 40x30 photo already fits the screen and keeps its width of 40; a single bitmap object
        // fills both static fields and the preview, and the temp file is checked by decoding it
        // back from disk.
        File photo = writePng("photo.png", Color.RED);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(40, SubActivity.selectedBitmap.getWidth());
        assertSame(SubActivity.selectedBitmap, SubActivity.cachedBitmap);
        assertSame(SubActivity.selectedBitmap, ((BitmapDrawable) activity.preview.getDrawable()).getBitmap());
        Bitmap temp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/.IDPhotoCache/temp_original_bitmap.png");
        assertEquals(Color.RED, temp.getPixel(5, 5));

        // A camera-sized photo is fitted to the 720x1440 screen, keeping its aspect.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng("big.png", Color.GREEN, 1440, 1920))));
        // At xhdpi, 360x720 dp is 720x1440 px; fitting 1440x1920 into that scales by min(720/1440,
        // 1440/1920) = 0.5, which gives 720x960.
        assertEquals(720, SubActivity.selectedBitmap.getWidth());
        assertEquals(960, SubActivity.selectedBitmap.getHeight());
        assertSame(SubActivity.selectedBitmap, SubActivity.cachedBitmap);
        assertSame(SubActivity.selectedBitmap, ((BitmapDrawable) activity.preview.getDrawable()).getBitmap());
        // The temp file is rewritten with the scaled picture, not with a copy of the picked file.
        temp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/.IDPhotoCache/temp_original_bitmap.png");
        assertEquals(720, temp.getWidth());
        assertEquals(960, temp.getHeight());

        // Once a photo is set, remove-background starts MainActivity, and the text button starts a
        // screen whose class name ends with AnnotationActivity.
        activity.findViewById(R.id.bRemoveBg).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.bText).performClick();
        assertTrue(shadow.getNextStartedActivity().getComponent().getClassName().endsWith("AnnotationActivity"));
    }

    @Test
    public void showImgShowsTheFileItIsGiven() throws Exception {
        File saved = writePng("saved.png", Color.BLUE);
        // ShowImgActivity takes the file path as a String extra under "img", the same key that
        // EditActivity's save puts on the intent it starts.
        Intent intent = new Intent().putExtra("img", saved.toString());
        ShowImgActivity activity = Robolectric.buildActivity(ShowImgActivity.class, intent).setup().get();
        // The picture is shown at the file's own 40-pixel width.
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(3, 3));
    }
}
