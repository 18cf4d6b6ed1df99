package unnamed;

import android.graphics.BitmapFactory;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Applies a tapped effect thumbnail to the activity's picture. The default thumbnail clears the
 * effect; any other thumbnail "effects/thumb_X" applies a lookup filter made from "effects/X".
 */
public class FilterSelectListener {
    public EditActivity activity;

    public FilterSelectListener(EditActivity activity) {
        this.activity = activity;
    }

    public void onFilterSelected(String thumbPath) {
        if (thumbPath.contains(activity.defaultThumbName)) {
            activity.gpuImageView.setFilter(new GPUImageFilter());
        } else {
            try {
                InputStream in = activity.getAssets().open(thumbPath.replace("thumb_", ""));
                activity.gpuImageView.setFilter(new LookupFilter(BitmapFactory.decodeStream(in)));
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        activity.gpuImageView.requestRender();
    }
}
