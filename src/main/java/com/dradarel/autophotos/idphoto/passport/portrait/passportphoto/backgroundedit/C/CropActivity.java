/*
 * Shows the shared photo from SubActivity.cachedBitmap and lets the user mirror it, rotate the
 * preview in 90 degree steps, and size the preview to one of twelve fixed presets, then saves the
 * surrounding layout as a PNG. Mirroring rewrites the shared bitmap, while rotation and sizing
 * only change how the preview view is drawn and laid out. The crop button reveals the preset list,
 * and mirror and rotate hide it again. A tapped preset is stored in cropPosition and reapplied by
 * applyCropSize on every window focus change. Saving waits 2000 ms, writes dataLayout to a
 * timestamped PNG, opens ShowImgActivity with the path, then shows a loaded interstitial or
 * requests a new one.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.C;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import unnamed.CropAdapter;
import unnamed.ItemClickListener;

public class CropActivity extends AppCompatActivity {
    /**
     * Label string ids for the preset list. Index i here is the position that applyCropSize
     * receives, and applyCropSize handles 0 to 11, one per entry.
     */
    public int[] cropLabels = {R.string.id_c_1, R.string.id_c_2, R.string.id_c_3, R.string.id_c_4,
            R.string.id_c_5, R.string.id_c_6, R.string.id_c_7, R.string.id_c_8, R.string.id_c_9,
            R.string.id_c_10, R.string.id_c_11, R.string.id_c_12};
    public ImageView cropImage, rotateButton, mirrorButton, previewImage;
    public InterstitialAd interstitialAd;
    public CardView progressLayout;
    public ImageView saveImage;
    public File savedFile;
    public RecyclerView cropList;
    public LinearLayout topDataLayout;
    public RelativeLayout dataLayout;
    /**
     * Degrees applied to the preview view. It grows by 90 per rotate tap and never wraps, so four
     * taps give 360, which looks the same as 0. The shared bitmap is not rotated by this value.
     */
    public int rotation = 0;
    /**
     * The preset last tapped in the list; 0 (550 by 550) until one is.
     */
    public int cropPosition = 0;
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
        setContentView(R.layout.activity_crop);

        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().hide();

        cropImage = findViewById(R.id.bCropImg);
        mirrorButton = findViewById(R.id.bMirror);
        rotateButton = findViewById(R.id.bRotate);
        Button correctionButton = findViewById(R.id.bCorrection);
        cropList = findViewById(R.id.rCropList);
        topDataLayout = findViewById(R.id.llTopData);
        previewImage = findViewById(R.id.imgData);
        dataLayout = findViewById(R.id.rDat);
        saveImage = findViewById(R.id.imgSaveD);
        progressLayout = findViewById(R.id.ProgressLayout);
        // The photo comes from the static field on SubActivity, which has to be set before this
        // screen opens; a null value leaves the preview empty.
        previewImage.setImageBitmap(SubActivity.cachedBitmap);

        cropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button shows the preset list and its header row; the mirror and rotate
                // buttons hide both.
                cropList.setVisibility(View.VISIBLE);
                topDataLayout.setVisibility(View.VISIBLE);
            }
        });

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is stored before it is applied, so that onWindowFocusChanged can
                // restore the same size later.
                cropPosition = position;
                applyCropSize(position);
            }
        };
        CropAdapter cropAdapter = new CropAdapter(this, cropLabels, itemClickListener);
        cropList.setHasFixedSize(true);
        cropList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        cropList.setAdapter(cropAdapter);

        // Mirror (flip) the image horizontally
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropList.setVisibility(View.GONE);
                topDataLayout.setVisibility(View.GONE);
                Bitmap srcBmp = SubActivity.cachedBitmap;
                Matrix matrix = new Matrix();
                // A scale of -1 on x flips the image left to right. createBitmap applies the
                // matrix to the full source, so the result keeps the same width and height, and
                // two taps restore the original orientation.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                // The flipped bitmap replaces the shared static one, so later mirror taps, and any
                // screen reading SubActivity.cachedBitmap, see the flipped version.
                SubActivity.cachedBitmap = dstBmp;
                previewImage.setImageBitmap(dstBmp);
            }
        });
        // Rotate the image
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropList.setVisibility(View.GONE);
                topDataLayout.setVisibility(View.GONE);
                rotation += 90;
                // setRotation turns the view around its pivot, which is its center by default, and
                // leaves its layout bounds and the bitmap unchanged.
                previewImage.setRotation(rotation);
            }
        });

        // Create the image folder
        File folder = new File(Environment.getExternalStorageDirectory() + "/" +
                getApplicationContext().getString(R.string.app_name));
        // mkdir handles the usual case where the parent exists; if the folder is still missing,
        // mkdirs also creates absent parents. Neither throws on failure, so a failure only
        // surfaces when the stream is opened.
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
                        // saves in the same second share a path, and the later one overwrites the
                        // earlier.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "IMG_" + timeStamp + ".png";
                        savedFile = new File(folder.getPath() + File.separator + imageFileName);
                        try {
                            // Render the layout into a bitmap and save it
                            dataLayout.setDrawingCacheEnabled(true);
                            dataLayout.buildDrawingCache();
                            // dataLayout is rendered as currently drawn, so the mirrored bitmap
                            // and any view rotation or sizing applied to its children appear in
                            // the file as on screen. An unmeasured layout has a zero dimension,
                            // which makes createBitmap throw and sends control to the catch block.
                            Bitmap bitmap = Bitmap.createBitmap(dataLayout.getWidth(), dataLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            dataLayout.draw(canvas);
                            FileOutputStream outStream = new FileOutputStream(savedFile);
                            // PNG is lossless, so the quality argument of 100 does not change the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.close();
                            Toast.makeText(CropActivity.this, "Image Save", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CropActivity.this, ShowImgActivity.class);
                            intent.putExtra("img", savedFile.toString());
                            startActivity(intent);
                            finish();
                            // finish has been called, but the activity is not destroyed yet, so a
                            // loaded ad can still be shown. Otherwise the field is cleared and a
                            // new ad is requested.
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
                            // progress card and closes the screen without opening the viewer.
                            Toast.makeText(CropActivity.this, "Some Problem", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            finish();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Every focus change sizes the preview to the chosen preset, 0 (550 by 550) until one is
        // tapped. Returning from another window therefore keeps a preset chosen earlier.
        applyCropSize(cropPosition);
    }

    /**
     * Destroys the earlier ad and creates a new one on each call. The listener callbacks are empty,
     * so readiness is only read from isAdLoaded at save time.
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

    /**
     * Sets the preview's layout size in pixels from a fixed table indexed by list position. For
     * example, position 7 gives 675 wide by 625 tall, and position 10 gives 550 wide by 450 tall.
     * Positions outside 0 to 11 change nothing. The cast needs previewImage's parent to be a
     * RelativeLayout, and any other parent throws ClassCastException. Because the sizes are raw
     * pixels, the preview covers a different share of the screen on screens of different density.
     */
    public void applyCropSize(int position) {
        if (position == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 550;
            params.width = 550;
            // setLayoutParams requests a new layout pass, which is what makes the new size appear
            // on screen.
            previewImage.setLayoutParams(params);
        } else if (position == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 500;
            params.width = 450;
            previewImage.setLayoutParams(params);
        } else if (position == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 500;
            params.width = 500;
            previewImage.setLayoutParams(params);
        } else if (position == 3) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 600;
            params.width = 550;
            previewImage.setLayoutParams(params);
        } else if (position == 4) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 650;
            params.width = 550;
            previewImage.setLayoutParams(params);
        } else if (position == 5) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 550;
            params.width = 450;
            previewImage.setLayoutParams(params);
        } else if (position == 6) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 475;
            params.width = 425;
            previewImage.setLayoutParams(params);
        } else if (position == 7) {
            // Positions 7, 8 and 10 are wider than tall, 0 and 2 are square, and the rest are
            // taller than wide.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 625;
            params.width = 675;
            previewImage.setLayoutParams(params);
        } else if (position == 8) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 630;
            params.width = 680;
            previewImage.setLayoutParams(params);
        } else if (position == 9) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 700;
            params.width = 650;
            previewImage.setLayoutParams(params);
        } else if (position == 10) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 450;
            params.width = 550;
            previewImage.setLayoutParams(params);
        } else if (position == 11) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.height = 750;
            params.width = 675;
            previewImage.setLayoutParams(params);
        }
    }
}
