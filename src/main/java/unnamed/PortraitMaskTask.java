/*
 * Cuts the person out of a stored photo on a background thread. onPreExecute posts a progress
 * runnable. doInBackground loads temp_original_bitmap.png, runs a segmentation model on a copy
 * shrunk to at most 513 pixels a side, and fits the label mask back to the source size. It then
 * masks the photo and saves both the mask and the cut-out as PNGs. The outcome is recorded in the
 * static cropFailed and crop offsets of BitmapFileStore, which the next task reads. onPostExecute
 * publishes the result in MainActivity.editedBitmap and posts an apply step to the owner's editor
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;

public class PortraitMaskTask extends AsyncTask<Void, Void, Void> {


    public Activity activity;
    public Bitmap resultBitmap;
    public Bitmap maskBitmap;
    /**
     * Horizontal offset of the fitted mask against the source, mirrored into
     * BitmapFileStore.cropOffsetX.
     */
    public int cropOffsetX;
    public ProgressBar progressBar;
    /**
     * onPostExecute casts this to ImageEditorHolder.
     */
    public TaskOwner owner;

    public PortraitMaskTask(TaskOwner owner, Activity activity, ProgressBar progressBar) {
        this.owner = owner;
        this.activity = activity;
        this.progressBar = progressBar;
    }



    /**
     * Returns the source with background pixels made transparent. It returns null when the source
     * is null or the model has no inference object. Along the way it stores the fitted mask in
     * maskBitmap, publishes the crop offsets, and saves the mask as temp_croped_mask_bitmap.png.
     */
    public Bitmap applyPortraitMask(Bitmap srcBitmap, SegmentationModel model) {
        if (srcBitmap == null) {
            return null;
        }
        int width = srcBitmap.getWidth();
        final int height = srcBitmap.getHeight();
        // The longer side is scaled to 513. For example, a 1026x770 source gives a ratio of 0.5
        // and a 513x385 copy; a smaller source is scaled up instead.
        float resizeRatio = (513.0f) / Math.max(srcBitmap.getWidth(), srcBitmap.getHeight());
        final int widthRatio = Math.round(width * resizeRatio);
        final int heightRatio = Math.round(height * resizeRatio);
        Bitmap resizedBitmap = Bitmap.createBitmap(widthRatio, heightRatio, Bitmap.Config.ARGB_8888);
        Canvas resizeCanvas = new Canvas(resizedBitmap);

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

        resizeCanvas.drawBitmap(srcBitmap, rect, new Rect(0, 0, widthRatio, heightRatio), null);
        // Run the segmentation model; every non-background label becomes an opaque mask pixel.
        Bitmap segmentedMask;
        if (model.inference != null && resizedBitmap != null) {
            int maskWidth = resizedBitmap.getWidth();
            int maskHeight = resizedBitmap.getHeight();
            // Both sides come from the 513 ratio above, so they round to at most 513 and this
            // check passes for images built here.
            if (maskWidth <= 513 && maskHeight <= 513) {
                int pixelCount = maskWidth * maskHeight;
                int[] pixels = new int[pixelCount];
                // Three bytes per pixel in R, G, B order, with alpha dropped, matching the [1,
                // height, width, 3] shape fed below.
                byte[] rgbBytes = new byte[pixelCount * 3];
                int[] labels = new int[pixelCount];
                resizedBitmap.getPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
                for (int p = 0; p < pixelCount; p++) {
                    int pixel = pixels[p];
                    int base = p * 3;
                    rgbBytes[base + 0] = (byte) (pixel >> 16 & 0xff);
                    rgbBytes[base + 1] = (byte) (pixel >> 8 & 0xff);
                    rgbBytes[base + 2] = (byte) (pixel & 0xff);
                }
                model.inference.feed("ImageTensor", rgbBytes, new long[]{1L, maskHeight, maskWidth, 3L});
                model.inference.run(new String[]{"SemanticPredictions"}, true);
                // One label per pixel is returned in row-major order, so pixel (x, y) is read at y
                // * maskWidth + x.
                model.inference.fetch("SemanticPredictions", labels);
                segmentedMask = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
                for (int y = 0; y < maskHeight; y++) {
                    for (int x = 0; x < maskWidth; x++) {
                        segmentedMask.setPixel(x, y, labels[y * maskWidth + x] == 0 ? Color.TRANSPARENT : Color.BLACK);
                    }
                }
            } else {
                segmentedMask = null;
            }
        } else {
            segmentedMask = null;
        }
        this.maskBitmap = segmentedMask;
        if (segmentedMask == null) {
            return null;
        }
        // The mask was built at widthRatio by heightRatio, so both offsets are 0 and this crop
        // keeps the whole mask.
        this.maskBitmap = Bitmap.createBitmap(this.maskBitmap, (this.maskBitmap.getWidth() - widthRatio) / 2, (this.maskBitmap.getHeight() - heightRatio) / 2, widthRatio, heightRatio);
        Bitmap mask = this.maskBitmap;
        if (mask == null) {
            mask = null;
        } else if (width > 0 && height > 0) {
            int mWidth = mask.getWidth();
            int mHeight = mask.getHeight();
            // Fits the mask to the source size. An axis that is too long is cropped around its
            // centre. When both axes are too long, the mask is scaled then cropped. When neither
            // is, it is stretched up.
            if (mWidth > width) {
                if (mHeight <= height) {
                    mask = Bitmap.createBitmap(mask, (mask.getWidth() - width) / 2, 0, width, mHeight);
                } else {
                    // The larger of the two shrink ratios goes to BitmapScaler.scale, then the
                    // result is cropped to width by height, centred on the other axis. For
                    // example, a 400x300 source with a 513x385 mask gives 0.7797 against 0.7792,
                    // so the height is cropped. If the scaler returns null, the mask is left as it
                    // was.
                    float scale = (float) width / mWidth;
                    float scale2 = (float) height / mHeight;
                    if (scale > scale2) {
                        Bitmap scaledMask = BitmapScaler.scale(mask, scale, mWidth, mHeight);
                        if (scaledMask != null) {
                            mask = Bitmap.createBitmap(scaledMask, 0, (scaledMask.getHeight() - height) / 2, width, height);
                        }
                    } else {
                        Bitmap scaledMask = BitmapScaler.scale(mask, scale2, mWidth, mHeight);
                        if (scaledMask != null) {
                            mask = Bitmap.createBitmap(scaledMask, (scaledMask.getWidth() - width) / 2, 0, width, height);
                        }
                    }
                }
            } else if (mWidth <= width) {
                if (mHeight > height) {
                    mask = Bitmap.createBitmap(mask, 0, (mask.getHeight() - height) / 2, mWidth, height);
                } else {
                    // Stretches with anti-aliasing to exactly width by height. For example, a
                    // 513x385 mask becomes 1026x770 for a 1026x770 source.
                    Bitmap scaledMask = Bitmap.createBitmap(width, height, mask.getConfig());
                    Canvas canvas = new Canvas(scaledMask);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new Rect(0, 0, width, height), paint);
                    mask = scaledMask;
                }
            }
        }
        this.maskBitmap = mask;
        // Each offset is half the difference between mask and source size. It is 0 on any axis the
        // mask was fitted to exactly.
        this.cropOffsetX = (this.maskBitmap.getWidth() - width) / 2;
        int cropOffsetY = (this.maskBitmap.getHeight() - height) / 2;
        BitmapFileStore.cropOffsetX = this.cropOffsetX;
        BitmapFileStore.cropOffsetY = cropOffsetY;
        if (this.maskBitmap == null) {
            BitmapFileStore.deleteFile(this.activity, "temp_croped_mask_bitmap.png");
        }
        // saveBitmap writes nothing for a null bitmap.
        BitmapFileStore.saveBitmap(this.activity, this.maskBitmap, "temp_croped_mask_bitmap.png");
        if (this.maskBitmap == null) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        if (w > 0 && h > 0) {
            Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(resultBitmap);
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the photo already drawn, scaled by the mask's alpha. Background pixels
            // (label 0, transparent in the mask) vanish, and labelled pixels (opaque black) stay
            // unchanged.
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas2.drawBitmap(srcBitmap, 0f, 0f, null);
            canvas2.drawBitmap(this.maskBitmap, 0f, 0f, paint2);
            paint2.setXfermode(null);
            return resultBitmap;
        }
        return null;
    }

        @Override
    public Void doInBackground(Void... voids) {
        // While cropFailed is clear, the cached cut-out and mask are reloaded from storage, and
        // the static horizontal offset is copied in.
        this.resultBitmap = BitmapFileStore.cropFailed ? null : BitmapFileStore.loadBitmap(this.activity, "temp_croped_bitmap.png");
        this.cropOffsetX = BitmapFileStore.cropOffsetX;
        this.maskBitmap = BitmapFileStore.cropFailed ? null : BitmapFileStore.loadBitmap(this.activity, "temp_croped_mask_bitmap.png");
        // With nothing cached, or after a failed run, it segments from scratch. cropFailed then
        // records whether this run produced a result, so the next task skips the cache after a
        // failure.
        if (this.resultBitmap == null && this.maskBitmap == null) {
            SegmentationModel segmentationModel = new SegmentationModel();
            segmentationModel.loadModel(this.activity.getApplicationContext());
            this.resultBitmap = applyPortraitMask(BitmapFileStore.loadBitmap(this.activity, "temp_original_bitmap.png"), segmentationModel);
            if (this.resultBitmap == null) {
                BitmapFileStore.deleteFile(this.activity, "temp_croped_bitmap.png");
                BitmapFileStore.cropFailed = true;
            } else {
                BitmapFileStore.cropFailed = false;
            }
            // On failure resultBitmap is null, so nothing is written here.
            BitmapFileStore.saveBitmap(this.activity, this.resultBitmap, "temp_croped_bitmap.png");
            return null;
        }

        // Cached results are segmented again from the original image as well.
        SegmentationModel segmentationModel = new SegmentationModel();
        segmentationModel.loadModel(this.activity.getApplicationContext());
        this.resultBitmap = applyPortraitMask(BitmapFileStore.loadBitmap(this.activity, "temp_original_bitmap.png"), segmentationModel);
        if (this.resultBitmap == null) {
            BitmapFileStore.deleteFile(this.activity, "temp_croped_bitmap.png");
            BitmapFileStore.cropFailed = true;
        } else {
            BitmapFileStore.cropFailed = false;
        }
        BitmapFileStore.saveBitmap(this.activity, this.resultBitmap, "temp_croped_bitmap.png");
        return null;
    }


    @Override
    public void onPostExecute(Void result) {
        // AsyncTask already calls this on the UI thread. The false ProgressRunnable pairs with the
        // true one posted in onPreExecute.
        if (this.activity != null) {

            this.activity.runOnUiThread(new ProgressRunnable(this, false));
        }


        // Throws ClassCastException unless owner is an ImageEditorHolder. The output size comes
        // from its editor activity's sourceBitmap.
        ImageEditorHolder imageEditorHolder = (ImageEditorHolder) this.owner;
        int width = imageEditorHolder.editorActivity.sourceBitmap.getWidth();
        int height = imageEditorHolder.editorActivity.sourceBitmap.getHeight();
        // The mask bitmap is filled with fully transparent pixels.
        int[] maskPixels = new int[width * height];

        Bitmap emptyMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        emptyMask.setPixels(maskPixels, 0, width, 0, 0, width, height);
        MainActivity.editedBitmap = null;

        // Both scales keep the existing size. Because every pixel of emptyMask is transparent, the
        // DST_IN draw below gives a fully transparent cut-out of the source's size.
        Bitmap scaledSource = Bitmap.createScaledBitmap(imageEditorHolder.editorActivity.sourceBitmap, width, height, true);

        Bitmap scaledMask = Bitmap.createScaledBitmap(emptyMask, width, height, true);
        Bitmap cutOut = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutOut);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledSource, 0.0f, 0.0f, null);
        canvas.drawBitmap(scaledMask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        MainActivity.editedBitmap = cutOut;
        // editedBitmap ends up as resultBitmap scaled without filtering to the source size. With no
        // result it stays the empty cut-out above.
        if (this.resultBitmap != null) {
            MainActivity.editedBitmap = Bitmap.createScaledBitmap(this.resultBitmap, cutOut.getWidth(), MainActivity.editedBitmap.getHeight(), false);
        }
        // Posted only after MainActivity.editedBitmap has its final value.
        imageEditorHolder.editorActivity.runOnUiThread(new ImageApplyRunnable(imageEditorHolder));


    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (this.activity != null) {
            // Posted before doInBackground starts, so the progress state is set first.
            this.activity.runOnUiThread(new ProgressRunnable(this, true));
        }
    }
}
