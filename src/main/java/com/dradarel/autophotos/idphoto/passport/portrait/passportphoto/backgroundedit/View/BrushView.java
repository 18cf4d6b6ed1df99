package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BrushView extends View {
    public float offset;
    public float centerX;
    public float centerY;
    public float radius;
    public Path lassoPath = new Path();

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
    }
}
