package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.View;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public float zoomScale = 1;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateZoom() {
    }

    public float getCurrentZoom() {
        return 1;
    }

    public PointF getTransForm() {
        return new PointF();
    }

    public void setPan(boolean pan) {
    }
}
