package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the TouchImageView and draws the cursor offset above the finger, and the lasso path.
 * It is not clickable, so touches go through to the view below.
 */
public class BrushView extends View {
    public float offset;
    public float centerX;
    public float centerY;
    public float radius;
    public Path lassoPath = new Path();

    // 0 no cursor, 1 brush circle, 2 target-area point
    private int mode = 1;
    private final Paint paint = new Paint();

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 1) {
            canvas.drawCircle(centerX, centerY - offset, radius, paint);
        } else if (mode == 2) {
            canvas.drawCircle(centerX, centerY - offset, 6, paint);
        }
        canvas.drawPath(lassoPath, paint);
    }
}
