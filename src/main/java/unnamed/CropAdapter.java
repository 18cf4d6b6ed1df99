/*
 * Binds each label resource id to an inflated item_crop row and reports taps by adapter position
 * through an ItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

/**
 * The ID-size presets, one label each; a tap tells the listener the preset's position.
 */
public class CropAdapter extends RecyclerView.Adapter<CropAdapter.LabelHolder> {
    public final Context context;
    public final int[] labelIds;
    public final ItemClickListener listener;

    public CropAdapter(Context context, int[] labelIds, ItemClickListener listener) {
        this.context = context;
        this.labelIds = labelIds;
        this.listener = listener;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.item_crop, parent, false));
    }

    @Override
    public void onBindViewHolder(final LabelHolder holder, int position) {
        // setText with an int treats it as a string resource id, so labelIds must hold string
        // resources, not raw numbers.
        holder.label.setText(labelIds[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after items move. It is RecyclerView.NO_POSITION (-1) if the holder is
                // no longer bound, and that value is passed on unchanged.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return labelIds.length;
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public LabelHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvCropLabel);
        }
    }
}
