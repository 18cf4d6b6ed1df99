/*
 * Decodes the file named by the "img" extra when the activity is created and shows it in imgShow.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

/**
 * Shows the saved image whose path arrives in the "img" extra.
 */
public class ShowImgActivity extends AppCompatActivity {
    public ImageView imageView;

    /**
     * Takes a View so it fits the click-handler signature, and behaves like the back key.
     */
    public void imgBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        imageView = findViewById(R.id.imgShow);
        String path = getIntent().getStringExtra("img");
        // Without the extra the view stays empty; an unreadable file decodes to null, which also
        // leaves it blank.
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
