/*
 * Runs a background-removal editor over a bitmap handed in through MainActivity.editedBitmap. The
 * image is fitted to the screen area, copied into a base bitmap, and drawn onto a visible work
 * bitmap that touch gestures change directly. Erase, restore and lasso strokes are recorded as
 * paths, and target-area fills and colour replacements as lists of cleared pixels, in four
 * parallel history lists. redrawStrokes rebuilds the work bitmap by replaying that history over
 * the base, and commitStroke folds the oldest entry into the base once maxUndo entries are kept.
 * loadBitmap has to run after the container size is known and before any touch, and SaveTask ends
 * the screen by passing resultBitmap back and finishing with RESULT_OK.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.E;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.MainActivity;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View.BrushView;
import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Executors;

import unnamed.NewClickListener;
import unnamed.FitClickListener;
import unnamed.ResetClickListener;
import unnamed.UndoClickListener;
import unnamed.RedoClickListener;
import unnamed.DoneClickListener;
import unnamed.LassoClickListener;
import unnamed.EraseClickListener;
import unnamed.RestoreClickListener;
import unnamed.TargetAreaClickListener;
import unnamed.ZoomClickListener;
import unnamed.MediaScanCompletedListener;

/**
 * Public fields hold all editing state so that the click-listener objects created in onCreate,
 * which receive this activity, can read and change it.
 */
public class EraserActivity extends AppCompatActivity {

    /**
     * Static, so it is not tied to one activity instance. SaveTask writes it to storage and stores
     * it in MainActivity.editedBitmap before finishing, and onDestroy drops the reference.
     */
    public static Bitmap resultBitmap;

    public TouchImageView imageView;
    /**
     * Source image as decoded or received, before fitting; loadBitmap reads it and does not change
     * it.
     */
    public Bitmap originalBitmap;
    /**
     * originalBitmap scaled down to fit the container, or originalBitmap itself when no
     * downscaling is needed. Restore strokes and the restore-mode tint take their pixels from
     * here.
     */
    public Bitmap fittedBitmap;
    /**
     * Mutable image that history is replayed on top of. Strokes pushed out of the history by
     * commitStroke are painted into it permanently, so undo cannot go back past them.
     */
    public Bitmap baseBitmap;
    /**
     * Bitmap shown in imageView and the target of live drawing through workCanvas; redrawStrokes
     * rebuilds it from baseBitmap plus the history.
     */
    public Bitmap workBitmap;
    public Canvas workCanvas;

    public BrushView brushView;

    /**
     * Entry i of strokePaths, strokePixels, strokeWidths and strokeTypes together describe one
     * stroke, so any add or remove has to touch all four at the same index. Types are 1 erase, 2
     * restore, 6 pixel list and 7 lasso.
     */
    public ArrayList<Path> strokePaths = new ArrayList<Path>();
    public ArrayList<Vector<Point>> strokePixels = new ArrayList<Vector<Point>>();
    /**
     * Pixels cleared by the fill or colour replacement still in progress; commitStroke moves this
     * vector into strokePixels and starts a new one.
     */
    public Vector<Point> pendingPixels;
    public Vector<Integer> strokeWidths = new Vector<Integer>();
    public Vector<Integer> strokeTypes = new Vector<Integer>();
    /**
     * Redo lists mirror the four history lists and are emptied together by clearRedoHistory
     * whenever a new stroke begins.
     */
    public ArrayList<Path> redoPaths = new ArrayList<Path>();
    public ArrayList<Vector<Point>> redoPixels = new ArrayList<Vector<Point>>();
    public Vector<Integer> redoStrokeWidths = new Vector<Integer>();
    public Vector<Integer> redoStrokeTypes = new Vector<Integer>();

    /**
     * Runs from 0 to 15 and wraps through advanceCycle.
     */
    public int cycleCount = 0;
    /**
     * Counts finished saves; onDestroy stores it in the default shared preferences, and an even
     * count makes SaveTask start DelayTask.
     */
    public int saveCount = 0;

    public ImageView newButton;
    public ImageView fitButton;
    public ImageView resetButton;
    public ImageView doneButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView lassoButton;
    public ImageView eraseButton;
    public ImageView restoreButton;
    public ImageView targetAreaButton;
    public ImageView zoomButton;

    public SeekBar widthSeekBar;
    public SeekBar thresholdSeekBar;
    public SeekBar offsetSeekBar;

    public LinearLayout widthContainer;
    public LinearLayout thresholdContainer;
    public LinearLayout topBar;
    public LinearLayout bottomBar;
    public LinearLayout bottomBar1;

    public RelativeLayout imageContainer;

    public ProgressBar progressBar;

    /**
     * Vertical correction, 66 density units, that the target-area and magic taps subtract in place
     * of offsetY when mapping a tap into the bitmap.
     */
    public float topOffset;

    /**
     * Container size in pixels, filled in onCreate before loadBitmap uses it as the box the image
     * is fitted into.
     */
    public int containerWidth;
    public int containerHeight;
    /**
     * Distance in screen pixels between the finger and the brush point; strokes are drawn this far
     * above the touch. The offset seek bar sets it in the range 0 to 350.
     */
    public int offsetY = 250;

    /**
     * Display density cast to int, so a density of 2.75 becomes 2 and every size derived from it
     * is a little smaller.
     */
    public int density;
    public Point screenSize;
    public int strokeWidth;
    /**
     * Largest per-channel difference that isSimilarColor still accepts; each target-area tap
     * resets it to 25, and the threshold bar sets it from 0 to 50.
     */
    public int threshold = 50;
    /**
     * Number of history entries kept before commitStroke starts folding the oldest into
     * baseBitmap.
     */
    public int maxUndo = 10;
    public String imagePath;
    public boolean edited;

    public Uri imageUri;
    /**
     * Brush diameter in screen pixels. The width bar sets it to progress plus 20, so it spans 20
     * to 170, and the default 70 matches progress 50.
     */
    public float brushSize = 70;
    // 1 erase, 2 restore, 3 magic erase, 4 target area, 5 zoom, 7 lasso
    public int mode = 1;
    public boolean panMode = false;
    /**
     * Once a stroke has this many move events, strokeLimitReached keeps it drawing even if a
     * second finger lands, instead of turning the gesture into a pan.
     */
    public int maxPointsPerStroke = 20;
    public int pointCount;
    /**
     * Set when a move point falls strictly inside the work bitmap; a stroke that never does is not
     * committed.
     */
    public boolean hasStroke;
    public boolean strokeLimitReached;
    /**
     * Bitmap coordinates of the last fill seed, kept so a later threshold change can refill from
     * the same point.
     */
    public int seedX;
    public int seedY;
    /**
     * True while a fill or colour replacement from the current seed is in effect; the threshold
     * bar only refills when it is set.
     */
    public boolean hasSelection;
    /**
     * Tells fillSelection to revert the latest type 6 entry before filling again, so a new
     * threshold replaces the old fill instead of adding to it.
     */
    public boolean thresholdChanged;

