package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

public class ProgressTimer extends CountDownTimer {
    public ProgressTimer(Activity activity, long millisInFuture, long interval, ProgressBar progressBar) {
        super(millisInFuture, interval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
