/*
 * Drives MainActivity under Robolectric after a shared setup that places a synthetic photo in
 * SubActivity's static bitmaps and in the temp file. The setup holds the segmentation task's
 * background work in a list and runs it by hand. Each test then reads the result from the static
 * MainActivity.editedBitmap and from the drawable on setimg, so the setup must finish before any
 * assertion. The tests cover the cut-out, mirroring, rotation and touch gestures, the background
 * palette and colour picker, the eraser round trip, the saved snapshot, and the failure paths of
 * the mask step.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFileStore;
import unnamed.PortraitMaskTask;
import unnamed.SegmentationModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opaque ground and subject colours of the synthetic photo, different in every channel; the
     * cut-out checks expect subject pixels to keep SUBJECT exactly and ground pixels to end with
     * alpha 0.
     */
    static final int GROUND = 0xFF30A030;
    static final int SUBJECT = 0xFFD02020;
    MainActivity a;
    ProgressBar bar;
    /**
     * Visibility of the crop progress bar, taken after the deferred setup but before the
     * background work runs, so openingShowsTheCutOut can check that the bar was shown during
     * segmentation.
     */
    int barWhileSegmenting;
    /**
     * Collects each Runnable handed to the paused AsyncTask executor; the setup and the failure
     * test each take the first one and run it on the test thread.
     */
    List<Runnable> background = new ArrayList<>();

    /**
     * Opens MainActivity as the start screen does, on a photo of a subject (x 5..19, y 20..59)
     * on a plain ground, and lets the deferred setup and the segmentation run. The photo is
     * smaller than the model input, so the mask goes back through BitmapScaler.
     */
    @Before
    public void open() {
        // The task's background work waits here until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The probe points used later fall on known colours here: (12, 40) lies inside the painted
        // box and reads SUBJECT, and (30, 10) lies outside it and reads GROUND.
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GROUND);
        for (int y = 20; y < 60; y++) {
            for (int x = 5; x < 20; x++) {
                photo.setPixel(x, y, SUBJECT);
            }
        }
        // The same photo goes into both static fields and into the temp file;
        // failedSegmentationShowsAnEmptyCutOut deletes that file to make the mask step fail.
        SubActivity.selectedBitmap = SubActivity.cachedBitmap = photo;
        BitmapFileStore.saveBitmap(RuntimeEnvironment.getApplication(), photo, "temp_original_bitmap.png");
        // Cleared so the assertions can only see a bitmap produced by this opening, not one left
        // in the static field by an earlier test.
        MainActivity.editedBitmap = null;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper 10 ms runs the deferred setup, which hands its task's work to
        // the held executor without running it yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        bar = a.findViewById(R.id.crop_progress_bar);
        barWhileSegmenting = bar.getVisibility();
        // Runs the held work on the test thread; idle() then delivers its result on the main
        // looper, where the cut-out is shown and the progress views are hidden.
        background.remove(0).run();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The cast assumes setimg holds a BitmapDrawable, which holds once the cut-out has been set.
     */
    Bitmap shown() {
        return ((BitmapDrawable) a.setimg.getDrawable()).getBitmap();
    }

    @Test
    public void openingShowsTheCutOut() {
        // The cut-out keeps the photo's 40x60 size: the ground pixel (30, 10) is cleared to alpha
        // 0, and the subject pixel (12, 40) keeps SUBJECT exactly.
        Bitmap e = MainActivity.editedBitmap;
        assertEquals(40, e.getWidth());
        assertEquals(60, e.getHeight());
        assertEquals(0, Color.alpha(e.getPixel(30, 10)));
        assertEquals(SUBJECT, e.getPixel(12, 40));
        assertSame(e, shown());
        assertEquals(View.GONE, a.findViewById(R.id.lProgress).getVisibility());
        assertEquals(View.VISIBLE, barWhileSegmenting);
        assertEquals(View.GONE, bar.getVisibility());
        // The bar is hidden after segmentation, but its progress keeps moving with the clock: 50
        // after one more second and 100 after two.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(50, bar.getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void mirrorRotateAndDrag() {
        // Mirroring flips the picture horizontally and replaces editedBitmap: on the 40-wide
        // picture the subject pixel at x = 12 moves to 39 - 12 = 27, and x = 12 becomes
        // transparent ground.
        a.bMirror.performClick();
        Bitmap m = MainActivity.editedBitmap;
        assertEquals(SUBJECT, m.getPixel(39 - 12, 40));
        assertEquals(0, Color.alpha(m.getPixel(12, 40)));
        assertSame(m, shown());
        // Two rotate taps leave setimg with a rotation of 180 degrees.
        a.bRotate.performClick();
        a.bRotate.performClick();
        assertEquals(180f, a.setimg.getRotation(), 0f);
        // Each move is measured from the touch down, not from the previous move.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 40, 25);
        touch(MotionEvent.ACTION_MOVE, 50, 30);
        touch(MotionEvent.ACTION_UP, 50, 30);
        // Starting from the matrix saved at touch down, the last move to (50, 30) is offset by
        // (40, 20) from (10, 10), and that is the translation read back; stacking each move's
        // offset from the down point would give (30, 15) + (40, 20) = (70, 35).
        float[] v = new float[9];
        a.setimg.getImageMatrix().getValues(v);
        assertEquals(40f, v[Matrix.MTRANS_X], 0f);
        assertEquals(20f, v[Matrix.MTRANS_Y], 0f);
    }

    /**
     * Sends one single-pointer event, with zero times and meta state, directly to setimg's touch
     * handling.
     */
    void touch(int action, float x, float y) {
        a.setimg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Sends a two-pointer event with pointer ids 0 and 1 at the given points; for
     * ACTION_POINTER_DOWN the caller puts the pointer index into the action bits, as
     * levelPinchScalesAndTwistTurns does for index 1.
     */
    void touch(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x0;
        c[0].y = y0;
        c[1].x = x1;
        c[1].y = y1;
        // The arguments after the coordinates are meta state, button state, x and y precision of
        // 1, device id, edge flags, source and flags, all others left at zero.
        a.setimg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Compares all nine matrix values within 1e-3, which absorbs the float error from the sine and
     * cosine of a rotation.
     */
    void assertImageMatrix(Matrix expected) {
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        a.setimg.getImageMatrix().getValues(got);
        assertArrayEquals(want, got, 1e-3f);
    }

    @Test
    public void levelPinchScalesAndTwistTurns() {
        // Copied so that each expected matrix starts from the state before the gesture.
        Matrix start = new Matrix(a.setimg.getImageMatrix());
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 100, 100);
        // Twice the spacing without a twist: scaled about the fingers' midpoint, not turned.
        touch(MotionEvent.ACTION_MOVE, 100, 250, 100, 50);
        // The fingers go from (100, 200) and (100, 100), 100 apart with midpoint (100, 150), to
        // (100, 250) and (100, 50), 200 apart with the same midpoint, so the expected change is a
        // scale of 200 / 100 = 2 about (100, 150).
        Matrix expected = new Matrix(start);
        expected.postScale(2, 2, 100, 150);
        assertImageMatrix(expected);
        // The same spacing turned 45 degrees: the picture turns by twice that.
        float d = 50 / (float) Math.sqrt(2);
        touch(MotionEvent.ACTION_MOVE, 100 - d, 150 + d, 100 + d, 150 - d);
        // Moves are judged against the fingers at pointer down, not against the previous move: the
        // pair is now 100 apart again but turned 45 degrees, so the scale is 1 and only a
        // 90-degree turn about (100, 150) is applied to start.
        expected.set(start);
        expected.postRotate(90, 100, 150);
        assertImageMatrix(expected);
    }

    @Test
    public void paletteAndPicker() {
        // idle() lets the colour list lay out its items, so view holders exist at positions 0 and
        // 3.
        a.bBgColor.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.colorListLayout.getVisibility());
        ImageView slot0 = (ImageView) a.rColorList.findViewHolderForAdapterPosition(0).itemView;
        ImageView slot3 = (ImageView) a.rColorList.findViewHolderForAdapterPosition(3).itemView;
        // Slot 0 shows a bitmap and opens the picker dialog, while slot 3 is a plain swatch of
        // R.color.d2.
        assertTrue(slot0.getDrawable() instanceof BitmapDrawable);
        int d2 = a.getColor(R.color.d2);
        assertEquals(d2, ((ColorDrawable) slot3.getDrawable()).getColor());
        // Tapping a swatch sets setimg's background at once, with no dialog.
        slot3.performClick();
        assertEquals(d2, ((ColorDrawable) a.setimg.getBackground()).getColor());
        slot0.performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker starts from white; taking out the red leaves cyan.
        ((SeekBar) d.findViewById(R.id.pickRed)).setProgress(0);
        // After the positive button and idle(), both the background and selectedColor hold opaque
        // cyan 0xFF00FFFF, which is white with its red channel at 0.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0xFF00FFFF, ((ColorDrawable) a.setimg.getBackground()).getColor());
        assertEquals(0xFF00FFFF, a.selectedColor);
    }

    @Test
    public void eraserResultIsShownOnlyWhenOk() {
        a.bEraser.performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(19, r.requestCode);
        // The result handler takes the picture from the static editedBitmap, not from the result
        // intent, which is null here: RESULT_CANCELED leaves setimg on the old cut-out, and
        // RESULT_OK shows the new bitmap.
        Bitmap erased = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        MainActivity.editedBitmap = erased;
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(erased, shown());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertSame(erased, shown());
    }

    @Test
    public void saveHandsOnTheViewSnapshot() {
        // Saving draws setimg, background included, into a new editedBitmap the size of the view
        // and then opens EditActivity; the cleared ground pixel (30, 10) therefore reads blue,
        // while (12, 40) still reads SUBJECT.
        a.setimg.setBackgroundColor(Color.BLUE);
        a.imgSave.performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap s = MainActivity.editedBitmap;
        assertEquals(a.setimg.getWidth(), s.getWidth());
        assertEquals(a.setimg.getHeight(), s.getHeight());
        assertEquals(SUBJECT, s.getPixel(12, 40));
        assertEquals(Color.BLUE, s.getPixel(30, 10));
        // A turned cut-out is saved as it is shown.
        a.bRotate.performClick();
        a.bRotate.performClick();
        a.imgSave.performClick();
        s = MainActivity.editedBitmap;
        // With the view turned 180 degrees, a point (x, y) appears at (w - 1 - x, h - 1 - y): the
        // subject pixel (12, 40) lands at (w - 13, h - 41), and (12, 40) now shows the blue
        // background.
        assertEquals(SUBJECT, s.getPixel(s.getWidth() - 13, s.getHeight() - 41));
        assertEquals(Color.BLUE, s.getPixel(12, 40));
    }

    @Test
    public void failedSegmentationShowsAnEmptyCutOut() {
        // Deleting the temp copy under the app's cache directory makes the mask step of the next
        // opening fail; the screen still gets a 40-wide cut-out, transparent even at the subject
        // pixel, and hides its progress layout.
        String cache = Environment.getExternalStorageDirectory() + a.getString(R.string.directory);
        new File(cache, "temp_original_bitmap.png").delete();
        // A second activity is opened and driven through the same held-executor steps as in
        // open().
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        background.remove(0).run();
        shadowOf(getMainLooper()).idle();
        Bitmap e = MainActivity.editedBitmap;
        assertEquals(40, e.getWidth());
        assertEquals(0, Color.alpha(e.getPixel(12, 40)));
        assertSame(e, shown());
        assertEquals(View.GONE, a.findViewById(R.id.lProgress).getVisibility());
    }

    @Test
    public void noMaskWithoutSourceOrModel() {
        // Only the activity is passed, because applyPortraitMask is called directly; a null source
        // gives null even when a model is given.
        PortraitMaskTask task = new PortraitMaskTask(null, a, null);
        assertNull(task.applyPortraitMask(null, new SegmentationModel()));
        // A model that was never loaded has no inference.
        assertNull(task.applyPortraitMask(SubActivity.selectedBitmap, new SegmentationModel()));
    }
}
