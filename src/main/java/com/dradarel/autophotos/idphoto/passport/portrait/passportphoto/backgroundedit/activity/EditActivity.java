/*
 * Shows the bitmap held in MainActivity.editedBitmap in a GPU-rendered view, lets the user tune it
 * with seven sliders or pick a preset from a thumbnail list, and saves the filtered result as a
 * PNG. onCreate binds the views, sizes the container to the bitmap, and wires the tab, panel and
 * slider listeners. Every slider change calls applySliderAdjustments, which rebuilds one filter
 * chain from all seven slider positions and pushes it to the view. Saving waits two seconds,
 * writes the file into a folder named after the app on external storage, and opens ShowImgActivity
 * with the file's path. An interstitial ad is loaded on each resume and shown after a successful
 * save if it is ready.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.FilterChain;
import unnamed.FloatFilter;
import unnamed.FilterSelectListener;
import unnamed.TemperatureFilter;
import unnamed.FilterAdapter;
import unnamed.AmountFilter;
import unnamed.VignetteFilter;

/**
 * Static helpers take the activity as an argument and reach its public view fields directly, so
 * those fields must be bound in onCreate before any helper runs.
 */
public class EditActivity extends AppCompatActivity {

    public String defaultThumbName = "thumb_effect_00001";
    public CardView progressLayout;
    public GPUImageView gpuImageView;
    public ImageView filterButton, adjustButton;
    public RecyclerView filterListView;
    public FilterAdapter filterAdapter;
    /**
     * Starts as the raw listing of the "effects" asset folder and is then replaced by only the
     * thumbnail entries, each prefixed with "effects/", which is the array handed to
     * FilterAdapter.
     */
    public String[] effectNames;
    public LinearLayout filterOptionsLayout, adjustLayout;
    public LinearLayout brightnessButton, contrastButton, clarityButton, temperatureButton, highlightButton, shadowsButton, vignetteButton;
    public RelativeLayout brightnessPanel, contrastPanel, clarityPanel, temperaturePanel, highlightPanel, shadowsPanel, vignettePanel;
    public ImageView brightnessIcon, contrastIcon, clarityIcon, temperatureIcon, highlightIcon, shadowsIcon, vignetteIcon;
    public SeekBar brightnessSeekBar, contrastSeekBar, claritySeekBar, temperatureSeekBar, highlightSeekBar, shadowsSeekBar, vignetteSeekBar;
    public RelativeLayout mainContainer;
    /**
     * Set on each save attempt to the timestamped PNG target; its path is what ShowImgActivity
     * receives.
     */
    public File savedFile;
    public ImageView saveButton;

    public void imgBack(View view) {
        onBackPressed();


    }

    public InterstitialAd interstitialAd;
    /**
     * Guard for the save button; it is set once and never cleared here, since both the success and
     * failure paths of a save finish the activity.
     */
    public boolean isBusy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // requireNonNull throws if the theme supplies no action bar, so this line assumes an
        // AppCompat theme that has one.
        Objects.requireNonNull(getSupportActionBar()).hide();

        progressLayout = findViewById(R.id.ProgressLayout);
        gpuImageView = findViewById(R.id.gp);
        filterButton = findViewById(R.id.bFilter);
        adjustButton = findViewById(R.id.bAdjust);
        filterListView = findViewById(R.id.rFilterList);
        mainContainer = findViewById(R.id.rMain);
        filterOptionsLayout = findViewById(R.id.ll3);
        adjustLayout = findViewById(R.id.llAdjust);
        saveButton = findViewById(R.id.imgSaveDD);

        brightnessSeekBar = findViewById(R.id.seekBrightess);
        contrastSeekBar = findViewById(R.id.seekContrast);
        claritySeekBar = findViewById(R.id.seekClarity);
        temperatureSeekBar = findViewById(R.id.seekTemperature);
        highlightSeekBar = findViewById(R.id.seekHighlight);
        shadowsSeekBar = findViewById(R.id.seekShadows);
        vignetteSeekBar = findViewById(R.id.seekVignette);

        brightnessButton = findViewById(R.id.bBrightness);
        contrastButton = findViewById(R.id.bContrast);
        clarityButton = findViewById(R.id.bClarity);
        temperatureButton = findViewById(R.id.bTemperature);
        highlightButton = findViewById(R.id.bHighlight);
        shadowsButton = findViewById(R.id.bShadows);
        vignetteButton = findViewById(R.id.bVignette);

