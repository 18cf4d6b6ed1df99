/*
 * Robolectric tests for the crop and annotation screens. Before each test both get the same static
 * photo: a 60x80 white bitmap whose left column is red, so a mirror shows where the red lands.
 * Each test drives its screen through the views and idles the main looper so queued work runs. It
 * then saves, and assertSaves checks that the next started activity gets the file's path, that the
 * PNG matches the saved layout's size, and that the screen finishes.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.Anno.AnnotationActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.C.CropActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.ShowImgActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropAnnotationTest {
    @Before
    public void pickAPhoto() {
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int y = 0; y < 80; y++) photo.setPixel(0, y, Color.RED);
        // Both static slots point at the same bitmap, so the screen sees the photo whichever slot
        // it reads.
        SubActivity.selectedBitmap = photo;
        SubActivity.cachedBitmap = photo;
    }

    static void tapItem(RecyclerView list, int position) {
        // Idles first so the list has laid out and bound its holders;
        // findViewHolderForAdapterPosition returns null for an unbound position, and the click
        // would throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Saves, checks the PNG of the layout and that ShowImgActivity gets its path. */
    static void assertSaves(Activity activity, View save, View layout) {
        save.performClick();
        // Two seconds of looper time let posted or delayed save work finish before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), shown.getComponent().getClassName());
        File file = new File(shown.getStringExtra("img"));
        // The file must sit in a folder named after the app.
        assertEquals(activity.getString(R.string.app_name), file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(layout.getWidth(), saved.getWidth());
        assertEquals(layout.getHeight(), saved.getHeight());
        // The screen finishes itself after handing off the path.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropSizesMirrorsRotatesAndSaves() {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        activity.cropImage.performClick();
        tapItem(activity.cropList, 1);
        ViewGroup.LayoutParams params = activity.previewImage.getLayoutParams();
        // The second crop size lays the preview out at 450 by 500.
        assertEquals(450, params.width);
        assertEquals(500, params.height);
        // Coming back from another window keeps the chosen size.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals(450, activity.previewImage.getLayoutParams().width);

        activity.mirrorButton.performClick();
        // After mirroring, the red left column has moved to the right edge at x 59 and the left
        // edge is white.
        assertEquals(Color.RED, SubActivity.cachedBitmap.getPixel(59, 10));
        assertEquals(Color.WHITE, SubActivity.cachedBitmap.getPixel(0, 10));
        // Mirroring also hides the size list that the crop button opened.
        assertEquals(View.GONE, activity.cropList.getVisibility());

        activity.rotateButton.performClick();
        activity.rotateButton.performClick();
        // Two clicks of 90 degrees each give 180; this checks the preview view's rotation, not
        // bitmap pixels.
        assertEquals(180f, activity.previewImage.getRotation(), 0f);

        // The screen's ad: none loads here, so a save starts a fresh load.
        InterstitialAd ad = activity.interstitialAd;
        // The ad is created with the placement id from resources.
        assertEquals(activity.getString(R.string.fb_interstitial), ad.placementId);
        shadowOf(Looper.getMainLooper()).idle();
        assertSaves(activity, activity.saveImage, activity.dataLayout);
        assertNotSame(ad, activity.interstitialAd);
    }

    @Test
    public void annotationShowsTypedTextInTheTappedColourAndSaves() {
        AnnotationActivity activity = Robolectric.buildActivity(AnnotationActivity.class).setup().get();
        activity.dataEdit.setText("Jane Doe");
        // Text typed into the edit field appears at once in the overlay text view.
        assertEquals("Jane Doe", activity.dataText.getText().toString());
        // Position 2 is the third colour item, which maps to colour c3.
        tapItem(activity.colorList, 2);
        assertEquals(activity.getResources().getColor(R.color.c3), activity.dataText.getCurrentTextColor());

        shadowOf(Looper.getMainLooper()).idle();
        // The annotation screen saves photoLayout, so the PNG takes that layout's size.
        assertSaves(activity, activity.saveImage, activity.photoLayout);
    }
}
