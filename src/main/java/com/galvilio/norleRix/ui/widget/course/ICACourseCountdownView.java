/*
 * Shows a countdown over the whole view. startCountdown makes the view visible, runs a four-second
 * CountDownTimer with one-second ticks and plays a one-loop SVGA countdown asset; when the timer
 * finishes, stopCountdown hides the view and stops the animation. When asked to, each tick posts a
 * voice event on EventBus through the main-thread handler: a count number while seconds is above
 * one, then a start event. The running flag prevents a second start from restarting a countdown
 * already in progress.
 */
package com.galvilio.norleRix.ui.widget.course;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.svga.SVGAImageView;
import com.galvilio.svga.SVGAParser;
import com.galvilio.svga.SVGAVideoEntity;

public class ICACourseCountdownView extends RelativeLayout {
  /**
   * Tick length in milliseconds; the timer runs for four ticks, 4000 ms in all.
   */
  public final int tickInterval = 1000;
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public SVGAImageView svgaView;
  public CountDownTimer countdownTimer;
  public boolean running = false;




  public ICACourseCountdownView(Context context) {
    super(context);
    initView(context, null);
  }

  public ICACourseCountdownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICACourseCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  public void onInit() {

  }

  public void initView(Context context, AttributeSet attrs) {
    View root = LayoutInflater.from(context).inflate(R.layout.view_course_countdown, this, true);
    svgaView = root.findViewById(R.id.svga_view);
    // Stays hidden until startCountdown makes it visible.
    setVisibility(GONE);
    onInit();
  }

  public final void playCountdownAnimation() {
    SVGAParser parser = SVGAParser.Companion.shareParser();
    parser.init(getContext());
    // If decoding fails, onError does nothing and no animation shows, but the timer and voice
    // events still run.
    parser.decodeFromAssets("svga/countdown_321.svga",
        new SVGAParser.ParseCompletion() {
          @Override
          public void onComplete(SVGAVideoEntity videoItem) {
            svgaView.setLoops(1);
            svgaView.setVideoItem(videoItem);
            svgaView.startAnimation();
          }

          @Override
          public void onError() {

          }
        }, null
    );
  }

  public void startCountdown(boolean sendNotification) {
    // Returns early while running. Only stopCountdown, called directly or from onFinish, clears
    // the flag.
    if (running) {
      return;
    }
    running = true;
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    countdownTimer = new CountDownTimer((tickInterval * 4L), tickInterval) {
      @Override
      public void onTick(long mill) {
        final int seconds = SkipUtils.INSTANCE.toSecondsIndex(mill);
        LogHelper.INSTANCE.logInfo("ICACourseCountdownView", "CountDownTimer countdown:" + seconds + " mill:" + mill);
        // Ticks for which SkipUtils.isUnder100 is true are logged but send no event.
        if (SkipUtils.INSTANCE.isUnder100(mill)) {
          return;
        }
        mainHandler.post(()->{
          if (sendNotification) {
            // seconds comes from SkipUtils.toSecondsIndex. A value of 3 posts the number 2, while
            // 1 or less posts the start event with -1.
            if (seconds > 1) {
              EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceBCPlayCountNumber, seconds - 1));
            } else {
              EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceBCStart, -1));
            }
          }
        });
      }

      @Override
      public void onFinish() {
        stopCountdown();
      }
    };

    setVisibility(VISIBLE);
    countdownTimer.start();
    playCountdownAnimation();
  }

  /**
   * Also works when no countdown was ever started, since the timer and the player are each checked
   * for null.
   */
  public void stopCountdown() {
    running = false;
    setVisibility(GONE);
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    if (svgaView != null && svgaView.isAnimating()) {
      svgaView.stopAnimation(true);
    }
  }

  public void setData(Object data) {

  }
}
