/*
 * Lets the user type a caption over the photo held in SubActivity.cachedBitmap, pick its color
 * from a horizontal palette, and save the combined layout as a PNG. In onCreate, the edit box
 * copies its text into the caption view, palette taps set the caption color, and the save button
 * posts a delayed render of photoLayout to a timestamped file. After saving, it opens
 * ShowImgActivity with the file path. onWindowFocusChanged stretches the caption to the photo
 * layout's width. An interstitial ad is reloaded on each resume and shown, if ready, right after a
 * successful save.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.Anno;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.ShowImgActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ColorAdapter;
import unnamed.ItemClickListener;

public class AnnotationActivity extends AppCompatActivity {
    public File savedFile;
    /**
     * Palette of color resource ids. The position a palette item reports on click is used directly
     * as an index into this array, so the adapter is built from this same array in onCreate.
     */
    public int[] colorIds = {R.color.c1, R.color.c2, R.color.c3, R.color.c4,
            R.color.c5, R.color.c6, R.color.c7, R.color.c8, R.color.c9, R.color.c10,
            R.color.c11, R.color.c12, R.color.c13, R.color.c14, R.color.c16,
            R.color.c17, R.color.c18, R.color.c19, R.color.c20, R.color.c21,
            R.color.c22, R.color.c23, R.color.c24, R.color.c25, R.color.c26,
            R.color.c27, R.color.c28, R.color.c29, R.color.c30, R.color.c31,
            R.color.c32, R.color.c33, R.color.c34, R.color.c35, R.color.c36,
            R.color.c37, R.color.c38, R.color.c39, R.color.c40};
    public LinearLayout photoLayout;
    public ImageView annotationImage;
    public TextView dataText;
    public EditText dataEdit;
    public ImageView saveImage;
    public RecyclerView colorList;
    /**
     * Replaced on every loadInterstitialAd call. The save path reads it to choose between showing
     * the ad and requesting a new one.
     */
    public InterstitialAd interstitialAd;
    public CardView progressLayout;
    /**
     * Takes a View so it can serve as a click handler, and simply performs the standard back
     * navigation.
     */
    public void imgBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotation);

        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().hide();

        photoLayout = findViewById(R.id.rMainDataItem);
        annotationImage = findViewById(R.id.imgAnnotation1);
        dataText = findViewById(R.id.ttData);

        dataEdit = findViewById(R.id.editData);
        saveImage = findViewById(R.id.imgDoneSave);
        progressLayout = findViewById(R.id.ProgressLayout);

        // The photo is read from a static field on SubActivity rather than from the intent, so
        // that field has to be set before this screen opens; a null value leaves the image view
        // empty.
        annotationImage.setImageBitmap(SubActivity.cachedBitmap);

        colorList = findViewById(R.id.rColor);

        dataEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole current text, so the caption always matches the box, and it
                // becomes empty when the box is cleared.
                dataText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Create the image folder
        File folder = new File(Environment.getExternalStorageDirectory() + "/" +
                getApplicationContext().getString(R.string.app_name));
        // mkdir handles the usual case where the parent exists; if the folder is still missing,
        // mkdirs also creates absent parents. Neither throws on failure, so a failure only
        // surfaces when the file stream is opened.
        folder.mkdir();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                // The render runs 2000 ms later on the main thread's looper, and the progress card
                // stays visible for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The name is IMG_ followed by a yyyyMMdd_HHmmss timestamp and .png. Two
                        // saves within the same second get the same path, and the second
                        // overwrites the first.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "IMG_" + timeStamp + ".png";
                        savedFile = new File(folder.getPath() + File.separator + imageFileName);
                        try {
                            // Render the layout into a bitmap and save it
                            photoLayout.setDrawingCacheEnabled(true);
                            photoLayout.buildDrawingCache();
                            // Drawing the layout into a fresh ARGB_8888 bitmap captures the photo
                            // and the colored caption as shown on screen. An unmeasured layout has
                            // width or height 0, which makes createBitmap throw and sends control
                            // to the catch block.
                            Bitmap bitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            photoLayout.draw(canvas);
                            FileOutputStream outStream = new FileOutputStream(savedFile);
                            // PNG is lossless, so the quality argument of 100 does not change the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.close();
                            Toast.makeText(AnnotationActivity.this, "Image Save", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AnnotationActivity.this, ShowImgActivity.class);
                            intent.putExtra("img", savedFile.toString());
                            startActivity(intent);
                            finish();
                            // finish has been called, but this activity is not destroyed until
                            // later, so the ad can still be shown here. When no loaded ad is
                            // available, a new one is requested instead.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                if (!interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                }
                            } else {
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        } catch (Exception e) {
                            // Any failure in the bitmap, the folder or the stream hides the
                            // progress card and closes this screen without opening the viewer.
                            Toast.makeText(AnnotationActivity.this, "Some Problem", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            finish();
                        }
                    }
                }, 2000);
            }
        });

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes colorIds, so the adapter has to report positions within that
                // array's bounds.
                dataText.setTextColor(getResources().getColor(colorIds[position]));
            }
        };

        ColorAdapter colorAdapter = new ColorAdapter(this, colorIds, itemClickListener);
        colorList.setHasFixedSize(true);
        colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates and loads a new ad, destroying the previous instance.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on both focus gain and focus loss. The width is read here rather than in onCreate
        // because views have no size before their first layout pass, and getWidth returns 0 until
        // then.
        dataText.setWidth(photoLayout.getWidth());
    }

    /**
     * Each call destroys the earlier ad and builds a new one. The listener callbacks are empty, so
     * readiness is only checked through isAdLoaded when saving.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from a string resource, and the listener below is attached only
        // through the load config.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