        brightnessPanel = findViewById(R.id.rBrightness);
        contrastPanel = findViewById(R.id.rContrast);
        clarityPanel = findViewById(R.id.rClarity);
        temperaturePanel = findViewById(R.id.rTemperature);
        highlightPanel = findViewById(R.id.rHighlight);
        shadowsPanel = findViewById(R.id.rShadows);
        vignettePanel = findViewById(R.id.rVignette);

        brightnessIcon = findViewById(R.id.i_a_1);
        contrastIcon = findViewById(R.id.i_a_2);
        clarityIcon = findViewById(R.id.i_a_3);
        temperatureIcon = findViewById(R.id.i_a_4);
        highlightIcon = findViewById(R.id.i_a_5);
        shadowsIcon = findViewById(R.id.i_a_6);
        vignetteIcon = findViewById(R.id.i_a_7);

        // تعيين مستمعات النقر للأزرار
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter tab: shows the thumbnail list and hides both adjustment layouts, then
                // tints this button as selected.
                filterListView.setVisibility(View.VISIBLE);
                filterOptionsLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
                selectFilterTab(EditActivity.this, filterButton);
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adjust tab is the mirror image: hides the thumbnail list and shows the option
                // row together with the slider area.
                filterListView.setVisibility(View.GONE);
                filterOptionsLayout.setVisibility(View.VISIBLE);
                adjustLayout.setVisibility(View.VISIBLE);
                selectFilterTab(EditActivity.this, adjustButton);
            }
        });

        // تعيين تصميم ديناميكي وصورة
        int height = MainActivity.editedBitmap.getHeight();
        int width = MainActivity.editedBitmap.getWidth();
        // The container takes the bitmap's pixel size directly, so a 1200 by 1600 bitmap gives a
        // 1200 by 1600 layout; MainActivity.editedBitmap must already be set or this throws.
        mainContainer.getLayoutParams().height = height;
        mainContainer.getLayoutParams().width = width;
        gpuImageView.setImage(MainActivity.editedBitmap);

        // تعيين مستمعات النقر للخيارات
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the seven option buttons follows the same three steps: make the slider
                // area visible, leave only its own panel showing, and tint only its own icon.
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, brightnessPanel);
                selectAdjustIcon(EditActivity.this, brightnessIcon);
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, contrastPanel);
                selectAdjustIcon(EditActivity.this, contrastIcon);
            }
        });

        clarityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, clarityPanel);
                selectAdjustIcon(EditActivity.this, clarityIcon);
            }
        });

        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, temperaturePanel);
                selectAdjustIcon(EditActivity.this, temperatureIcon);
            }
        });

        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, highlightPanel);
                selectAdjustIcon(EditActivity.this, highlightIcon);
            }
        });

        shadowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, shadowsPanel);
                selectAdjustIcon(EditActivity.this, shadowsIcon);
            }
        });

        vignetteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLayout.setVisibility(View.VISIBLE);
                showOnlyPanel(EditActivity.this, vignettePanel);
                selectAdjustIcon(EditActivity.this, vignetteIcon);
            }
        });

        // تعيين مستمعات التغيير للمتحكمات
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a change made in code also rebuilds and re-renders the
                // whole chain, the same as a drag.
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        claritySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        highlightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applySliderAdjustments(EditActivity.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // If the asset listing fails, effectNames stays null and the block below is skipped,
        // leaving the thumbnail list without an adapter.
        try {
            effectNames = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (effectNames != null) {
            List<String> temp = new ArrayList<>();
            for (String name : effectNames) {
                // Only names containing "thumb_" are kept; for example an entry
                // "thumb_effect_00003" becomes "effects/thumb_effect_00003", a path relative to
                // the assets root.
                if (name.contains("thumb_")) temp.add("effects/" + name);
            }
            effectNames = temp.toArray(new String[0]);
            // The adapter needs the list's real height, which is only known after layout, so
            // creation waits for the first global layout pass.
            filterListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this body run once; later layout passes
                    // would otherwise build a new adapter each time.
                    filterListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The list height goes to the adapter, and the selection listener is attached
                    // after setAdapter, so it is in place before the user can tap a thumbnail.
                    filterAdapter = new FilterAdapter(effectNames, EditActivity.this, filterListView.getHeight());
                    filterListView.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    filterListView.setAdapter(filterAdapter);
                    filterAdapter.filterSelectListener = new FilterSelectListener(EditActivity.this);
                }
            });
        }

        // mkdir creates only the last level; if that fails the folder still does not exist and
        // mkdirs is tried to create any missing parents.
        File saveFolder = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getString(R.string.app_name));
        saveFolder.mkdir();
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One save at a time: a second tap while a save is pending does nothing.
                if (isBusy) {
                    return;
                }
                isBusy = true;
                progressLayout.setVisibility(View.VISIBLE);
                // A Handler built with no arguments here uses the main thread's looper, so the
                // delayed save, the toasts and the activity starts all run on the UI thread after
                // a fixed 2000 ms wait with the progress card showing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The name has second resolution, for example IMG_20240102_153045.png,
                        // built from the device's current local time.
                        String fileName = "IMG_"
                                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                + ".png";
                        // Create a new file in app folder to save
                        savedFile = new File(saveFolder.getPath()
                                + File.separator + fileName);

                        // Save the bitmap to this file
                        try {
                            // Get the filtered bitmap
                            Bitmap filteredBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                            // getBitmapWithFilterApplied renders the current filter chain onto the
                            // image, so the saved file matches what the sliders or preset last
                            // set; PNG ignores the quality value of 100 because it is lossless.
                            FileOutputStream fos = new FileOutputStream(savedFile);
                            filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            Toast.makeText(EditActivity.this, "Image Save", Toast.LENGTH_SHORT).show();
                            // The full path string is passed under the "img" key, so
                            // ShowImgActivity has to read that same key to load the saved file.
                            Intent intent = new Intent(EditActivity.this, ShowImgActivity.class);
                            intent.putExtra("img", savedFile.toString());
                            startActivity(intent);
                            // Both this activity and the one that supplied the bitmap are closed,
                            // so back navigation from ShowImgActivity does not return to either.
                            MainActivity.instance.finish();
                            EditActivity.this.finish();
                            // The ad is shown only when it has loaded and has not been
                            // invalidated; if it has not loaded, the old instance is dropped and a
                            // fresh request starts instead.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                if (!interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                }
                            } else {
                                interstitialAd = null;
                                loadInterstitialAd();
                            }

                        } catch (Exception e) {
                            // Any failure in rendering, writing or the follow-up steps lands here;
                            // the progress card is hidden and the activity closes without opening
                            // the result screen.
                            Toast.makeText(EditActivity.this, "Some Problem", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            EditActivity.this.finish();
                        }
                    }
                }, 2000);

            }
        });

    }

    // method to select tab from filter & adjust
    public static void selectFilterTab(EditActivity activity, ImageView selectedButton) {
        // Both tab buttons are reset to the neutral tint first, so exactly one of them carries the
        // highlight color afterwards.
        activity.filterButton.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.adjustButton.setColorFilter(activity.getResources().getColor(R.color.black1));
        selectedButton.setColorFilter(activity.getResources().getColor(R.color.co1));
    }

    // helper method to hide all panels and show the given one
    public static void showOnlyPanel(EditActivity activity, View panelToShow) {
        // All seven panels are hidden before the chosen one is shown, so only that one panel is
        // visible at a time, whichever was open before.
        activity.brightnessPanel.setVisibility(View.GONE);
        activity.contrastPanel.setVisibility(View.GONE);
        activity.clarityPanel.setVisibility(View.GONE);
        activity.temperaturePanel.setVisibility(View.GONE);
        activity.highlightPanel.setVisibility(View.GONE);
        activity.shadowsPanel.setVisibility(View.GONE);
        activity.vignettePanel.setVisibility(View.GONE);
        panelToShow.setVisibility(View.VISIBLE);
    }

    // helper method to deselect all icons and highlight the given one
    public static void selectAdjustIcon(EditActivity activity, ImageView selectedButton) {
        // Same reset-then-highlight pattern as the tabs: all seven icons go neutral and only the
        // passed icon gets the highlight color.
        activity.brightnessIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.contrastIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.clarityIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.temperatureIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.highlightIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.shadowsIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        activity.vignetteIcon.setColorFilter(activity.getResources().getColor(R.color.black1));
        selectedButton.setColorFilter(activity.getResources().getColor(R.color.co1));
    }

    /**
     * Builds a new chain from every slider's current progress on each call rather than changing
     * the last chain, so one slider's change also reapplies the other six; the filters are added
     * in a fixed order.
     */
    public static void applySliderAdjustments(EditActivity activity) {
        FilterChain chain = new FilterChain();
        // brightness
        FloatFilter brightnessFilter = new FloatFilter(1);
        // Simplifies to 1 - (progress - 6) * 0.1, so progress 6 gives 1.0, progress 0 gives 1.6
        // and progress 10 gives 0.6; moving right lowers the value.
        float bri = 2 - ((activity.brightnessSeekBar.getProgress() - 6) * 0.1f + 1);
        brightnessFilter.value = bri;
        brightnessFilter.setFloat(brightnessFilter.uniformIndex, bri);
        chain.addFilter(brightnessFilter);
        // contrast
        FloatFilter contrastFilter = new FloatFilter(0);
        // Progress 0 gives 1.0 and each step adds 0.1, so progress 5 gives 1.5.
        float cont = activity.contrastSeekBar.getProgress() * 0.1f + 1;
        contrastFilter.value = cont;
        contrastFilter.setFloat(contrastFilter.uniformIndex, cont);
        chain.addFilter(contrastFilter);
        // clarity
        AmountFilter clarity = new AmountFilter();
        // Linear from 0 with 0.1 per step, so progress 3 gives 0.3.
        float clt = activity.claritySeekBar.getProgress() * 0.1f;
        clarity.value = clt;
        clarity.setFloat(clarity.uniformIndex, clt);
        chain.addFilter(clarity);

        // temperature
        int tempStep = activity.temperatureSeekBar.getProgress() < 6 ? 200 : 400;
        TemperatureFilter temperature = new TemperatureFilter(1);
        // Centered on 5000 at progress 6, with 200 per step below the center and 400 per step at
        // or above it; progress 3 gives 5000 - 600 = 4400 and progress 8 gives 5000 + 800 = 5800.
        temperature.setTemperature(5000 + ((activity.temperatureSeekBar.getProgress() - 6) * tempStep));
        chain.addFilter(temperature);

        // highlight
        int highlightStep = activity.highlightSeekBar.getProgress() * 10;
        TemperatureFilter highlight = new TemperatureFilter(0);
        // The value works out to 1 - progress * 0.8, so progress 0 gives 1.0, progress 1 gives 0.2
        // and progress 2 gives -0.6; the shadow side of this filter is held at 0.08.
        highlight.setHighlight(1f - (highlightStep * 0.08f));
        highlight.setShadow(0.08f);
        chain.addFilter(highlight);
        // A second filter of the same kind, with highlight held at 0.92, carries the shadows
        // slider at 0.08 per step, so progress 5 gives 0.4.
        highlight = new TemperatureFilter(0);
        highlight.setHighlight(0.92f);
        highlight.setShadow(activity.shadowsSeekBar.getProgress() * 0.08f);
        chain.addFilter(highlight);

        // vignette
        int vignetteStep;
        // For progress 0 the step is 0, and for any other progress it is three times the progress,
        // so progress 5 gives 15.
        if (activity.vignetteSeekBar.getProgress() == 0) {
            vignetteStep = activity.vignetteSeekBar.getProgress();
        } else {
            vignetteStep = activity.vignetteSeekBar.getProgress() * 3;
        }
        // The vignette is centered at the middle of the image in normalized 0 to 1 coordinates,
        // with black as its color.
        PointF point = new PointF();
        point.x = 0.5f;
        point.y = 0.5f;
        // At progress 0 both the start and end values are 1.0; otherwise the start is 0.3 and the
        // end is 1 - step * 0.01, so progress 5 gives 0.3 and 0.85.
        if (activity.vignetteSeekBar.getProgress() == 0) {
            chain.addFilter(new VignetteFilter(point, new float[]{0, 0, 0}, 1.0f, 1.0f - (vignetteStep * 0.01f)));
        } else {
            chain.addFilter(new VignetteFilter(point, new float[]{0, 0, 0}, 0.3f, 1.0f - (vignetteStep * 0.01f)));
        }
        // setting filter to gpu image
        activity.gpuImageView.setFilter(chain);
        // setFilter replaces the view's previous chain, and requestRender asks the view to draw
        // again with it.
        activity.gpuImageView.requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad is requested on every resume, destroying any earlier instance held in
        // interstitialAd.
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy so it is released while the activity is still
        // a valid context.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Destroys any earlier ad before making a new one, so this activity holds at most one instance
     * at a time; the request runs asynchronously and isAdLoaded turns true only after it
     * completes.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement identifier comes from the fb_interstitial string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Every callback is empty, so load errors, display and dismissal change no state here;
        // readiness is checked only through isAdLoaded and isAdInvalidated when a save succeeds.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached through the load config, so it must be built before loadAd
        // starts the request.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
}
