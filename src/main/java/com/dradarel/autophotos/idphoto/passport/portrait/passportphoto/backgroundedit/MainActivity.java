/*
 * Builds the photo editing screen. onCreate takes the bitmap left in SubActivity.selectedBitmap
 * and defers setup until setimg has a size. That setup scales the bitmap to fit setimg, shows a
 * blurred copy in iv_face, and starts ProgressTimer and PortraitMaskTask. The user can then drag,
 * pinch and twist the image through onTouch, mirror it, turn the view in 90 degree steps, set a
 * background colour or resource, or open the eraser. Saving draws the view into a new bitmap,
 * stores it in the static editedBitmap and opens EditActivity, showing an interstitial ad if one
 * has loaded.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E.EraserActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import unnamed.ColorAdapter;
import unnamed.ColorClickListener;
import unnamed.ColorPickerDialog;
import unnamed.ImageEditorHolder;
import unnamed.PortraitMaskTask;
import unnamed.ProgressTimer;

/**
 * Registers itself as the touch listener of setimg in onCreate, so onTouch receives the touches on
 * the image.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
    /**
     * Public and static, so any class can reach the screen created last; it is set in onCreate and
     * is not cleared here.
     */
    public static MainActivity instance = null;
    /**
     * Shared current image: mirror reads and replaces it, onActivityResult shows it after the
     * eraser returns, and save overwrites it with the view snapshot before EditActivity opens.
     */
    public static Bitmap editedBitmap;
    /**
     * Copied from SubActivity.selectedBitmap in onCreate and read by the deferred setup as the
     * image to fit.
     */
    public static Bitmap sourceBitmap;
    public ImageView bBgColor;
    public ImageView bEraser;
    public ImageView bMirror;
    public ImageView bRotate;
    public ImageView imgSave;
    public InterstitialAd interstitialAd;
    public ImageView iv_face;
    public float oldRotation;

    /**
     * matrix is the live image matrix applied to setimg after each touch event; savedMatrix keeps
     * its value at the start of a gesture, so each move is applied to that snapshot instead of
     * piling onto the previous move.
     */
    public Matrix matrix = new Matrix();

    public RelativeLayout mainParent;
    /**
     * Finger spacing in pixels when the second pointer went down; the pinch scale is the current
     * spacing divided by this value.
     */
    public float oldDist = 1.0f;
    /**
     * Midpoint of the two fingers at second pointer down, used as the pivot for both scaling and
     * rotation.
     */
    public PointF mid = new PointF();
    public Matrix savedMatrix = new Matrix();
    public ImageView setimg;
    /**
     * Position of the first finger at ACTION_DOWN; the drag offset is measured from here.
     */
    public PointF start = new PointF();
    /**
     * 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch and twist.
     */
    public int touchmode = 0;
    /**
     * Only tested for null in onTouch: non-null means the two-finger gesture began with a pointer
     * down, which turns rotation on.
     */
    public float[] lastEvent = null;
    public boolean needsSetup = true;
    public int fixPosition = 0;
    /**
     * Total rotation of setimg in degrees; it grows by 90 on each tap and is never wrapped, so
     * four taps give 360.
     */
    public int angle = 0;
    public LinearLayout colorListLayout;
    public RecyclerView rColorList;
    /**
     * Seeds the colour picker and is replaced by each picked colour.
     */
    public int selectedColor = Color.WHITE;
    /**
     * Entry 0 backs the picker item; positions from 1 on are applied directly as the view
     * background, indexed by the list position passed to the click listener.
     */
    public int[] colors = {R.drawable.color_re___00, R.color.d0, R.color.d1, R.color.d2, R.color.d3, R.color.d4, R.color.d5, R.color.d6, R.color.d7, R.color.d8, R.color.d9, R.color.d10, R.color.d11, R.color.d12, R.color.d13, R.color.d14, R.color.d15, R.color.d16, R.color.d17, R.color.d18};
    /**
     * Holds the source bitmap until the deferred setup replaces it with the copy scaled to fit
     * setimg.
     */
    public Bitmap fittedBitmap;

    /**
     * Destroys any previous ad object first, so only one is held. It then builds a new one from
     * the placement id in resources and starts loading it with a listener whose callbacks do
     * nothing. Whether it loaded is checked later, in the save handler, through isAdLoaded.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, taken from atan2 so it lies
     * between -180 and 180. Example: pointer 0 at (0,10) and pointer 1 at (0,0) give atan2(10,0) =
     * 90. The event must hold at least two pointers.
     */
    public final float rotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    /**
     * Straight-line distance between the first two pointers; pointers at (0,0) and (3,4) give 5.
     */
    public final float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Takes a View so it can serve as a click handler; it only forwards to onBackPressed.
     */
    public void imgBack(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves setimg unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code used when the eraser screen is launched.
        if (resultCode == RESULT_OK && requestCode == 19) {
            this.setimg.setImageBitmap(editedBitmap);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Cleared first, then replaced by the bitmap SubActivity left in its static field; if that
        // is null, the deferred setup below does no work.
        sourceBitmap = null;
        sourceBitmap = SubActivity.selectedBitmap;
        this.iv_face = findViewById(R.id.iv_face);
        this.setimg = findViewById(R.id.setimg);
        this.mainParent = findViewById(R.id.ivMain);
        // The action bar is hidden only when the window has one.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        instance = this;
        this.bMirror = findViewById(R.id.bMData);
        this.bRotate = findViewById(R.id.bRotate);
        this.bEraser = findViewById(R.id.bEraser);
        this.imgSave = findViewById(R.id.imgSave);
        this.bBgColor = findViewById(R.id.bBgColor);
        this.rColorList = findViewById(R.id.rColorList);
        this.colorListLayout = findViewById(R.id.l1);
        // fittedBitmap starts as the source bitmap so the deferred setup can test it for null. It is
        // then replaced by the scaled copy.
        this.fittedBitmap = sourceBitmap;
        // Setup waits 10 ms and is then posted to setimg's queue, so the width and height read
        // below come from the laid-out view rather than the zero sizes it has before layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.setimg.post(new Runnable() {
                    @Override
                    public void run() {
                        // needsSetup is cleared before any work, so this setup runs at most once
                        // even if the callback fires again. It is skipped entirely when no bitmap
                        // was passed in.
                        if (needsSetup && fittedBitmap != null) {
                            needsSetup = false;
                            // Both fields hold the same bitmap at this point; sourceBitmap is used
                            // because fittedBitmap is about to be replaced.
                            Bitmap bitmap = MainActivity.sourceBitmap;
                            if (bitmap != null) {
                                int width = setimg.getWidth();
                                int height = setimg.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // Fit the bitmap inside the view while keeping its aspect ratio
                                if (bitmapWidth >= bitmapHeight) {
                                    // Example: a 1000x800 view and a 2000x1000 bitmap give
                                    // scaledHeight = 1000*1000/2000 = 500, which fits under 800,
                                    // so the result is 1000x500. A 1000x1000 bitmap gives
                                    // scaledHeight 1000 > 800, so width becomes 1000*800/1000 =
                                    // 800 and the result is 800x800.
                                    int scaledHeight = (bitmapHeight * width) / bitmapWidth;
                                    if (scaledHeight > height) {
                                        width = (width * height) / scaledHeight;
                                    } else {
                                        height = scaledHeight;
                                    }
                                } else {
                                    // Portrait bitmaps mirror the landscape case: the height is
                                    // filled first, and the height shrinks instead when the width
                                    // would overflow the view.
                                    int scaledWidth = (bitmapWidth * height) / bitmapHeight;
                                    if (scaledWidth > width) {
                                        height = (height * width) / scaledWidth;
                                    } else {
                                        width = scaledWidth;
                                    }
                                }
                                // Filtered scaling; the result replaces fittedBitmap and is the
                                // starting point of the blur below.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                fittedBitmap = scaledBitmap;
                                if (scaledBitmap != null) {
                                    // The blurred preview is built only when the layout has an
                                    // iv_face view.
                                    ImageView face = iv_face;
                                    if (face != null) {
                                        // Both sizes are multiplied by 1.0 and rounded, so the
                                        // dimensions equal those of the fitted bitmap.
                                        Bitmap resized = Bitmap.createScaledBitmap(scaledBitmap, Math.round(((float) scaledBitmap.getWidth()) * 1.0f), Math.round(((float) scaledBitmap.getHeight()) * 1.0f), false);
                                        // setPixels needs a mutable bitmap, so the blur writes
                                        // into a mutable copy and leaves the bitmap held in
                                        // fittedBitmap as it is.
                                        Bitmap blurred = resized.copy(resized.getConfig(), true);
                                        // Blur the face preview with a 3x3 stack blur
                                        int w = blurred.getWidth();
                                        // pixels holds packed ARGB values read row by row with
                                        // stride w; the final colours are written back into it.
                                        int h = blurred.getHeight();
                                        int size = w * h;
                                        int[] pixels = new int[size];
                                        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
                                        // Last valid column and row, used to clamp sampling at the
                                        // right and bottom edges.
                                        int wMax = w - 1;
                                        int hMax = h - 1;
                                        // Per-channel results of the horizontal pass, indexed like
                                        // pixels, which feed the vertical pass.
                                        int[] reds = new int[size];
                                        int[] greens = new int[size];
                                        int[] blues = new int[size];
                                        // Caches the clamped index of the sample entering the
                                        // window, first per column and then per row. It is filled
                                        // on the first row or column only and reused after that,
                                        // so its length must cover both w and h.
                                        int[] offsets = new int[Math.max(w, h)];
                                        // With kernel weights 1, 2 and 1, a channel's weighted sum
                                        // is at most 255*4 = 1020. A 1024-entry table of i/4
                                        // therefore turns any sum into the average without
                                        // dividing.
                                        int[] divide = new int[1024];
                                        for (int i = 0; i < 1024; i++) {
                                            divide[i] = i / 4;
                                        }
                                        // Ring of three slots, one per pixel in the window, each
                                        // holding r, g and b.
                                        int[][] stack = new int[3][3];
                                        // yi is the index of the pixel written by the horizontal
                                        // pass; yw is the index where the current row starts.
                                        int yi = 0;
                                        int yw = 0;
                                        // Horizontal pass
                                        for (int y = 0; y < h; y++) {
                                            // Sum is the weighted window total; OutSum covers the
                                            // pixels at and left of the centre, which leave next;
                                            // InSum covers those right of the centre. All restart
                                            // at zero for each row.
                                            int rSum = 0;
                                            int gSum = 0;
                                            int bSum = 0;
                                            int rOutSum = 0;
                                            int gOutSum = 0;
                                            int bOutSum = 0;
                                            int rInSum = 0;
                                            int gInSum = 0;
                                            int bInSum = 0;
                                            int next;
                                            // Primes the window for column 0 with columns -1, 0
                                            // and 1, clamped to 0..wMax, so the left edge pixel
                                            // counts twice; a row one pixel wide reads the same
                                            // pixel three times.
                                            for (int k = -1; k <= 1; k = next) {
                                                int pixel = pixels[Math.min(wMax, Math.max(k, 0)) + yi];
                                                next = k + 1;
                                                int[] entry = stack[next];
                                                // Unpacks red, green and blue from the ARGB int;
                                                // alpha is not blurred.
                                                entry[0] = (pixel & 0xff0000) >> 16;
                                                entry[1] = (pixel & 0xff00) >> 8;
                                                entry[2] = pixel & 0xff;
                                                // The weight is 1 for k = -1 and k = 1, and 2 for k
                                                // = 0.
                                                int weight = 2 - Math.abs(k);
                                                rSum = entry[0] * weight + rSum;
                                                gSum = entry[1] * weight + gSum;
                                                bSum = entry[2] * weight + bSum;
                                                if (k > 0) {
                                                    rInSum += entry[0];
                                                    gInSum += entry[1];
                                                    bInSum += entry[2];
                                                } else {
                                                    rOutSum += entry[0];
                                                    gOutSum += entry[1];
                                                    bOutSum += entry[2];
                                                }
                                            }
                                            // Marks the centre slot of the ring; it starts at 1
                                            // because priming put columns -1, 0 and 1 into slots
                                            // 0, 1 and 2.
                                            int stackPointer = 1;
                                            for (int x = 0; x < w; x++) {
                                                // Writes the averaged channels for column x, then
                                                // slides the window one pixel right. The outgoing
                                                // total is removed, and the oldest slot is
                                                // overwritten with the incoming pixel at offsets[x].
                                                // The in and out totals then shift by the slot that
                                                // becomes the new centre.
                                                reds[yi] = divide[rSum];
                                                greens[yi] = divide[gSum];
                                                blues[yi] = divide[bSum];
                                                int rTmp = rSum - rOutSum;
                                                int gTmp = gSum - gOutSum;
                                                int bTmp = bSum - bOutSum;
                                                int[] entry = stack[(stackPointer - 1 + 3) % 3];
                                                int rOut = rOutSum - entry[0];
                                                int gOut = gOutSum - entry[1];
                                                int bOut = bOutSum - entry[2];
                                                if (y == 0) {
                                                    // Example: with w = 5 and wMax = 4, columns 0 to 4
                                                    // fetch 2, 3, 4, 4, 4, repeating the right edge
                                                    // pixel.
                                                    offsets[x] = Math.min(x + 1 + 1, wMax);
                                                }
                                                int pixel = pixels[yw + offsets[x]];
                                                entry[0] = (pixel & 0xff0000) >> 16;
                                                entry[1] = (pixel & 0xff00) >> 8;
                                                entry[2] = pixel & 0xff;
                                                int rIn = rInSum + entry[0];
                                                int gIn = gInSum + entry[1];
                                                int bIn = bInSum + entry[2];
                                                rSum = rTmp + rIn;
                                                gSum = gTmp + gIn;
                                                bSum = bTmp + bIn;
                                                stackPointer++;
                                                stackPointer %= 3;
                                                int[] nextEntry = stack[stackPointer % 3];
                                                rOutSum = rOut + nextEntry[0];
                                                gOutSum = gOut + nextEntry[1];
                                                bOutSum = bOut + nextEntry[2];
                                                rInSum = rIn - nextEntry[0];
                                                gInSum = gIn - nextEntry[1];
                                                bInSum = bIn - nextEntry[2];
                                                yi++;
                                            }
                                            // yi has already moved on by w in the inner loop, so
                                            // yw and yi stay equal at each row start.
                                            yw += w;
                                        }
                                        // Vertical pass
                                        for (int x = 0; x < w; x++) {
                                            // Runs down each column over the horizontal results,
                                            // so the final blur is the 1, 2, 1 kernel in both
                                            // directions; yp starts one row above the image and is
                                            // clamped to 0 when read.
                                            int yp = -1 * w;
                                            int rSum = 0;
                                            int gSum = 0;
                                            int bSum = 0;
                                            int rOutSum = 0;
                                            int gOutSum = 0;
                                            int bOutSum = 0;
                                            int rInSum = 0;
                                            int gInSum = 0;
                                            int bInSum = 0;
                                            int next;
                                            for (int k = -1; k <= 1; k = next) {
                                                int index = Math.max(0, yp) + x;
                                                next = k + 1;
                                                int[] entry = stack[next];
                                                entry[0] = reds[index];
                                                entry[1] = greens[index];
                                                entry[2] = blues[index];
                                                int weight = 2 - Math.abs(k);
                                                rSum = reds[index] * weight + rSum;
                                                gSum = greens[index] * weight + gSum;
                                                bSum = blues[index] * weight + bSum;
                                                if (k > 0) {
                                                    rInSum += entry[0];
                                                    gInSum += entry[1];
                                                    bInSum += entry[2];
                                                } else {
                                                    rOutSum += entry[0];
                                                    gOutSum += entry[1];
                                                    bOutSum += entry[2];
                                                }
                                                // yp advances only while k is below hMax, so short
                                                // images reuse their last row: with h = 1 all three
                                                // samples read row 0, and with h = 2 they read rows
                                                // 0, 0 and 1.
                                                if (k < hMax) {
                                                    yp += w;
                                                }
                                            }
                                            int position = x;
                                            int stackPointer = 1;
                                            for (int y = 0; y < h; y++) {
                                                // Keeps the alpha byte of the original pixel and
                                                // replaces only red, green and blue with the
                                                // averaged values.
                                                pixels[position] = pixels[position] & ~0xffffff | divide[rSum] << 16 | divide[gSum] << 8 | divide[bSum];
                                                int rTmp = rSum - rOutSum;
                                                int gTmp = gSum - gOutSum;
                                                int bTmp = bSum - bOutSum;
                                                int[] entry = stack[(stackPointer - 1 + 3) % 3];
                                                int rOut = rOutSum - entry[0];
                                                int gOut = gOutSum - entry[1];
                                                int bOut = bOutSum - entry[2];
                                                if (x == 0) {
                                                    // Index of the row two below, clamped to hMax and
                                                    // multiplied by w, so adding the column index gives
                                                    // the sample entering the window.
                                                    offsets[y] = Math.min(y + 2, hMax) * w;
                                                }
                                                int index = offsets[y] + x;
                                                entry[0] = reds[index];
                                                entry[1] = greens[index];
                                                entry[2] = blues[index];
                                                int rIn = rInSum + entry[0];
                                                int gIn = gInSum + entry[1];
                                                int bIn = bInSum + entry[2];
                                                rSum = rTmp + rIn;
                                                gSum = gTmp + gIn;
                                                bSum = bTmp + bIn;
                                                stackPointer++;
                                                stackPointer %= 3;
                                                int[] nextEntry = stack[stackPointer];
                                                rOutSum = rOut + nextEntry[0];
                                                gOutSum = gOut + nextEntry[1];
                                                bOutSum = bOut + nextEntry[2];
                                                rInSum = rIn - nextEntry[0];
                                                gInSum = gIn - nextEntry[1];
                                                bInSum = bIn - nextEntry[2];
                                                // Steps down one row in the same column.
                                                position += w;
                                            }
                                        }
                                        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
                                        face.setImageBitmap(blurred);
                                    }
                                }
                                // The progress layout is made visible while the bar itself starts
                                // hidden; both are handed to the timer and the task.
                                RelativeLayout progressLayout = findViewById(R.id.lProgress);
                                progressLayout.setVisibility(View.VISIBLE);
                                ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
                                progressBar.setVisibility(View.GONE);
                                new ProgressTimer(MainActivity.this, 2000L, 1000L, progressBar).start();
                                // Started last, once the fitted bitmap and the blurred preview are
                                // in place; it receives this activity, the progress layout wrapped
                                // in ImageEditorHolder, and the progress bar.
                                new PortraitMaskTask(new ImageEditorHolder(MainActivity.this, progressLayout), MainActivity.this, progressBar).execute();
                            }
                        }
                    }
                });
            }
        }, 10L);
        this.setimg.setOnTouchListener(this);
        this.bMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared editedBitmap with a -1 x scale, stores the new bitmap back into
                // editedBitmap so later mirrors and save use it, and shows it. editedBitmap must
                // already be set when this runs.
                Bitmap current = MainActivity.editedBitmap;
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                Bitmap mirrored = MainActivity.editedBitmap = Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(), matrix, true);
                MainActivity.this.setimg.setImageBitmap(mirrored);
                // Mirror, rotate and eraser hide the colour list; only the colour button shows it.
                MainActivity.this.colorListLayout.setVisibility(View.GONE);
            }
        });
        this.bRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.colorListLayout.setVisibility(View.GONE);
                // Rotation is applied to the view, not the bitmap, so editedBitmap keeps its
                // orientation; save picks up the angle through canvas.rotate.
                angle += 90;
                MainActivity.this.setimg.setRotation(angle);
            }
        });
        this.bBgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.colorListLayout.setVisibility(View.VISIBLE);
            }
        });
        this.bEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result with code 19, which onActivityResult matches.
                MainActivity.this.startActivityForResult(new Intent(MainActivity.this, EraserActivity.class), 19);
                MainActivity.this.colorListLayout.setVisibility(View.GONE);
            }
        });
        this.imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the drawing cache off and on again, then building it, refreshes the
                // view's cache; the saved snapshot is drawn separately below.
                MainActivity.this.setimg.setDrawingCacheEnabled(false);
                MainActivity.this.setimg.setDrawingCacheEnabled(true);
                MainActivity.this.setimg.buildDrawingCache();
                ImageView target = MainActivity.this.setimg;
                // This draws the view's background colour and its drawable, with the current image
                // matrix and turned by the view's rotation, into a new ARGB_8888 bitmap the size of
                // the view.
                Bitmap snapshot = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(snapshot);
                // Turning the canvas by the view's own rotation about its pivot makes the saved
                // image match what is on screen.
                canvas.rotate(target.getRotation(), target.getPivotX(), target.getPivotY());
                target.draw(canvas);
                // The snapshot replaces the shared bitmap before EditActivity starts, so that
                // screen receives the saved image.
                MainActivity.editedBitmap = snapshot;
                MainActivity.this.startActivity(new Intent(MainActivity.this, EditActivity.class));
                // When no ad has loaded yet, a fresh load starts and nothing is shown this time; a
                // loaded ad is shown only if it has not been invalidated.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    interstitialAd = null;
                    loadInterstitialAd();
                } else if (!interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        });
        ColorClickListener colorClickListener = new ColorClickListener() {
            @Override
            public void onColorClick(int position) {
                // Position 0 opens the colour picker seeded with the last picked colour, white at
                // first.
                if (position == 0) {
                    new ColorPickerDialog(MainActivity.this, MainActivity.this.selectedColor, false, new ColorPickerDialog.OnColorPickListener() {
                        @Override
                        public void onPick(ColorPickerDialog dialog, int color) {
                            MainActivity.this.selectedColor = color;
                            MainActivity.this.setimg.setBackgroundColor(color);
                        }

                        @Override
                        public void onCancel(ColorPickerDialog dialog) {
                        }
                    }).dialog.show();
                    return;
                }
                // Any position from 1 on sets the background from the resource at that index in
                // colors.
                MainActivity.this.setimg.setBackgroundResource(MainActivity.this.colors[position]);
            }
        };
        // The adapter gets the same colors array, so list positions match the indices used in the
        // click listener.
        ColorAdapter colorAdapter = new ColorAdapter(this, this.colors, colorClickListener);
        this.rColorList.setHasFixedSize(true);
        this.rColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rColorList.setAdapter(colorAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume creates and loads a new ad object, destroying the previous one.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // The ad object is released before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        // The mask strips the pointer index.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Saves the current matrix and finger position and enters drag mode; lastEvent is
            // cleared so rotation stays off until a second finger lands.
            this.savedMatrix.set(this.matrix);
            this.start.set(motionEvent.getX(), motionEvent.getY());
            this.touchmode = 1;
            this.lastEvent = null;
        } else if (action == MotionEvent.ACTION_UP) {
            this.touchmode = 0;
            this.lastEvent = null;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Drag restarts from savedMatrix and translates by the whole finger offset since
            // ACTION_DOWN, so each move replaces the previous one instead of adding to it.
            if (this.touchmode == 1) {
                this.matrix.set(this.savedMatrix);
                this.matrix.postTranslate(motionEvent.getX() - this.start.x, motionEvent.getY() - this.start.y);
            } else if (this.touchmode == 2 && motionEvent.getPointerCount() == 2) {
                // Pinching needs exactly two pointers. The scale is the current spacing over
                // oldDist about mid: fingers moving from 100 px to 150 px apart give 1.5. A
                // spacing of 10 px or less skips scaling.
                float newDist = spacing(motionEvent);
                this.matrix.set(this.savedMatrix);
                if (newDist > 10.0f) {
                    float scale = newDist / this.oldDist;
                    this.matrix.postScale(scale, scale, this.mid.x, this.mid.y);
                }
                if (this.lastEvent != null) {
                    float rotation = rotation(motionEvent);
                    // The angle change since the second finger landed is doubled, so a 10 degree
                    // twist turns the image 20 degrees around the same midpoint.
                    this.matrix.postRotate((rotation - this.oldRotation) * 2.0f, this.mid.x, this.mid.y);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Second finger down: remember distance, midpoint and start angle
            this.oldDist = spacing(motionEvent);
            // Saving the matrix here makes the pinch start from wherever a previous drag left the
            // image.
            this.savedMatrix.set(this.matrix);
            this.mid.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
            this.touchmode = 2;
            // lastEvent only needs to be non-null to enable rotation; its stored values are not
            // read in this class.
            this.lastEvent = new float[4];
            this.lastEvent[0] = motionEvent.getY(0);
            this.lastEvent[1] = motionEvent.getY(1);
            this.lastEvent[2] = motionEvent.getY(0);
            this.lastEvent[3] = motionEvent.getY(1);
            this.oldRotation = rotation(motionEvent);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Lifting either finger ends the gesture; the remaining finger does not drag again
            // until a new ACTION_DOWN.
            this.touchmode = 0;
            this.lastEvent = null;
        }
        // The matrix is applied on every event, even ones that left it unchanged; returning true
        // keeps this view receiving the rest of the gesture.
        imageView.setImageMatrix(this.matrix);
        return true;
    }
}
