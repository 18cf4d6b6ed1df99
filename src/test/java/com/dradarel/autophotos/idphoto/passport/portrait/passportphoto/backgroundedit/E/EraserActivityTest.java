/*
 * Robolectric tests for the eraser screen, opened each time the way MainActivity hands it a
 * picture through a static bitmap. They drive it by dispatching touch events to its image view,
 * clicking its buttons and feeding it activity results. Then they read workBitmap pixels, where 0
 * means erased and the original's colour means untouched. The helpers turn bitmap coordinates into
 * touches by adding the activity's vertical offset. idle lets half a second of main-looper time
 * pass so posted work runs.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    EraserActivity a;
    Bitmap pic;

    /** Opened as MainActivity opens it: a soft gradient with a grey 20x20 square in the middle. */
    @Before
    public void open() {
        pic = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Blue is always 100 and red and green run from 100 to 119, so the grey 150 square differs
        // from every gradient pixel by exactly 50 in blue and by 31 to 50 in red and green.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++)
                pic.setPixel(x, y, x >= 40 && x < 60 && y >= 40 && y < 60
                        ? Color.rgb(150, 150, 150) : Color.rgb(100 + x / 5, 100 + y / 5, 100));
        MainActivity.editedBitmap = pic;
        // setup drives the activity through its lifecycle to visible, and it reads the static
        // bitmap along the way.
        a = Robolectric.buildActivity(EraserActivity.class).setup().get();
        idle();
    }

    void idle() {
        // Advances the main looper's clock by 500 ms, running anything posted or delayed within
        // that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    int px(int x, int y) {
        return a.workBitmap.getPixel(x, y);
    }

    /** A touch that the activity maps to bitmap pixel (x, y) at zoom 1, given how far it raises it. */
    void touch(int action, float x, float y, float raise) {
        // Down time, event time and meta state are all 0; y + raise lands on bitmap row y once the
        // activity applies its raise, which is offsetY for strokes, topOffset for target-area taps
        // and 0 for raw view coordinates.
        a.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + raise, 0));
    }

    /** One finger through bitmap points x0, y0, x1, y1, ... */
    void stroke(float... p) {
        // Sends DOWN at the first point, a MOVE for each later point and UP at the last, so two
        // points make a straight line and four outline a shape for the lasso.
        touch(ACTION_DOWN, p[0], p[1], a.offsetY);
        for (int i = 2; i < p.length; i += 2) touch(ACTION_MOVE, p[i], p[i + 1], a.offsetY);
        touch(ACTION_UP, p[p.length - 2], p[p.length - 1], a.offsetY);
    }

    @Test
    public void eraseUndoRedoReset() {
        // A horizontal line along row 20 erases around it, while row 80 is far enough away to stay
        // untouched.
        stroke(10, 20, 50, 20, 90, 20);
        assertEquals(0, px(50, 20));
        assertEquals(pic.getPixel(50, 80), px(50, 80));
        assertTrue(a.undoButton.isEnabled());

        // Undo restores the pixel and, with no stroke left, disables undo.
        a.undoButton.performClick();
        assertEquals(pic.getPixel(50, 20), px(50, 20));
        assertFalse(a.undoButton.isEnabled());
        assertTrue(a.redoButton.isEnabled());

        a.redoButton.performClick();
        assertEquals(0, px(50, 20));
        assertTrue(a.undoButton.isEnabled());
        assertFalse(a.redoButton.isEnabled());

        // Reset reloads the original and disables undo again.
        a.resetButton.performClick();
        assertEquals(pic.getPixel(50, 20), px(50, 20));
        assertFalse(a.undoButton.isEnabled());
    }

    @Test
    public void restorePaintsOriginalBack() {
        stroke(10, 20, 90, 20);
        a.restoreButton.performClick();
        // the erased stroke shows the original under the green tint
        assertNotEquals(0, px(50, 20));
        assertNotEquals(pic.getPixel(50, 20), px(50, 20));

        // Restoring over the same line brings it back exactly to the original, with no tint.
        stroke(10, 20, 90, 20);
        assertEquals(pic.getPixel(50, 20), px(50, 20));
        // Back in erase mode, the restored line shows the original without tint, and a point ten
        // rows above the line was never touched.
        a.eraseButton.performClick();
        assertEquals(pic.getPixel(30, 20), px(30, 20));
        assertEquals(pic.getPixel(80, 10), px(80, 10));
    }

    @Test
    public void lassoKeepsOnlyInside() {
        // The lasso keeps the area inside the traced square, 20 to 80 each way, and erases
        // everything outside it.
        a.lassoButton.performClick();
        stroke(20, 20, 80, 20, 80, 80, 20, 80);
        assertEquals(pic.getPixel(30, 30), px(30, 30));
        assertEquals(pic.getPixel(70, 75), px(70, 75));
        assertEquals(0, px(5, 5));
        assertEquals(0, px(90, 50));
        // Once the stroke ends, the brush view's lasso outline is cleared.
        assertTrue(a.brushView.lassoPath.isEmpty());
    }

    @Test
    public void targetAreaFillsToTheEdgesAndRefills() {
        a.targetAreaButton.performClick();
        // Target-area taps are raised by topOffset, not offsetY.
        touch(ACTION_DOWN, 5, 5, a.topOffset);
        touch(ACTION_UP, 5, 5, a.topOffset);
        // Idled before pixels are read, so any posted fill work has run.
        idle();
        // Tapping the gradient at (5, 5) erases connected similar pixels out to every listed edge
        // and corner, but stops at the grey square.
        int[][] edges = {{0, 0}, {0, 50}, {99, 50}, {50, 0}, {50, 99}, {99, 99}};
        for (int[] p : edges) assertEquals(0, px(p[0], p[1]));
        assertEquals(pic.getPixel(50, 50), px(50, 50));
        assertEquals(View.VISIBLE, a.thresholdContainer.getVisibility());

        // the square differs by 50 at most, so threshold 50 takes it too, replacing the last fill
        SeekBar bar = a.thresholdSeekBar;
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand; that
        // call is what starts the refill.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(0, px(50, 50));
        assertEquals(0, px(99, 0));
        // The refill replaces the earlier fill rather than adding a second stroke, so one path
        // remains.
        assertEquals(1, a.strokePaths.size());

        // once the fill is undone, a threshold change has nothing to refill
        a.undoButton.performClick();
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        // The undone fill is back, and nothing new was erased.
        assertEquals(pic.getPixel(5, 5), px(5, 5));
    }

    @Test
    public void doneHandsTheEditBack() throws Exception {
        // Entering restore mode only changes the display tint; the handed-back bitmap still has
        // row 20 erased.
        stroke(10, 20, 90, 20);
        a.restoreButton.performClick();
        a.doneButton.performClick();
        // Done shows the progress bar while saving.
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // SaveTask runs on AsyncTask's serial executor: this runs once it is done
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        // Waits up to 10 s for the serial queue to reach this task, then idles the looper so the
        // completion posted to the main thread runs.
        after.get(10, SECONDS);
        shadowOf(getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The result is written back to MainActivity's static bitmap, with the line transparent
        // and the rest as in the original.
        assertEquals(0, MainActivity.editedBitmap.getPixel(50, 20));
        assertEquals(pic.getPixel(50, 80), MainActivity.editedBitmap.getPixel(50, 80));
    }

    /** The gallery's pictures: DATA and ORIENTATION rows and the file itself. */
    public static class Pictures extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider itself; the test sets
         * them before the activity queries.
         */
        static File file;
        static boolean orientationRow = true;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // The first requested column decides the row: DATA gets the file path, any other
            // column gets orientation 90, and an empty cursor comes back when orientationRow is
            // false.
            boolean data = columns[0].equals(MediaStore.Images.Media.DATA);
            if (data || orientationRow) c.addRow(new Object[] {data ? file.getPath() : 90});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Opens the real file read-only for a caller that reads the stream rather than the
                // path.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // This override declares no checked exception, so a failure from open is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // These queries need none of the remaining provider methods, so they return nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] args) {
            return 0;
        }
    }

    Intent chooseNew(int item, String action) {
        // Opens the chooser, taps item 0 (gallery) or 1 (camera), checks the action of the intent
        // started for a result, and returns that intent.
        a.newButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void newPictureFromGalleryAndCamera() throws Exception {
        Bitmap wide = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        // A 60x40 blue PNG in external storage is the picture the provider serves.
        Pictures.file = new File(Environment.getExternalStorageDirectory(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(Pictures.file)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        shadowOf(a).receiveResult(chooseNew(0, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pictures/1")));
        assertEquals(Pictures.file.getPath(), a.imagePath);
        // turned by its orientation, 90 degrees
        assertEquals(40, a.workBitmap.getWidth());
        assertEquals(60, a.workBitmap.getHeight());
        // (20, 30) lies inside the turned 40x60 bitmap, which is blue everywhere.
        assertEquals(Color.BLUE, px(20, 30));

        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera result carries its bitmap in the data extra, and it loads unturned at 30x30.
        shadowOf(a).receiveResult(chooseNew(1, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        assertEquals(30, a.workBitmap.getWidth());
        assertEquals(Color.RED, px(15, 15));

        // with no orientation row the picture is not turned at all
        Pictures.orientationRow = false;
        shadowOf(a).receiveResult(chooseNew(0, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://pictures/1")));
        // The static switch is set back so later tests get the orientation row again.
        Pictures.orientationRow = true;
        assertEquals(60, a.workBitmap.getWidth());
        assertEquals(40, a.workBitmap.getHeight());
        assertEquals(Color.BLUE, px(0, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void squarePictureFitsATallContainer() {
        Bitmap square = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(chooseNew(1, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", square));
        assertEquals(360, a.containerWidth);
        assertEquals(360, a.workBitmap.getWidth());
        assertEquals(360, a.workBitmap.getHeight());
    }

    MotionEvent twoFingers(int action, float x1) {
        // Builds a two-pointer event with pointer 0 at (100, 100) and pointer 1 (id 1) at (x1,
        // 100); the trailing arguments are meta state, button state, x and y precision, device,
        // edge flags, source and flags.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = at[1].y = 100;
        at[1].x = x1;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomModeDragPansAndPinchZooms() {
        a.zoomButton.performClick();
        // In zoom mode a drag from (10, 20) to (40, 30) moves the picture by (30, 10) and records
        // no stroke.
        stroke(10, 20, 25, 30, 40, 30);
        assertEquals(30, a.getTranslation().x, 0.01);
        assertEquals(10, a.getTranslation().y, 0.01);
        assertEquals(pic.getPixel(25, 25), px(25, 25));
        assertTrue(a.strokePaths.isEmpty());
        // Fit puts the translation back to zero.
        a.fitButton.performClick();
        assertEquals(0, a.getTranslation().x, 0.01);

        // in erase mode a second finger zooms about the fingers' midpoint and erases nothing
        a.eraseButton.performClick();
        touch(ACTION_DOWN, 100, 100, 0);
        // Pointer index 1 shifted into the action marks the second finger going down at x 120; as
        // it moves to 140 the gap grows from 20 to 40 and zoom doubles, and keeping the starting
        // midpoint x 110 in place needs translation 110 − 2 × 110 = −110.
        a.imageView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120));
        a.imageView.dispatchTouchEvent(twoFingers(ACTION_MOVE, 140));
        a.imageView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140));
        touch(ACTION_UP, 100, 100, 0);
        assertEquals(2, a.getZoom(), 0.01);
        assertEquals(-110, a.getTranslation().x, 0.01);
        assertTrue(a.strokePaths.isEmpty());
        // Fit also puts the zoom back to 1.
        a.fitButton.performClick();
        assertEquals(1, a.getZoom(), 0.01);
    }
}
