package talvelio.m3u8streamingplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Moves the splash progress bar from "from" to "to" and shows the percent in tvPercent. At its end
 * it opens the main screen, with the stream screen over it when a message was given.
 */
public class ProgressBarAnimation extends Animation {

    private Activity activity;
    private ProgressBar progressBar;
    private TextView tvPercent;
    private float from;
    private float to;
    private boolean isMessage;
    private String nameMessage;
    private String urlMessage;

    public ProgressBarAnimation(Activity activity, ProgressBar progressBar, TextView tvPercent, float from, float to,
                                boolean isMessage, String nameMessage, String urlMessage, String typeMessage) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
        this.tvPercent = tvPercent;
        this.from = from;
        this.to = to;
        this.isMessage = isMessage;
        this.nameMessage = nameMessage;
        this.urlMessage = urlMessage;

        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openNextScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
        tvPercent.setText((int) value + " %");
    }

    // Opening the main screen, and the stream screen over it with the message's name and url------------
    private void openNextScreen() {

        Intent main = new Intent(activity, MainActivity.class);
        if (isMessage) {
            Intent stream = new Intent(activity, StreamActiviy.class);
            stream.putExtra("name", nameMessage);
            stream.putExtra("url", urlMessage);
            activity.startActivities(new Intent[]{main, stream});
        } else {
            activity.startActivity(main);
        }
        activity.finish();
    }
}
