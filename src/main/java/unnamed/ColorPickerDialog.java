/*
 * Builds an AlertDialog around four sliders and a preview swatch, keeping the composed colour in
 * the public color field. The constructor seeds the sliders from the starting colour before
 * attaching listeners. After that, any slider change rebuilds color from all four sliders and
 * repaints the preview. The dialog is only created here; the caller shows it through the dialog
 * field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

/**
 * A dialog in which the user composes a colour with sliders, starting from the given colour. OK
 * hands the composed colour to onPick; Cancel, or backing out of the dialog, calls onCancel.
 * Without alpha support the alpha slider is hidden and the colour is always opaque.
 */
public class ColorPickerDialog {
    /**
     * Created but not shown; the caller must call show on it.
     */
    public final AlertDialog dialog;
    /**
     * The colour composed so far.
     */
    public int color;

    public interface OnColorPickListener {
        void onPick(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, final OnColorPickListener listener) {
        // Without alpha support the top byte is forced to 0xFF, so 0x00336699 becomes 0xFF336699
        // and the hidden alpha slider starts at 255.
        this.color = supportsAlpha ? color : color | 0xFF000000;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        final View preview = view.findViewById(R.id.pickPreview);
        final SeekBar alpha = (SeekBar) view.findViewById(R.id.pickAlpha);
        final SeekBar red = (SeekBar) view.findViewById(R.id.pickRed);
        final SeekBar green = (SeekBar) view.findViewById(R.id.pickGreen);
        final SeekBar blue = (SeekBar) view.findViewById(R.id.pickBlue);
        // Progress is set before any listener is attached, so seeding fires no onProgressChanged
        // and color stays exactly as computed above.
        alpha.setProgress(Color.alpha(this.color));
        red.setProgress(Color.red(this.color));
        green.setProgress(Color.green(this.color));
        blue.setProgress(Color.blue(this.color));
        preview.setBackgroundColor(this.color);
        if (!supportsAlpha) {
            view.findViewById(R.id.pickAlphaLabel).setVisibility(View.GONE);
            alpha.setVisibility(View.GONE);
        }
        SeekBar.OnSeekBarChangeListener sliderListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rebuilds from all four sliders whichever one moved, so the hidden alpha slider's
                // 255 keeps the colour opaque when alpha is unsupported.
                ColorPickerDialog.this.color = Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
                preview.setBackgroundColor(ColorPickerDialog.this.color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        alpha.setOnSeekBarChangeListener(sliderListener);
        red.setOnSeekBarChangeListener(sliderListener);
        green.setOnSeekBarChangeListener(sliderListener);
        blue.setOnSeekBarChangeListener(sliderListener);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Hands over the value held when OK is tapped, which is the last slider
                        // state.
                        listener.onPick(ColorPickerDialog.this, ColorPickerDialog.this.color);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling by the back key, or by an outside touch where that is
                        // allowed, arrives here, so onCancel covers those as well as the Cancel
                        // button.
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .create();
    }
}
