package unnamed;

/**
 * The background palette's listener: a tapped swatch's position arrives as onColorClick.
 */
public abstract class ColorClickListener implements ItemClickListener {
    public abstract void onColorClick(int position);

    @Override
    public void onItemClick(int position) {
        onColorClick(position);
    }
}
