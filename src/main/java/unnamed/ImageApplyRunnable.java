package unnamed;

public class ImageApplyRunnable implements Runnable {
    public ImageApplyRunnable(ImageEditorHolder holder) {
    }

    @Override
    public void run() {
    }
}
