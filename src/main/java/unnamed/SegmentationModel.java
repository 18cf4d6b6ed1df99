package unnamed;

import android.content.Context;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class SegmentationModel {
    public TensorFlowInferenceInterface inference;

    public void loadModel(Context context) {
    }
}
