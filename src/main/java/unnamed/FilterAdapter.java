package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterSelectListener filterSelectListener;

    public FilterAdapter(String[] assetPaths, EditActivity activity, int height) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
