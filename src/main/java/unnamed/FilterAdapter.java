/*
 * Builds each thumbnail cell in code as a square ImageView, decodes its asset on the main thread
 * at bind time, and routes taps to a FilterSelectListener that turns the asset path into a filter.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The effect thumbnails read from assets, each a square item of the list's height. A tap hands the
 * thumbnail's path to filterSelectListener.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor does not set this; it must be assigned before any thumbnail is tapped.
     */
    public FilterSelectListener filterSelectListener;
    public String[] assetPaths;
    public EditActivity activity;
    public int height;

    public FilterAdapter(String[] assetPaths, EditActivity activity, int height) {
        this.assetPaths = assetPaths;
        this.activity = activity;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // height is used for both sides, so each cell is a square of that size.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as a final local, so the click handler sends the path of this binding.
        final String path = assetPaths[position];
        ImageView imageView = (ImageView) holder.itemView;
        try {
            InputStream in = activity.getAssets().open(path);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSelectListener.onFilterSelected(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }
}
