package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class ColorPickerDialog {
    public final AlertDialog dialog;

    public interface OnColorPickListener {
        void onPick(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, OnColorPickListener listener) {
        dialog = new AlertDialog.Builder(context).create();
    }
}
