package unnamed;

public class ProgressRunnable implements Runnable {
    public ProgressRunnable(PortraitMaskTask task, boolean show) {
    }

    @Override
    public void run() {
    }
}
