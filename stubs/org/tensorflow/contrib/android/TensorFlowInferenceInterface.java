package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

public class TensorFlowInferenceInterface {
    public TensorFlowInferenceInterface(AssetManager assets, String model) {
    }

    public void feed(String name, byte[] src, long... dims) {
    }

    public void run(String[] outputNames, boolean enableStats) {
    }

    public void fetch(String name, int[] dst) {
    }
}
