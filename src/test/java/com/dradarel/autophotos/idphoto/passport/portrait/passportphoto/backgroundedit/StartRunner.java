/*
 * Runs SubActivity under Robolectric and answers its pick request through receiveResult, the same
 * result path a real picker reaches. The main looper is idled before drawing so that posted work
 * has finished, and the decor view is then drawn into a bitmap and written as a PNG.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README): the start screen under Robolectric, its picker answered with the file
 * named by -Dpicture, and the screen written to target/start-screen.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    @Test
    public void start() throws Exception {
        SubActivity activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        activity.findViewById(R.id.bPick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // System.getProperty returns null when -Dpicture is not set, and new File(null) then
        // throws NullPointerException.
        Uri picture = Uri.fromFile(new File(System.getProperty("picture")).getAbsoluteFile());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has zero width or height, so this relies on
        // setup() having laid out the window.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
