/*
 * Lets the user pick a picture, then decodes it, shrinks it to the screen if needed and publishes
 * it in two static fields, a preview and a PNG file. Each tool button is a ToolClickListener that
 * starts its activity only once a picture has been loaded. The tools can therefore rely on the
 * statics being set.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.Anno.AnnotationActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.C.CropActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

import java.io.InputStream;

import unnamed.BitmapFileStore;
import unnamed.BitmapScaler;

/**
 * The start screen: picks a photo from the system picker and opens a tool on it.
 */
public class SubActivity extends AppCompatActivity {
    /**
     * Request code for the picker; onActivityResult ignores results carrying any other code.
     */
    public static final int PICK_IMAGE = 7;
    /**
     * The picked photo: MainActivity reads selectedBitmap, the crop and text screens cachedBitmap.
     */
    public static Bitmap selectedBitmap;
    public static Bitmap cachedBitmap;
    public ImageView preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        preview = findViewById(R.id.imgPreview);
        findViewById(R.id.bPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.bRemoveBg).setOnClickListener(new ToolClickListener(MainActivity.class));
        findViewById(R.id.bIdSize).setOnClickListener(new ToolClickListener(CropActivity.class));
        findViewById(R.id.bText).setOnClickListener(new ToolClickListener(AnnotationActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or an intent without a content URI leaves the current
        // photo untouched.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; any failure to open or decode is logged and leaves
        // bitmap null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't read this picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // A photo larger than the screen is scaled down to fit within it, keeping its aspect.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // The smaller of the two ratios makes both sides fit. Example: a 2160 x 2880 photo on a
        // 1080 x 1920 screen gives min(0.5, 0.667) = 0.5, so it becomes 1080 x 1440. A photo
        // already within the screen gives a ratio of 1 or more and is kept as is.
        float fit = Math.min((float) screen.widthPixels / bitmap.getWidth(), (float) screen.heightPixels / bitmap.getHeight());
        if (fit < 1f) {
            bitmap = BitmapScaler.scale(bitmap, fit, bitmap.getWidth(), bitmap.getHeight());
        }
        // Both fields refer to the same Bitmap object, so a change made through one is seen
        // through the other.
        selectedBitmap = bitmap;
        cachedBitmap = bitmap;
        preview.setImageBitmap(bitmap);
        // PortraitMaskTask segments this file.
        BitmapFileStore.saveBitmap(this, bitmap, "temp_original_bitmap.png");
    }

    /**
     * Opens a tool on the picked photo; before a photo is picked it asks for one.
     */
    public class ToolClickListener implements View.OnClickListener {
        /**
         * Non-static inner class, so onClick can use SubActivity.this for the Toast and the
         * intent.
         */
        public final Class<?> tool;

        public ToolClickListener(Class<?> tool) {
            this.tool = tool;
        }

        @Override
        public void onClick(View view) {
            if (selectedBitmap == null) {
                Toast.makeText(SubActivity.this, "Pick a photo first", Toast.LENGTH_SHORT).show();
                return;
            }
            // The intent carries no extras, only the target class.
            startActivity(new Intent(SubActivity.this, tool));
        }
    }
}
