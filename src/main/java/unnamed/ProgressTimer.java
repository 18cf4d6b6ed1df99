/*
 * Fills a progress bar in step with a countdown. Each tick sets the bar to the elapsed share of
 * the span. The finish sets it full, because ticks need not land exactly on the end.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

/**
 * Advances the bar from 0 to its maximum over the timer's span, a step each interval.
 */
public class ProgressTimer extends CountDownTimer {
    public long millisInFuture;
    public ProgressBar progressBar;

    public ProgressTimer(Activity activity, long millisInFuture, long interval, ProgressBar progressBar) {
        super(millisInFuture, interval);
        this.millisInFuture = millisInFuture;
        this.progressBar = progressBar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long elapsed = this.millisInFuture - millisUntilFinished;
        // Multiplying before dividing keeps precision in long arithmetic; with a 1000 ms span, max
        // 100 and 750 ms left, this sets 100 × 250 / 1000 = 25.
        this.progressBar.setProgress((int) (this.progressBar.getMax() * elapsed / this.millisInFuture));
    }

    @Override
    public void onFinish() {
        this.progressBar.setProgress(this.progressBar.getMax());
    }
}
