package unnamed;

import android.content.Context;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * The portrait segmentation graph from the app's assets: "ImageTensor" ([1, h, w, 3] RGB bytes)
 * in, "SemanticPredictions" (one int label a pixel, 0 background) out.
 */
public class SegmentationModel {
    public TensorFlowInferenceInterface inference;

    public void loadModel(Context context) {
        try {
            this.inference = new TensorFlowInferenceInterface(context.getAssets(), "file:///android_asset/frozen_inference_graph.pb");
        } catch (RuntimeException e) {
            // The model could not be loaded: inference stays null and no mask is made.
            e.printStackTrace();
        }
    }
}
