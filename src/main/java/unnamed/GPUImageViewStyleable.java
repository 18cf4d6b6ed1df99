/*
 * Holds the attribute id array for the GPUImageView styleable, plus each attribute's index within
 * that array.
 */
package unnamed;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.R;

public final class GPUImageViewStyleable {

  public static final int[] GPUImageView = new int[] {
    R.attr.gpuimage_show_loading,
    R.attr.gpuimage_surface_type
  };

  public static final int GPUImageView_gpuimage_show_loading = 0;

  public static final int GPUImageView_gpuimage_surface_type = 1;
}