    /**
     * Stroke being drawn, in bitmap coordinates; commitStroke hands this object to the history and
     * replaces it with a new Path.
     */
    public Path currentPath;

    /**
     * Raw screen position of the latest move event, used to place the brush cursor.
     */
    public float lastX = 0;
    public float lastY = 0;

    public MediaScannerConnection scanner;

    // 0 idle, 1 single-finger stroke, 5 multi-touch / pan
    public int touchState = 0;
    /**
     * SaveTask calls advanceCycle and enterEraseMode before saving only when this equals 2.
     */
    public int saveState = 0;

    static {
        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Zoom is reset only when no gesture is in progress (touchState 0), so a pinch or stroke is
     * not disturbed mid-way.
     */
    public void resetZoomIfIdle() {
        if(touchState == 0) {
            imageView.zoomScale = 1;
            imageView.updateZoom();
        }
    }

    /**
     * The touch handler maps a screen point to the bitmap as (screen - translation) / zoom, using
     * this and getZoom.
     */
    public PointF getTranslation() {
        return imageView.getTranslation();
    }

    public float getZoom() {
        return imageView.getCurrentZoom();
    }

    /**
     * Scans every pixel column by column and replaces each one similar to from, whether or not it
     * touches the tapped area, unlike the connected fill in fillSelection. Each changed pixel is
     * also added to pendingPixels so commitStroke can store the change as a type 6 entry. Because
     * isSimilarColor rejects 0, fully transparent pixels are never matched, and a from of 0
     * changes nothing. Cost is one getPixel per pixel, so a 1080 by 540 image takes 583200 reads.
     */
    public void replaceSimilarColor(Bitmap bmp , int from , int to) {
        for(int x = 0; x < bmp.getWidth(); ++x) {
            for(int y = 0; y < bmp.getHeight(); ++y) {
                int pixRGB = bmp.getPixel(x, y);
                if(isSimilarColor(pixRGB, from)) {
                    bmp.setPixel(x, y, to);
                    pendingPixels.add(new Point(x, y));
                }
            }
        }
        imageView.invalidate();
    }

    /**
     * Used by loadBitmap after a new base image is built, since stored paths and pixel lists refer
     * to the previous image.
     */
    public void resetHistory() {
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        strokePixels.clear();
        redoPixels.clear();
        strokePaths.clear();
        strokeWidths.clear();
        strokeTypes.clear();
        redoPaths.clear();
        redoStrokeWidths.clear();
        redoStrokeTypes.clear();
    }

    /**
     * A new stroke makes the undone strokes impossible to reapply in order, so every path that
     * starts one calls this first.
     */
    public void clearRedoHistory() {
        redoButton.setEnabled(false);
        redoPixels.clear();
        redoPaths.clear();
        redoStrokeWidths.clear();
        redoStrokeTypes.clear();
    }

    /**
     * The name joins month, day, year, hour, minute and second with no separators or padding, and
     * Calendar.MONTH counts from 0, so January gives 0.
     */
    public void saveBitmap(Bitmap bmp, int format) {
        // save into "<external storage>/.Image Eraser/<month><day><year><hour><minute><second>"
        // format 2 additionally writes a JPEG copy; a PNG is always written
        File fileDir = new File(Environment.getExternalStorageDirectory(),".Image Eraser");
        // Creates only this one directory level; the result is not checked, and nothing happens
        // when it already exists.
        fileDir.mkdir();

        Calendar cd = Calendar.getInstance();
        String fileName = String.valueOf(cd.get(Calendar.MONTH)) +
                String.valueOf(cd.get(Calendar.DATE)) +
                String.valueOf(cd.get(Calendar.YEAR)) +
                String.valueOf(cd.get(Calendar.HOUR_OF_DAY)) +
                String.valueOf(cd.get(Calendar.MINUTE)) +
                String.valueOf(cd.get(Calendar.SECOND));

        // If opening or compressing the JPEG throws, the method returns here, so neither the PNG
        // nor the media scan happens.
        if(format == 2) {
            try
            {
                FileOutputStream out = new FileOutputStream(new File(fileDir, fileName + ".jpg"));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    	// Same base name as the JPEG, so a format 2 save leaves two files that differ only in
    	// extension.
    	File myPath = new File(fileDir, fileName + ".png");

        {
            // get a FileOutputStream instance to compress the bitmap and save to file
            try {
                FileOutputStream out = new FileOutputStream(myPath);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch(IOException e) {

            }

            // let the media scanner pick up the new file
            String sharePath = myPath.toString();

            // The connection is kept in the scanner field, and the listener receives this activity
            // and the PNG path.
            scanner = new MediaScannerConnection(EraserActivity.this, new MediaScanCompletedListener(EraserActivity.this, sharePath));
            scanner.connect();
        }
    }

    /**
     * Needs originalBitmap to be non-null and containerWidth and containerHeight to be set. It
     * fits the image, chooses the base bitmap, builds workBitmap and workCanvas, empties the
     * history and switches to erase mode, in that order.
     */
    public void loadBitmap() {
        if (fittedBitmap != null) {
            fittedBitmap = null;
        }
        if (workBitmap != null) {
            workBitmap = null;
        }
        workCanvas = null;
        
        float ow = originalBitmap.getWidth();
        float oh = originalBitmap.getHeight();
        float rvw = containerWidth;
        float rvh = containerHeight;

        // Keeps the aspect ratio by fixing the side that limits the fit. A 2000 by 1000 image in a
        // 1080 by 1500 container has ratio 2 against 0.72, so width stays 1080 and height becomes
        // 1080 * 1000 / 2000 = 540.
        if(ow/oh > rvw/rvh) {
            // wider than the container
            rvh = rvw*oh/ow;
        } else {
            // taller than the container
            rvw = rvh*ow/oh;
        }

        // Images are only scaled down: a 1000 by 500 image in the same container would need 1080
        // by 540, which is larger, so the original is used unchanged.
        if(rvw > ow || rvh > oh) {
            fittedBitmap = originalBitmap;
        } else {
            fittedBitmap = Bitmap.createBitmap((int)rvw, (int)rvh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fittedBitmap);
            // scale2 maps the width onto rvw; because rvh was derived from the same ratio, scaleY,
            // the vertical centring gap, comes out as 0 up to rounding. In the 2000 by 1000 case,
            // scale2 = 0.54 and scaleY = (540 - 1000 * 0.54) / 2 = 0.
            float scale2 = rvw / ow;
            float scaleY = (rvh - oh*scale2)/2;
            Matrix transformation = new Matrix();
            transformation.postTranslate(0, scaleY);
            // preScale runs before the earlier postTranslate, so each point is scaled first and
            // then shifted by scaleY.
            transformation.preScale(scale2, scale2);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(originalBitmap, transformation, paint);
        }

        // reset
        {
            Bitmap tmp = null;
        	if(edited)
        	{
                // When edited is set, the image is taken from the internal file BITMAP_EDITED
                // written by onDestroy. A missing file or an undecodable stream falls back to a
                // copy of fittedBitmap.
                try {
                    FileInputStream fis = openFileInput("BITMAP_EDITED");
        	        tmp = BitmapFactory.decodeStream(fis);
        	        fis.close();
        	    }
        	    catch (FileNotFoundException e) {
        	    	e.printStackTrace();
        	    }
                catch (IOException e) {
            		e.printStackTrace();
        	    }
                if(tmp != null)
        		    baseBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true); 
                else
        		    baseBitmap = fittedBitmap.copy(Bitmap.Config.ARGB_8888, true); 
        	}
        	else baseBitmap = fittedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        	// Sized from baseBitmap rather than fittedBitmap, so when the saved file is used the
        	// work area follows its size.
        	workBitmap = Bitmap.createBitmap( baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888); 
        	workCanvas = new Canvas( workBitmap );
            workCanvas.drawBitmap( baseBitmap, 0, 0, null );
            imageView.setImageBitmap( workBitmap );
    	}

        resetHistory();

        // The history was just emptied, so enterEraseMode does not redraw even when leaving
        // restore mode.
        enterEraseMode();
    }

	/**
	 * Switches to target-area fills. The threshold bar replaces the width bar, and the brush
	 * cursor uses mode 2.
	 */
	public void enterTargetAreaMode()
	{
        // Staying in mode 4 keeps hasSelection, so a threshold change after re-entering still
        // refills from the last seed.
        if(mode != 4) hasSelection = false;
        widthContainer.setVisibility(View.GONE);
		thresholdContainer.setVisibility(View.VISIBLE);
        // mode is changed before redrawStrokes because redrawStrokes adds the restore tint while
        // mode is 2; this order makes the rebuild drop the tint.
        if(mode == 2) {
            mode = 4;
            redrawStrokes(false);
        }
        brushView.setMode(2);
        mode = 4;
        highlightMode(4);
        imageView.setPan(false);
        panMode = false;
        brushView.invalidate();
	    
	}

	/**
	 * Takes raw screen coordinates; brushView applies offset itself, and radius is half the
	 * diameter, for example 35 for brushSize 70.
	 */
	public void updateBrushCursor(float x, float y) {
        // center the brush cursor around the touch point
        brushView.offset = offsetY; // update Y offset
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize/2;
        brushView.invalidate();
    }

    /**
     * After 15 the value returns to 0, so it takes 16 values in turn.
     */
    public void advanceCycle() {
        if(cycleCount == 15) cycleCount = 0;
        else ++cycleCount;
    }

    /**
     * Sleeps 1250 ms off the main thread and then lets the window accept touches again; the
     * returned flag is not read.
     */
    public class DelayTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
	        try {
	            Thread.sleep(1250);
	        	result = true;
	        }
	        catch(Exception e){
	        }
	        return result;
        }
        
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Boolean result) {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * onPreExecute stops the window from taking touches, doInBackground writes resultBitmap as a
     * PNG only (format 1), and onPostExecute hands the result back and finishes. An exception
     * makes the result false, but onPostExecute still finishes the activity.
     */
    public class SaveTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
	        try {
                if(saveState == 2)
	            {
	            	advanceCycle();
                    enterEraseMode();
	            }
	            
	            saveBitmap(resultBitmap, 1);
	            result = true;
	        }
	        catch(Exception e){
	        }
	        return result;
        }
        
        @Override
        public void onPreExecute() {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);
            // Pre-increment, so the first save gives 1 and starts nothing, the second gives 2 and
            // starts DelayTask, and so on for every even count.
            if(++saveCount % 2 == 0) {
                DelayTask mTask = new DelayTask();
                mTask.execute();
            }
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Stored before setResult and finish so the caller can read the edited bitmap when it
            // receives RESULT_OK.
            MainActivity.editedBitmap = resultBitmap;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Leaves mode unchanged; panMode alone sends every touch to imageView for zooming and panning,
     * and brush mode 0 is given to the cursor view.
     */
    public void enterZoomMode() {
        imageView.setPan(true);
        panMode = true;
        highlightMode(5);
        brushView.setMode(0);
        brushView.invalidate();
    }

    /**
     * Every mode button is first reset to black1, then the one for newMode gets co4. Values other
     * than 1, 2, 4, 5 and 7, such as magic-erase mode 3, leave none highlighted.
     */
    public void highlightMode(int newMode) {
        lassoButton.setColorFilter(getResources().getColor(R.color.black1));
        eraseButton.setColorFilter(getResources().getColor(R.color.black1));
        targetAreaButton.setColorFilter(getResources().getColor(R.color.black1));
        restoreButton.setColorFilter(getResources().getColor(R.color.black1));
        zoomButton.setColorFilter(getResources().getColor(R.color.black1));

        if (newMode == 7)
            lassoButton.setColorFilter(getResources().getColor(R.color.co4));
        else if (newMode == 1)
            eraseButton.setColorFilter(getResources().getColor(R.color.co4));
        else if (newMode == 4)
            targetAreaButton.setColorFilter(getResources().getColor(R.color.co4));
        else if (newMode == 2)
            restoreButton.setColorFilter(getResources().getColor(R.color.co4));
        else if (newMode == 5)
            zoomButton.setColorFilter(getResources().getColor(R.color.co4));
    }

    /**
     * Rebuilds workBitmap from baseBitmap by replaying the history from oldest to newest, so later
     * strokes override earlier ones. With blackPreview true it skips the restore tint and the view
     * refresh; onDestroy uses that so the file it writes has no tint.
     */
    public void redrawStrokes(boolean blackPreview) {
        Bitmap mask = null;
        // Clearing first is needed because drawing the base uses normal blending, which would
        // leave old pixels showing through areas that are transparent in the base.
        workCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        workCanvas.drawBitmap(baseBitmap, 0, 0, null);

        for(int i = 0; i < strokePaths.size(); ++i) {
            int sw = strokeWidths.get(i);
            int st = strokeTypes.get(i);

            Paint p = new Paint();

            if(st == 1) {
                // Colour 0 with SRC mode writes transparent pixels along the path instead of
                // blending, which is how an erase stroke removes content.
                p.setColor(0);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                p.setStrokeWidth(sw);
                workCanvas.drawPath(strokePaths.get(i), p);
            }
            else if(st == 2){
                p.setStrokeWidth(sw);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                // The shader reads fittedBitmap at the same coordinates as the canvas, so a
                // restore stroke paints back the fitted pixels under the path; REPEAT only matters
                // outside the fitted image.
                BitmapShader fillBMPshader = new BitmapShader(fittedBitmap,
                  Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                p.setColor(0xffffffff);
                p.setShader(fillBMPshader);
                workCanvas.drawPath(strokePaths.get(i), p);
            }
            else if(st == 7){
                    // A lasso keeps what lies inside its path. The current result is copied, the
                    // canvas is cleared, and the copy is drawn back only where the path was
                    // filled.
                    mask = workBitmap.copy( workBitmap.getConfig(), true );
            	{
                    Canvas mCanvas = new Canvas(mask);
                	mCanvas.drawBitmap( workBitmap, 0, 0, null );
            	}

            	// keep only the pixels inside the lasso path
            	Canvas lassoCanvas = new Canvas(workBitmap);
            	lassoCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                Paint m = new Paint();
                // A default Paint fills the path with opaque colour, and SRC_IN then keeps the
                // copy only where that fill left alpha, so everything outside the lasso becomes
                // transparent.
                lassoCanvas.drawPath(strokePaths.get(i), m);
                m.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                lassoCanvas.drawBitmap( mask, 0, 0, m );
            }
            else if(st == 6){
                // Type 6 entries clear their recorded pixels one by one, since fills and colour
                // replacements have no path to draw.
                Vector<Point> strokePixelSet = strokePixels.get(i);
                for(int n = 0; n < strokePixelSet.size(); ++n) {
                        Point p2 = strokePixelSet.get(n);
                        workBitmap.setPixel(p2.x, p2.y, 0);
                }
            }
        }

        if(!blackPreview)
        {
        	if( mode == 2 )
       	    {
        		// show the original under a green tint while restoring
        		mask = workBitmap.copy( workBitmap.getConfig(), false );
        		workCanvas.drawBitmap( fittedBitmap, 0, 0, null );
            	workCanvas.drawColor( Color.argb( 150, 0, 255, 20));   
            	workCanvas.drawBitmap( mask, 0, 0, null );
       	    }
    	    imageView.invalidate();
        }
    }

    /**
     * Appends the stroke that just finished to the history. When the history already holds maxUndo
     * entries, entry 0 is first painted into baseBitmap with the same rules redrawStrokes uses and
     * then removed, so the history never grows past maxUndo.
     */
    public final void commitStroke() {
        int sw;
        int st;

        if(strokePaths.size() >= maxUndo)
        {
            // fold the oldest stroke into the base bitmap
            Vector<Point> strokePixelSet;
            Canvas mCanvas = new Canvas(baseBitmap);
            // Runs once, for the oldest entry only.
            for(int i = 0; i < 1; ++i) {
                sw = strokeWidths.get(i);
                st = strokeTypes.get(i);
                Paint p = new Paint();

                if(st == 1) {
                    p.setColor(0);
                    p.setStyle(Paint.Style.STROKE);
                    p.setAntiAlias(true);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    p.setStrokeWidth(sw);
                    mCanvas.drawPath(strokePaths.get(i), p);
                }
                else if(st == 2){
                    p.setStrokeWidth(sw);
                    p.setStyle(Paint.Style.STROKE);
                    p.setAntiAlias(true);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    BitmapShader fillBMPshader = new BitmapShader(fittedBitmap,
                              Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    p.setColor(0xffffffff);

					p.setShader(fillBMPshader);

                    mCanvas.drawPath(strokePaths.get(i), p);
                }
                else if(st == 7) {
                    Bitmap mask = baseBitmap.copy( baseBitmap.getConfig(), true );
                    {
                        Canvas maskCanvas = new Canvas(mask);
                    	maskCanvas.drawBitmap( baseBitmap, 0, 0, null );
                	}

                    // Same lasso masking as in redrawStrokes but applied to baseBitmap with
                    // anti-aliasing, so the cut becomes permanent.
                    mCanvas = new Canvas(baseBitmap);
                    mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    Paint m = new Paint();
                    m.setAntiAlias(true);
                    mCanvas.drawPath(strokePaths.get(i), m);
                    m.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    mCanvas.drawBitmap( mask, 0, 0, m );
                }
                else if(st == 6) {
                        strokePixelSet = strokePixels.get(i);
                    for(int n = 0; n < strokePixelSet.size(); ++n) {
                        Point p2 = strokePixelSet.get(n);
                        baseBitmap.setPixel(p2.x, p2.y, 0);
                    }
                }
            }

            // Index 0 is removed from all four lists together to keep entries aligned.
            strokePixels.remove(0);
            strokePaths.remove(0);
            strokeTypes.remove(0);
            strokeWidths.remove(0);
        }
        // An empty history before this add means undo just became possible and redo had nothing to
        // offer.
        if(strokePaths.size() == 0) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }

        // Target-area fills (4) and colour replacement (3) are both stored as type 6 pixel lists.
        if(mode == 1) strokeTypes.add(1);
        else if(mode == 2) strokeTypes.add(2);
        else if(mode == 4 || mode == 3) strokeTypes.add(6);
        else if(mode == 7) strokeTypes.add(7);

        strokeWidths.add(strokeWidth);

        // The history now owns currentPath and pendingPixels; fresh objects are created so the
        // next stroke does not change the stored ones.
        strokePaths.add(currentPath);
        currentPath = new Path();

        strokePixels.add(pendingPixels);
        pendingPixels = new Vector<Point>();
    }

    /**
     * Blocks touches, hides the threshold bar, disables its seek bar and shows the progress bar,
     * then runs the fill 100 ms later on this thread's looper and restores the controls 100 ms
     * after that. Posting the work instead of running it inline returns control to the looper
     * first, so the progress bar can be drawn before the fill blocks the main thread.
     */
    public final void fillSelection() {
        thresholdContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        thresholdSeekBar.setEnabled(false);
        Handler progressBarbHandler = new Handler();
        progressBarbHandler.postDelayed(new Runnable() {     
	        @Override
	        public void run() {
	            // Expects the history to hold at least one entry. Only a type 6 entry is reverted,
	            // by copying each recorded pixel back from fittedBitmap and removing the entry
	            // from all four lists.
	            if(thresholdChanged) {
                    // undo the previous fill before filling with the new threshold
                    int i = strokePaths.size()-1;
                    int st = strokeTypes.get(i);
                    if(st == 6) {
                        Vector<Point> strokePixelSet = strokePixels.get(i);
                        for(int j = 0; j < strokePixelSet.size(); ++j) {
                            Point p = strokePixelSet.get(j);
                            workBitmap.setPixel(p.x, p.y, fittedBitmap.getPixel(p.x, p.y));
                        }
                        strokePixels.remove(i);
                        strokePaths.remove(i);
                        strokeTypes.remove(i);
                        strokeWidths.remove(i);
                    }
                }

		        Bitmap workBmp = workBitmap;
                Point aPoint = new Point(seedX, seedY);
                // A seed colour of exactly 0 cannot match anything in isSimilarColor, so the tap
                // clears the selection instead of filling.
                int aColor = workBitmap.getPixel(seedX, seedY);
                if(aColor == 0) hasSelection = false;
                else {
                    // scanline flood fill from the seed point
                    LinkedList<Point> queue = new LinkedList<Point>();
                    queue.add(aPoint);
                    while(queue.size() > 0) {
                        Point n = queue.poll();
                        if(!isSimilarColor(workBmp.getPixel(n.x, n.y), aColor))
                        	continue;

                        // Each popped point fills its whole row segment, west including the point
                        // and east from the next column, and queues matching pixels directly above
                        // and below for later rows.
                        Point w = n, e = new Point(n.x + 1, n.y); 

                        // The west walk runs to the first column and the east walk to the last.
                        while((w.x >= 0) && isSimilarColor(workBmp.getPixel(w.x, w.y), aColor)) {
                            workBmp.setPixel(w.x, w.y, 0);
                            pendingPixels.add(new Point(w.x, w.y));
                            if((w.y > 0) && isSimilarColor(workBmp.getPixel(w.x, w.y - 1), aColor))
                                queue.add(new Point(w.x, w.y - 1));
                            if((w.y < workBmp.getHeight() - 1) && isSimilarColor(workBmp.getPixel(w.x, w.y + 1), aColor))
                                queue.add(new Point(w.x, w.y + 1));
                            w.x--;
                        }

                        while((e.x < workBmp.getWidth()) && isSimilarColor(workBmp.getPixel(e.x, e.y), aColor)) {
                        	workBmp.setPixel(e.x, e.y, 0);
                            pendingPixels.add(new Point(e.x, e.y));
                            if((e.y > 0) && isSimilarColor(workBmp.getPixel(e.x, e.y - 1), aColor))
                                queue.add(new Point(e.x, e.y - 1));
                            if((e.y < workBmp.getHeight() - 1) && isSimilarColor(workBmp.getPixel(e.x, e.y + 1), aColor))
                                queue.add(new Point(e.x, e.y + 1));
                            e.x++;
                        }
                    }
                }

                // Commits only when the seed was not transparent; committing also empties the redo
                // lists and updates both buttons.
                if(hasSelection) {
                    commitStroke();
                    clearRedoHistory();
                    undoButton.setEnabled(true);
                    redoButton.setEnabled(false);
                }

		        Handler progressBarbHandler = new Handler();
		        progressBarbHandler.postDelayed(new Runnable() {     
		        @Override
		        public void run() {
		            
                    progressBar.setVisibility(View.GONE);
                    // The threshold bar comes back only if the mode is still target area when the
                    // second delay runs.
                    if(mode == 4)
                    	thresholdContainer.setVisibility(View.VISIBLE);
                thresholdSeekBar.setEnabled(true);
                
		        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		        } }, 100L);

	        } }, 100L);
    }

	/**
	 * Alpha is ignored and each RGB channel must differ by at most threshold. With threshold 25,
	 * (200,100,50) matches (220,90,60) with differences 20, 10 and 10, but not (230,100,50) with a
	 * red difference of 30. A colour of exactly 0 on either side never matches.
	 */
	public boolean isSimilarColor(int srcColor, int destColor) {
        if(srcColor == 0 || destColor == 0) return false;
        if(srcColor == destColor) return true;
        if(Math.abs(Color.red(srcColor) - Color.red(destColor)) <= threshold)
            if(Math.abs(Color.green(srcColor) - Color.green(destColor)) <= threshold)
                if(Math.abs(Color.blue(srcColor) - Color.blue(destColor)) <= threshold)
                    return true;
        return false;
    }

    /**
     * Leaving restore mode rebuilds the image without the tint, but only when there is history to
     * replay; mode is set to 1 before the rebuild for the same reason as in enterTargetAreaMode.
     */
    public void enterEraseMode() {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.GONE);
    	if(mode == 2) {
    		mode = 1;
    		if(strokePaths.size() > 0) {
		        redrawStrokes(false);
    		}
    	}
		imageView.setPan(false);
        panMode = false;
        mode = 1;
        highlightMode(1);
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Request 2 takes a bitmap from the extras key data and sets edited to false. Request 1
     * decodes the picked content URI, rotates it upright and sets edited to true, so loadBitmap
     * first tries the BITMAP_EDITED file. Any cancelled result leaves the current image in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
        	return;
        
        if (requestCode == 2 && resultCode == RESULT_OK)
        {
        	if( originalBitmap != null )
        	{
        		originalBitmap = null;
        	}
            originalBitmap = (Bitmap) data.getExtras().get("data");
            edited = false;
        	
            resetZoomIfIdle();
            loadBitmap();
        }
        else if (requestCode == 1 && resultCode == RESULT_OK)
        {
        	Cursor cursor = null;
        	imageUri = data.getData();
        	try {
        		String[] proj = {MediaStore.Images.Media.DATA};
        		cursor = getContentResolver().query(imageUri, proj, null, null, null);
        		// Throws if the column is missing; the catch then stores the exception text in
        		// imagePath, which onDestroy still writes to preferences.
        		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        		cursor.moveToFirst();
        		imagePath = cursor.getString(column_index);
        		cursor.close();
        	}
        	catch (Throwable e) {
        		if (cursor != null) {
        			cursor.close();
        		}
        		e.printStackTrace();
        		imagePath = e.toString();
        	}
        	
        	try {
        		// flush current bitmaps
        		if( originalBitmap != null )
                	originalBitmap = null;
        		if( fittedBitmap != null )
                    fittedBitmap = null;
                if( workBitmap != null )
                    workBitmap = null;

                // The stream is closed automatically even when decoding fails.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    originalBitmap = BitmapFactory.decodeStream(in);
                }

			    // Now we need to extract the orientation from the meta-data
			    // so that we can properly rotate our preview bitmap
                Matrix mat = new Matrix();

			    // The orientation column gives degrees; a query that returns no row leaves
			    // rotation at 0 and the image unrotated.
			    Cursor orientationCursor = getBaseContext().getContentResolver().query(
                    data.getData(),
                    new String[] { MediaStore.Images.Media.ORIENTATION },
                    null,
                    null,
                    null);

			    // Stays 0 when the orientation query returns no row.
			    int rotation = 0;

			    try {
		    	    if (orientationCursor.moveToFirst()) {
		                rotation = orientationCursor.getInt(0);
		            }
		            else{
		                orientationCursor.close();
		            }
			    } finally {
		    	    orientationCursor.close();
		    	}
			   
			    // A 90 degree rotation turns a 4000 by 3000 image into 3000 by 4000; the last
			    // argument enables filtering while the new bitmap is built.
			    mat.postRotate(rotation);
		        originalBitmap = Bitmap.createBitmap(
		                	originalBitmap , 0, 0,
		                	originalBitmap .getWidth(),
		                	originalBitmap .getHeight(),
		                   	mat, true);

                edited = true;

                resetZoomIfIdle();
                loadBitmap();
        	}
	        catch(IOException e){
	            // At this point originalBitmap, fittedBitmap and workBitmap have already been set
	            // to null.
	            e.printStackTrace();
	            return;
	        }
        }
    }
	
