Marker for the segmentation model: the engine here is a stand-in (stubs/org/tensorflow/contrib/android/TensorFlowInferenceInterface.java) that only checks this asset exists.
