/*
 * Keeps the picture's transform in its own matrix and drives it from touch events. A finger going
 * down records a start state, moves scale or translate the matrix from that state, and pointer-up
 * events hand control back to one finger or end the gesture. A pinch scales relative to the matrix
 * saved when the second finger landed, while pan steps add up. updateZoom overwrites the whole
 * matrix, and the getters read it back.
 */
package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its picture through a matrix: a two-finger pinch zooms, and while pan is on a one-finger
 * drag pans. The activity reads the matrix back to map a touch to a bitmap pixel.
 */
public class TouchImageView extends ImageView {
    /**
     * Only updateZoom reads this, and pinching changes the matrix but never this field, so use
     * getCurrentZoom for the live scale.
     */
    public float zoomScale = 1;

    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at pinch start; each move restarts from it, so scale factors do not
     * compound across events.
     */
    private final Matrix startMatrix = new Matrix();
    private final PointF last = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private boolean pan;
    // 0 none, 1 one finger, 2 pinch
    private int touchMode = 0;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the picture at zoomScale, untranslated.
     */
    public void updateZoom() {
        matrix.setScale(zoomScale, zoomScale);
        setImageMatrix(matrix);
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public PointF getTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 px do not start a pinch, which keeps the later division
                // by startDistance away from tiny or zero values.
                if (startDistance > 10) {
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2 && event.getPointerCount() > 1) {
                    // Example: fingers 100 px apart at the start and 150 px apart now give scale
                    // 1.5 about the saved midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    setImageMatrix(matrix);
                } else if (touchMode == 1 && pan) {
                    // Translates by the movement since the previous event, then stores the new
                    // point as the next reference.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left down goes on from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
