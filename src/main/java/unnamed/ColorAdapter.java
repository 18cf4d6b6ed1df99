package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

/**
 * A list of swatches, one for each resource id: a colour resource shows as its colour, a drawable
 * as its picture. A tapped swatch's position goes to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public int[] colorIds;
    public ItemClickListener listener;

    public ColorAdapter(Context context, int[] colorIds, ItemClickListener listener) {
        this.context = context;
        this.colorIds = colorIds;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_color, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView swatch = (ImageView) holder.itemView;
        // A colour resource loads as a ColorDrawable filling the swatch.
        swatch.setImageResource(this.colorIds[position]);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorAdapter.this.listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colorIds.length;
    }
}
