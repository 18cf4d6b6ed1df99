/*
 * Sets the task's progress bar to VISIBLE when show is true and otherwise to GONE, so the hidden
 * bar takes no layout space.
 */
package unnamed;

import android.view.View;

/**
 * Shows or hides the task's progress bar.
 */
public class ProgressRunnable implements Runnable {
    public PortraitMaskTask task;
    public boolean show;

    public ProgressRunnable(PortraitMaskTask task, boolean show) {
        this.task = task;
        this.show = show;
    }

    @Override
    public void run() {
        this.task.progressBar.setVisibility(this.show ? View.VISIBLE : View.GONE);
    }
}
