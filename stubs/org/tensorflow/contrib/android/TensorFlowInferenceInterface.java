// Stand-in for tensorflow-android's TensorFlowInferenceInterface running the portrait segmentation
// graph: the served tensorflow-android carries only Android native libraries, which don't load on
// this host, and no segmentation model can be had here. Like the real engine, the constructor
// throws a RuntimeException when the model asset can't be opened (the asset in src/main/assets is
// only a marker). In place of the model, run() labels each fed pixel from the fed RGB bytes: 0
// (background) where its colour is close to the picture's border colour (the per-channel median
// of the border pixels), 15 (person) elsewhere.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class TensorFlowInferenceInterface {
    private static final String ASSET_FILE_PREFIX = "file:///android_asset/";
    /**
     * Largest distance in RGB space at which a pixel still counts as the border colour.
     */
    private static final int CLOSE_DISTANCE = 64;

    private byte[] rgb;
    private int width;
    private int height;
    private int[] labels;

    public TensorFlowInferenceInterface(AssetManager assets, String model) {
        String name = model.startsWith(ASSET_FILE_PREFIX) ? model.substring(ASSET_FILE_PREFIX.length()) : model;
        try {
            InputStream in = assets.open(name);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from '" + model + "'", e);
        }
    }

    /**
     * Takes the input image: interleaved RGB bytes shaped [1, height, width, 3].
     */
    public void feed(String name, byte[] src, long... dims) {
        this.rgb = src;
        this.height = (int) dims[1];
        this.width = (int) dims[2];
    }

    public void run(String[] outputNames, boolean enableStats) {
        int w = this.width;
        int h = this.height;
        // Histograms of each channel over the border pixels, for the median border colour.
        int[][] histograms = new int[3][256];
        int borderCount = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int base = (y * w + x) * 3;
                    for (int c = 0; c < 3; c++) {
                        histograms[c][this.rgb[base + c] & 0xff]++;
                    }
                    borderCount++;
                }
            }
        }
        int[] border = new int[3];
        for (int c = 0; c < 3; c++) {
            int seen = 0;
            int value = 0;
            while (seen + histograms[c][value] <= borderCount / 2) {
                seen += histograms[c][value];
                value++;
            }
            border[c] = value;
        }
        this.labels = new int[w * h];
        for (int p = 0; p < w * h; p++) {
            int distance = 0;
            for (int c = 0; c < 3; c++) {
                int d = (this.rgb[p * 3 + c] & 0xff) - border[c];
                distance += d * d;
            }
            this.labels[p] = distance <= CLOSE_DISTANCE * CLOSE_DISTANCE ? 0 : 15;
        }
    }

    /**
     * Copies the labels of the last run into dst.
     */
    public void fetch(String name, int[] dst) {
        System.arraycopy(this.labels, 0, dst, 0, dst.length);
    }
}
