/*
 * Tests EditActivity as MainActivity's save opens it: open() puts a 40x30 red picture in the
 * static editedBitmap and an unstarted MainActivity in instance before building the editor. The
 * tests read the GPUImage filter back from gpuImageView. The adjust sliders rebuild a seven-filter
 * FilterChain whose uniforms are checked against slider positions, and an effect tap installs a
 * LookupFilter or a plain GPUImageFilter. Save runs on the main looper's clock: on success it
 * writes a PNG, opens ShowImgActivity and finishes both screens; on failure it closes only the
 * editor.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import unnamed.FilterChain;
import unnamed.LookupFilter;
import unnamed.TemperatureFilter;
import unnamed.VignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    // As MainActivity's save button opens the screen: the snapshot in editedBitmap, MainActivity
    // in instance.
    private EditActivity open() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        MainActivity.editedBitmap = picture;
        // Built but given no lifecycle calls, so none of its own setup runs; the save tests check
        // whether EditActivity finishes it.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Lets posted work finish, such as the list layout the effect test reads view holders
        // from.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first float recorded for a uniform location; indexing throws
     * NullPointerException if the filter never set that location.
     */
    private static float u(GPUImageFilter filter, int location) {
        return filter.uniforms.get(location)[0];
    }

    /**
     * The cast holds after a slider move; after an effect tap a different filter is installed and
     * the cast would fail.
     */
    private static List<GPUImageFilter> chain(EditActivity activity) {
        return ((FilterChain) activity.gpuImageView.getGPUImage().filter).filters;
    }

    @Test
    public void sliderMoveRebuildsChainFromAllSliders() {
        EditActivity a = open();
        // Moving one slider: the others start where the arithmetic is neutral.
        a.vignetteSeekBar.setProgress(10);
        List<GPUImageFilter> f = chain(a);
        // One filter per slider, in the order brightness, contrast, clarity, temperature,
        // highlight, shadows, vignette, as the indices checked below follow those sliders.
        assertEquals(7, f.size());
        assertEquals(1f, u(f.get(0), 0), 1e-5);
        assertEquals(1f, u(f.get(1), 0), 1e-5);
        assertEquals(0f, u(f.get(2), 0), 1e-5);
        assertEquals(5000f, u(f.get(3), ((TemperatureFilter) f.get(3)).temperatureLocation), 1e-3);
        VignetteFilter v = (VignetteFilter) f.get(6);
        assertEquals(0.3f, u(v, v.startLocation), 1e-5);
        assertEquals(0.7f, u(v, v.endLocation), 1e-5);

        // The chain is rebuilt from every slider, so the values below reflect all final positions
        // together; for example, brightness 8 reads 0.8 and clarity 3 reads 0.3.
        a.brightnessSeekBar.setProgress(8);
        a.contrastSeekBar.setProgress(5);
        a.claritySeekBar.setProgress(3);
        a.temperatureSeekBar.setProgress(4);
        a.highlightSeekBar.setProgress(1);
        a.shadowsSeekBar.setProgress(5);
        a.vignetteSeekBar.setProgress(0);
        f = chain(a);
        assertEquals(0.8f, u(f.get(0), 0), 1e-5);
        assertEquals(1.5f, u(f.get(1), 0), 1e-5);
        assertEquals(0.3f, u(f.get(2), 0), 1e-5);
        TemperatureFilter t = (TemperatureFilter) f.get(3);
        assertEquals(4600f, u(t, t.temperatureLocation), 1e-3);
        // The first highlight filter takes the highlight slider, the second the shadows slider.
        TemperatureFilter h = (TemperatureFilter) f.get(4);
        assertEquals(0.2f, u(h, h.highlightLocation), 1e-5);
        assertEquals(0.08f, u(h, h.shadowLocation), 1e-5);
        h = (TemperatureFilter) f.get(5);
        assertEquals(0.92f, u(h, h.highlightLocation), 1e-5);
        assertEquals(0.4f, u(h, h.shadowLocation), 1e-5);
        v = (VignetteFilter) f.get(6);
        assertEquals(1f, u(v, v.startLocation), 1e-5);
        assertEquals(1f, u(v, v.endLocation), 1e-5);

        // Two readings give 300 per step: temperature 4 gives 4600 and 8 gives 5800, which is 1200
        // apart over 4 steps.
        a.temperatureSeekBar.setProgress(8);
        t = (TemperatureFilter) chain(a).get(3);
        assertEquals(5800f, u(t, t.temperatureLocation), 1e-3);
    }

    /**
     * PorterDuffColorFilter equality compares colour and mode, so this checks that the view is
     * tinted with the resource colour in SRC_ATOP.
     */
    private static void assertTint(EditActivity a, ImageView view, int color) {
        assertEquals(new PorterDuffColorFilter(a.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP),
                view.getColorFilter());
    }

    @Test
    public void tabsAndOptionButtonsShowTheirViews() {
        EditActivity a = open();
        // The filter tab is the starting state: the effect list is shown and the adjustment panels
        // are hidden.
        assertEquals(View.VISIBLE, a.filterListView.getVisibility());
        assertEquals(View.GONE, a.adjustLayout.getVisibility());

        // The adjust tab swaps the list for the option row and panels, opens on brightness, tints
        // the active tab co1 and tints the other tab black1.
        a.adjustButton.performClick();
        assertEquals(View.GONE, a.filterListView.getVisibility());
        assertEquals(View.VISIBLE, a.filterOptionsLayout.getVisibility());
        assertEquals(View.VISIBLE, a.adjustLayout.getVisibility());
        assertEquals(View.VISIBLE, a.brightnessPanel.getVisibility());
        assertTint(a, a.adjustButton, R.color.co1);
        assertTint(a, a.filterButton, R.color.black1);

        // An option button shows only its own panel and moves the co1 tint to its icon.
        a.contrastButton.performClick();
        assertEquals(View.VISIBLE, a.contrastPanel.getVisibility());
        assertEquals(View.GONE, a.brightnessPanel.getVisibility());
        assertTint(a, a.contrastIcon, R.color.co1);
        assertTint(a, a.brightnessIcon, R.color.black1);

        a.filterButton.performClick();
        assertEquals(View.VISIBLE, a.filterListView.getVisibility());
        assertEquals(View.GONE, a.filterOptionsLayout.getVisibility());
        assertEquals(View.GONE, a.adjustLayout.getVisibility());
        assertTint(a, a.filterButton, R.color.co1);
        // An option tap shows its panel even after the filter tab hid the panels.
        a.vignetteButton.performClick();
        assertEquals(View.VISIBLE, a.adjustLayout.getVisibility());
        assertEquals(View.VISIBLE, a.vignettePanel.getVisibility());
    }

    @Test
    public void effectTapAppliesLookupFromItsImage() throws Exception {
        EditActivity a = open();
        // Only the thumbnails are listed, not the lookup images beside them.
        assertEquals(3, a.effectNames.length);
        // Each item is square to the list height; the default thumbnail installs a plain
        // GPUImageFilter, and any other thumbnail installs a LookupFilter whose bitmap matches the
        // asset at the thumbnail path with "thumb_" removed.
        for (int i = 0; i < a.effectNames.length; i++) {
            String path = a.effectNames[i];
            View item = a.filterListView.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(a.filterListView.getHeight(), item.getWidth());
            item.performClick();
            GPUImageFilter filter = a.gpuImageView.getGPUImage().filter;
            if (path.contains(a.defaultThumbName)) {
                assertEquals(GPUImageFilter.class, filter.getClass());
            } else {
                // Bitmap.sameAs compares size, config and pixel data.
                Bitmap lookup = BitmapFactory.decodeStream(a.getAssets().open(path.replace("thumb_", "")));
                assertTrue(((LookupFilter) filter).bitmap.sameAs(lookup));
            }
        }
    }

    @Test
    public void saveWritesPngShowsItAndFinishesBoth() {
        EditActivity a = open();
        // The progress layout shows at once, and the write and what follows happen within two
        // seconds of main-looper time.
        a.saveButton.performClick();
        assertEquals(View.VISIBLE, a.progressLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The PNG goes into a folder named by R.string.app_name at the root of external storage
        // and decodes back to the 40x30 red picture.
        File folder = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        assertEquals(folder, a.savedFile.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(a.savedFile.getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(5, 5));
        // On success the saved path goes to ShowImgActivity under "img", and both the editor and
        // the MainActivity in instance finish.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(a.savedFile.toString(), started.getStringExtra("img"));
        assertTrue(MainActivity.instance.isFinishing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFailureHidesProgressAndClosesOnlyTheEditor() throws Exception {
        EditActivity a = open();
        // A file where the folder should be makes the write fail.
        File folder = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        // folder.delete() returns true only if the folder existed, so opening the editor has
        // already created it; the plain file created in its place then makes the PNG write fail.
        assertTrue(folder.delete() && folder.createNewFile());
        a.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the failure the progress layout is hidden and the editor finishes, but no screen
        // is started and MainActivity keeps running.
        assertEquals(View.GONE, a.progressLayout.getVisibility());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(MainActivity.instance.isFinishing());
    }
}