	/**
	 * Builds the screen, sizes the controls from the display size, wires the buttons, loads the
	 * image and installs the touch and seek-bar listeners. Layout sizes must be set before
	 * loadBitmap because it reads containerWidth and containerHeight.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eraser);

        getSupportActionBar().hide();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        currentPath = new Path();
        pendingPixels = new Vector<>();

        LinearLayout mainLayOut = findViewById(R.id.mainLayOut);
        widthContainer=findViewById(R.id.widthcontainer);
        thresholdContainer=findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(View.GONE);

        imageView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);

        topBar = findViewById(R.id.topBar);
        bottomBar = findViewById(R.id.bottomBar);
        bottomBar1 = findViewById(R.id.bottomBar1);
        imageContainer = findViewById(R.id.imageViewContainer);
        newButton = findViewById(R.id.newBtn);
        fitButton = findViewById(R.id.fitBtn);
        resetButton = findViewById(R.id.resetBtn);
        doneButton = findViewById(R.id.shareBtn);
        undoButton =  findViewById(R.id.undoBtn);
        redoButton =  findViewById(R.id.redoBtn);
        lassoButton = findViewById(R.id.lassoBtn);
        eraseButton = findViewById(R.id.eraseBtn);
        restoreButton = findViewById(R.id.restoreBtn);
        targetAreaButton = findViewById(R.id.targetAreaBtn);

        zoomButton = findViewById(R.id.zoomBtn);
        
        offsetSeekBar = findViewById(R.id.offsetSeekBar);
        widthSeekBar=findViewById(R.id.widthSeekBar);
        thresholdSeekBar=findViewById(R.id.thresholdSeekBar);
        TextView offsetText = findViewById(R.id.ofsetText);
        TextView widthText = findViewById(R.id.widthText);

        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        //----------------------------------------
        // compute screen density
        density = (int)getResources().getDisplayMetrics().density;
        // 66 density units in pixels, for example 132 at density 2.
        topOffset = density*66;
        
        //----------------------------------------
        // compute dialog max height
        int maxDialogHeight = screenSize.y/density;
        
        //----------------------------------------
        // compute usable area size, and adjust top margin's height
        Rect rect = new Rect();
        Window window = getWindow(); 
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // The container takes the screen height left after the three bars, using their layout
        // heights as fixed pixel sizes.
        imageContainer.getLayoutParams().height = 
        		screenSize.y -
        		( topBar.getLayoutParams().height +
        		  bottomBar.getLayoutParams().height +
                  bottomBar1.getLayoutParams().height );
        
        //----------------------------------------
        // compute progressBar size, locations
        progressBar.setTranslationX( screenSize.x/2 - density*33 );
        progressBar.setTranslationY( imageContainer.getLayoutParams().height/2 - density*33 );
        
        //----------------------------------------
        // display image container
        containerWidth = screenSize.x;
        containerHeight = imageContainer.getLayoutParams().height;
        
        //----------------------------------------
        // set offset, brush size 
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)widthSeekBar.getLayoutParams();
        // Width and offset bars each get half the width left after 105 density units; at 1080 px
        // and density 2 that is (1080 - 210) / 2 = 435.
        params2.width = (screenSize.x - (density*55 + density*50))/2;
        
        params2 = (LinearLayout.LayoutParams)offsetSeekBar.getLayoutParams();
        params2.width = (screenSize.x - (density*55 + density*50))/2;

        // Screen width minus 80 units, capped at 350 units; at 1080 px and density 3 the bar is
        // 840 px, since 840 / 3 = 280 is under the cap.
        int thSbWidth = screenSize.x - density*80;
        if(thSbWidth/density > 350) thSbWidth = density*350;
        LinearLayout.LayoutParams tmp = (LinearLayout.LayoutParams)thresholdSeekBar.getLayoutParams();
        tmp.width = thSbWidth;
        thresholdSeekBar.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)newButton.getLayoutParams();
        // The six top buttons share the width in sixths and the five mode buttons below in fifths.
        tmp.width = screenSize.x/6 + 0*density;
        newButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)fitButton.getLayoutParams();
        tmp.width = screenSize.x/6 + 0*density;
        fitButton.setLayoutParams(tmp);

        tmp = (LinearLayout.LayoutParams)resetButton.getLayoutParams();
        tmp.width = screenSize.x/6 + 0*density;
        resetButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)undoButton.getLayoutParams();
        tmp.width = screenSize.x/6 + 0*density;
        undoButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)redoButton.getLayoutParams();
        tmp.width = screenSize.x/6 + 0*density;
        redoButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)doneButton.getLayoutParams();
        tmp.width = screenSize.x/6 + 0*density;
        doneButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)lassoButton.getLayoutParams();
        tmp.width = screenSize.x/5;
        lassoButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)eraseButton.getLayoutParams();
        tmp.width = screenSize.x/5;
        eraseButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)restoreButton.getLayoutParams();
        tmp.width = screenSize.x/5;
        restoreButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)targetAreaButton.getLayoutParams();
        tmp.width = screenSize.x/5;
        targetAreaButton.setLayoutParams(tmp);
        
        tmp = (LinearLayout.LayoutParams)zoomButton.getLayoutParams();
        tmp.width = screenSize.x/5;
        zoomButton.setLayoutParams(tmp);

        //----------------------------------------
        // undo, redo, erase, zoom handling

        newButton.setOnClickListener(new NewClickListener(this));
        fitButton.setOnClickListener(new FitClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));

        lassoButton.setOnClickListener(new LassoClickListener(this));
        eraseButton.setOnClickListener(new EraseClickListener(this));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        targetAreaButton.setOnClickListener(new TargetAreaClickListener(this));
        zoomButton.setOnClickListener(new ZoomClickListener(this));

        // main work area
        originalBitmap = MainActivity.editedBitmap;
        // The first load uses edited true and may read the BITMAP_EDITED file; the second load
        // below, with edited false, rebuilds every bitmap and the history from the passed-in
        // image, replacing the result of this one.
        edited = true;
        loadBitmap();


        if(originalBitmap != null)
        	originalBitmap = null;
        originalBitmap = MainActivity.editedBitmap;
        edited = false;

        resetZoomIfIdle();

        // load bitmap to screen, reset history, change to erase mode
        loadBitmap();

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //----------------------------------------
        // brush cursor handling
        
        updateBrushCursor(screenSize.x/2, screenSize.y/2);

        //----------------------------------------
        // TOUCH LISTENER handling

        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drawing happens only with a single pointer (or after the stroke
                // got long enough); otherwise the touch goes to zoom/pan
                int action = event.getAction();

                // A gesture draws only while not panning and with one pointer, or with more
                // pointers once strokeLimitReached is set. Anything else goes to the else branch,
                // which cancels the live stroke and lets imageView zoom or pan.
                if(!panMode && (event.getPointerCount() == 1 || strokeLimitReached)) {
                    if(action == MotionEvent.ACTION_DOWN) {
                        hasStroke = false;
                        // The down event is also passed to imageView so its own gesture tracking
                        // sees where the touch began.
                        imageView.onTouchEvent(event);
                        touchState = 1;
                        
                        pointCount = 0;
                        strokeLimitReached = false;

                        if(mode == 1 || mode == 2 || mode == 7) {
                            float rawx = event.getX();
                            float rawy = event.getY();

                            float zoom = getZoom();

                            float error = offsetY;
                            
                            PointF translation = getTranslation();
                            // Screen to bitmap: subtract the view translation, lift y by offsetY,
                            // then divide by zoom. With zoom 2, translation (100, 50), touch (500,
                            // 800) and offsetY 250, the point is ((500 - 100) / 2, (800 - 250 -
                            // 50) / 2) = (200, 250).
                            rawx = (float)((rawx - translation.x)/(double)zoom);
                            rawy = (float)((rawy - error - translation.y)/(double)zoom);

                            {
                                if(redoPaths.size() > 0) {
                                    clearRedoHistory();
                                }
                            }

                            currentPath.moveTo((int)rawx, (int)rawy);

                            // Dividing by zoom keeps the on-screen width equal to brushSize; brush
                            // 70 at zoom 2 gives 35 bitmap pixels.
                            strokeWidth = (int)(brushSize/zoom);
                        }
                        if(mode == 7) {
                            // The lasso preview is kept in screen coordinates, lifted by the
                            // cursor offset, separately from currentPath, which is in bitmap
                            // coordinates.
                            brushView.lassoPath.reset();
                            brushView.lassoPath.moveTo(event.getX(), event.getY() - brushView.offset);
                        }

                        updateBrushCursor(event.getX(), event.getY());
                    }
                    else if(action == MotionEvent.ACTION_MOVE && touchState == 1) {
                        lastX = event.getX();
                        lastY = event.getY();
                        
                        if(mode == 7) {
                            brushView.lassoPath.lineTo(event.getX(), event.getY() - brushView.offset);
                        }

                        updateBrushCursor(lastX, lastY);

                        if(mode == 1 || mode == 2 || mode == 7) {

                            float rawx = lastX;
                            float rawy = lastY;

                            // pointCount stops at maxPointsPerStroke, and reaching it sets
                            // strokeLimitReached so a second finger no longer cancels the stroke.
                            if(pointCount < maxPointsPerStroke) {
                                ++pointCount;
                                if(pointCount == maxPointsPerStroke) {
                                    strokeLimitReached = true;
                                }
                            }

                            float zoom = getZoom();

                            float error = offsetY;

                            PointF translation = getTranslation();
                            rawx = (float)((rawx - translation.x)/(double)zoom);
                            rawy = (float)((rawy - error - translation.y)/(double)zoom);
                            
                            int ptx = (int)rawx;
                            int pty = (int)rawy;

                            // The bounds test is strict, so points on row 0 or column 0 do not
                            // count as inside.
                            if(!hasStroke && ptx > 0 && ptx < workBitmap.getWidth()
                            		      && pty > 0 && pty < workBitmap.getHeight()) {
                            	hasStroke = true;
                            }

                            // Points outside the bitmap are still added to the path.
                            currentPath.lineTo(ptx, pty);

                            // The whole path so far is drawn onto workCanvas on every move, not
                            // just the newest segment; lasso strokes draw nothing here and are
                            // applied on release.
                            if ( mode != 7 )
                            {                            	
                                Paint p = new Paint();
	                            if(mode == 1) {
	                                p.setStrokeWidth(strokeWidth);
	                                p.setColor(0);
	                                p.setStyle(Paint.Style.STROKE);
	                                p.setAntiAlias(true);
	                                p.setStrokeJoin(Paint.Join.ROUND);
	                                p.setStrokeCap(Paint.Cap.ROUND);
	                                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	                            }
	                            else if(mode == 2){
	                                p.setStrokeWidth(strokeWidth);
	                                p.setStyle(Paint.Style.STROKE);
	                                p.setAntiAlias(true);
	                                p.setStrokeJoin(Paint.Join.ROUND);
	                                p.setStrokeCap(Paint.Cap.ROUND);
                                    BitmapShader fillBMPshader = new BitmapShader(fittedBitmap,
	                                        Shader.TileMode.REPEAT,
	                                        Shader.TileMode.REPEAT);
	                                p.setColor(0xffffffff);
	                                p.setShader(fillBMPshader);
	                            }
	                            workCanvas.drawPath(currentPath, p);
	                            imageView.invalidate();
                            }
                        }
                    }
                    else if(action == MotionEvent.ACTION_UP ||
                             action == MotionEvent.ACTION_POINTER_UP) {
                        if(touchState == 1) {
                            if(mode == 4) {
                            	// Each new target-area tap starts from threshold 25, and the bar
                            	// is moved to match.
                            	threshold = 25;
                            	thresholdSeekBar.setProgress(25);
                                hasSelection = false;

                                float rawx = event.getX();
                                float rawy = event.getY();

                                float zoom = getZoom();

                                // Taps are mapped with topOffset instead of the brush offset, so
                                // the seed is near the finger rather than under the brush point.
                                float error = topOffset;

                                PointF translation = getTranslation();
                                int ptx = (int)(float)((rawx - translation.x)/(double)zoom);
                                int pty = (int)(float)((rawy - error - translation.y)/(double)zoom);
                                
                                if(ptx >= 0 && ptx < workBitmap.getWidth()
                                    && pty >= 0 && pty < workBitmap.getHeight()) {
                                    hasSelection = true;
                                    seedX = ptx;
                                    seedY = pty;

                                    // A new tap is a new fill, so the previous one is not
                                    // reverted.
                                    thresholdChanged = false;
                                    fillSelection();
                                }

                            }
                            else if(mode == 3) {
                                float rawx = event.getX();
                                float rawy = event.getY();
                                hasSelection = false;

                                float zoom = getZoom();

                                float error = topOffset;

                                PointF translation = getTranslation();
                                int ptx = (int)(float)((rawx - translation.x)/(double)zoom);
                                int pty = (int)(float)((rawy - error - translation.y)/(double)zoom);

                                // The tapped pixel must lie inside the bitmap and not be
                                // transparent.
                                if(ptx >= 0 && ptx < workBitmap.getWidth()
                                    && pty >= 0 && pty < workBitmap.getHeight()
                                    && workBitmap.getPixel(ptx, pty) != Color.TRANSPARENT) {
                                    seedX = ptx;
                                    seedY = pty;

                                    int aColor = workBitmap.getPixel(ptx, pty);
            	                    replaceSimilarColor(workBitmap, aColor, Color.TRANSPARENT);
            	                    // Commits only if at least one pixel changed, and clears the
            	                    // redo lists first because a new entry is added.
            	                    if ( pendingPixels.size() != 0 )
            	                    {
	            	                    hasSelection = true;
	                                    if(redoPaths.size() > 0) {
	                                        clearRedoHistory();
	                                    }
	                                    commitStroke();
            	                    }
                                }

                            }
                            else if((mode == 1 || mode == 2 || mode == 7) && pointCount > 0) {
                                if(mode == 7) {
                                    brushView.lassoPath.reset();
                                    brushView.invalidate();
                                    
                                    if ( hasStroke )
                                    {
                                        // keep only the pixels inside the lasso path
                                        Bitmap mask = workBitmap.copy( workBitmap.getConfig(), true );
                                        new Canvas(mask).drawBitmap( workBitmap, 0, 0, null );
                                        workCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                        Paint m = new Paint();
                                        m.setAntiAlias(true);
                                        workCanvas.drawPath(currentPath, m);
                                        m.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                        workCanvas.drawBitmap( mask, 0, 0, m );
                                        imageView.invalidate();
                                    }
                                }
                                // A stroke that never entered the bitmap leaves the history
                                // untouched.
                                if ( hasStroke )
                                	commitStroke();
                            }
                        }

                        // allow another stroke
                        strokeLimitReached = false;
                        pointCount = 0;
                        touchState = 0;


                    }
                } else {
                    // A stroke that had started is discarded: erase and restore rebuild the image
                    // from history to remove the live drawing, and lasso only clears its preview.
                    if(pointCount > 0) {
                    	if(mode == 1 || mode == 2) {
                            redrawStrokes(false);
                            currentPath.reset();
                        }
                        else if(mode == 7) {
		                    brushView.lassoPath.reset();
                            brushView.invalidate();
                        }
                        pointCount = 0;
                    }
                    imageView.onTouchEvent(event);
                    // Marks a multi-touch or pan gesture, so later move events are not treated as
                    // stroke points until a new down event arrives.
                    touchState = 5;
                }

                // Any up event ends the gesture whichever branch handled it, so resetZoomIfIdle
                // works again.
                if(action == MotionEvent.ACTION_UP ||
                 action == MotionEvent.ACTION_POINTER_UP) {
                	touchState = 0;
                }

                // Every event is consumed, so imageView gets touches only through the explicit
                // onTouchEvent calls above.
                return true;
            }
        });

        //----------------------------------------
        // SEEKBAR LISTENER handling
        //----------------------------------------
        // SeekBar - brush size handling

        widthSeekBar.setMax(150);
        // Progress 0 to 150 maps to a brush of 20 to 170 pixels; the default 70 sets progress to
        // 50.
        widthSeekBar.setProgress((int) (brushSize - 20));
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brushSize = progress + 20;
                    brushView.radius = brushSize/2;
                    brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //----------------------------------------
        // SeekBar - cursor offset handling
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(offsetY);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    offsetY=progress;
                    // The cursor moves by the change in offset so it stays the same distance from
                    // the finger; going from 250 to 300 moves centerY down by 50.
                    brushView.centerY += offsetY - brushView.offset;
                    brushView.offset = offsetY;
                    brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //----------------------------------------
        // SeekBar -  threshold handling
        thresholdSeekBar.setMax(50);
        // Matches the threshold of 25 that each target-area tap starts from.
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The new threshold is applied only when the thumb is released and only in magic or
            // target-area mode. Target area refills from the stored seed, reverting the previous
            // fill through thresholdChanged; magic mode runs a new colour replacement over the
            // current image without committing it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	if(mode == 3 || mode == 4) {
            		threshold = seekBar.getProgress();
            		if(hasSelection) {
            			if(mode == 4){
	            			thresholdChanged = true;
	            			fillSelection();
	            		}
	            		else if(mode == 3){
		            		int aColor = workBitmap.getPixel(seedX, seedY);
		                    replaceSimilarColor(workBitmap, aColor, Color.TRANSPARENT);
	            		}
            		}
            	}
            }
        });
    }
    
    /**
     * Writes imagePath and saveCount to the default preferences, rebuilds the image without the
     * restore tint, and stores workBitmap as the private PNG BITMAP_EDITED that loadBitmap reads
     * when edited is set. After that it drops its bitmap references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        if(imagePath != null)
        	editor.putString("imagePath", imagePath);
        editor.putInt("saveCount", saveCount);
        editor.commit();
        
        // blackPreview true makes the rebuilt image skip the green restore tint, so the stored
        // file holds only the edit itself.
        redrawStrokes(true);
        
        FileOutputStream fos;
	    try {
	        fos = openFileOutput("BITMAP_EDITED", MODE_PRIVATE);
	        workBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.close();
	    }
	    catch (FileNotFoundException e) {
    		e.printStackTrace();
	    }
	    catch (IOException e) {
    		e.printStackTrace();
	    }
	    
        {
        	if( baseBitmap != null )
            {
        		baseBitmap = null;
            }
        	if( originalBitmap != null )
            {
                originalBitmap = null;
            }
        	if( fittedBitmap != null )
            {
                fittedBitmap = null;
            }
        	if( workBitmap != null )
            {
                workBitmap = null;
            }
        }

        if(resultBitmap != null)
            resultBitmap = null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
	public void onStop()
    {
        super.onStop();
		
    }
    
}
