/*
 * Draws a circular progress ring: a faint full circle, a thicker arc sweeping clockwise from 12
 * o'clock in proportion to progress/maxProgress, and round caps at the start and at the moving
 * head. The geometry (center, radius, arc bounds and stroke widths) is computed once in onMeasure
 * and reused by onDraw and by touch handling. Progress can be set directly with setProgressSync or
 * through a one-second ValueAnimator with setProgressAnim. It can also be set with setProgress,
 * which animates increases on a background thread and applies decreases at once. When dragging is
 * enabled, touches near the ring set progress from the touch angle.
 */
package com.galvilio.norleRix.ui.widget.course;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.yanyusong.y_divideritemdecoration.Dp2Px;

/**
 * 自定义课程进度View
 */
public class CourseCycleProgressBar extends View {

  public int viewWidth;
  public int viewHeight;
  //进度圆圈的颜色
  public int cycleColor = Color.WHITE;
  //进度圆圈半径
  public int radius;
  //进度圆圈的宽度
  public int strokeWidth;
  //进度块宽度
  public int progressWidth;
  //进度最大值,默认位100
  public float maxProgress = 100;
  //当前进度
  public volatile float progress = 0;
  public Paint shadowPaint;
  //绘制圆圈
  public Paint progressPaint;
  public Paint thumbPaint;
  public int centerX;
  public int centerY;
  public RectF arcBounds;
  public ValueAnimator progressAnimator;
  public boolean draggable = false;

  public Rect bounds = new Rect();
  public boolean dragging = false;
  /**
   * Works together with syncGeneration, and both are changed under the lock on this. A background
   * animation keeps going only while syncRunning is true and its generation still equals
   * syncGeneration, so each new setProgress call stops any older thread.
   */
  public volatile boolean syncRunning = false;
  private int syncGeneration = 0;

  public CourseCycleProgressBar(Context context) {
    super(context);
    initPaints();
  }

  public CourseCycleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public CourseCycleProgressBar(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  /**
   * Returns degrees measured clockwise on screen from straight below the center: below is 0, left
   * 90, top 180 and right 270. atan gives -90 to 90, so points above the center add 180 and points
   * below and to the right add 360; a touch just below-right yields about 350.
   */
  public final float angleAt(float x, float y) {
    float diffX = 1.0f * (centerX - x);
    float diffY = 1.0f * (y - centerY);
    float tanVale = diffX / diffY;
    float resArc = (float) (Math.atan(tanVale) / Math.PI * 180);
    if (y < centerY) {
      resArc += 180;
    } else if (y > centerY) {
      if (x > centerX) {
        resArc += 360;
      }
    }
    return resArc;
  }

  public final float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  public final void cancelAnimation(){
    if (progressAnimator != null) {
      progressAnimator.cancel();
    }
  }

  /**
   * Accepts touches whose distance from the center lies within five stroke widths of the radius.
   * With radius 100 and strokeWidth 3, for example, the distance must fall strictly between 85 and
   * 115.
   */
  public final boolean isTouchOnRing(float x, float y) {
    float touchAngle = angleAt(x, y);
    float dist = distance(x, y, centerX, centerY);
    int extra = strokeWidth * 5;
    return dist > radius - extra && dist < radius + extra
        && touchAngle >= -8
        && touchAngle <= 368;
  }

  /**
   * Limits the value to 0..maxProgress; with max 100, 120 becomes 100 and -5 becomes 0.
   */
  public final float clampProgress(float progress){
    return progress < 0? 0:(progress > maxProgress? maxProgress : progress);
  }

  public final void initPaints() {
    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);

    shadowPaint = new Paint();
    shadowPaint.setColor(Color.BLACK);
    shadowPaint.setAntiAlias(true);

    thumbPaint = new Paint();
    thumbPaint.setAntiAlias(true);
  }

  /**
   * Takes the generation current at call time, so the run ends as soon as setProgress is called
   * again. It also ends at once if syncRunning is false. It blocks the calling thread for up to
   * about one second.
   */
  public final void animateProgress(float destProgress){
    int generation;
    synchronized (this) {
      generation = syncGeneration;
    }
    animateProgress(destProgress, generation);
  }

  /**
   * Moves from the current value to destProgress in 100 linear steps 10 ms apart; going from 20 to
   * 60 gives 40 at step 50. The check and the write share the lock with setProgress, so a
   * cancelled loop cannot write after the cancel. postInvalidate is used because this runs off the
   * UI thread.
   */
  private void animateProgress(float destProgress, int generation) {
    float srcProgress = progress;
    for (int i = 1; i <= 100; i++) {
      synchronized (this) {
        if (!syncRunning || generation != syncGeneration) {
          break;
        }
        progress = (destProgress - srcProgress) * (i*1.0f/100) + srcProgress;
      }
      postInvalidate();
      SystemClock.sleep(10);
    }
  }

  /**
   * Runs on each ValueAnimator frame and clamps and redraws through setProgressSync.
   */
  public final void onProgressUpdate(ValueAnimator valueAnimator){
    setProgressSync((Float) valueAnimator.getAnimatedValue());
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
		/*
		 * 转换进度与角度
		 */
    float progressDrawAngle = 1.0f * progress / maxProgress * 360 - 180;
    // progressMoveAngle is the arc sweep in degrees. progressDrawAngle is the same angle shifted
    // by -180, so the head formula below places zero progress at the top. At a quarter of max, the
    // sweep is 90 and the head angle -90, which puts the head at (centerX + radius, centerY) on
    // the right.
    float progressMoveAngle = 1.0f * progress / maxProgress * 360;
		/*
		 * 绘制移动块,起点圆圈
		 */
    progressPaint.setColor(cycleColor);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStyle(Paint.Style.FILL);
    // Because sin(π) is 0 and cos(π) is -1, the start cap sits at (centerX, centerY - radius), the
    // top of the ring where the arc begins.
    canvas.drawCircle(centerX - radius * (float) Math.sin((float) (Math.PI * 1.0f)), centerY
            + radius * (float) Math.cos((float) (Math.PI * 1.0f)),
        progressWidth / 2, progressPaint);
		/*
		 * 绘制进度背景圆圈
		 */
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setColor(cycleColor);
    // Paint.setColor also sets alpha from the colour, so the dimming has to come after it.
    progressPaint.setAlpha(50);
    canvas.drawArc(arcBounds, 0, 360, false, progressPaint);
		/*
		 * 绘制移动进度圆圈
		 */
    progressPaint.setStrokeWidth(progressWidth);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setAlpha(255);
    progressPaint.setColor(cycleColor);
    // Android measures arc angles clockwise from 3 o'clock, so -90 starts the sweep at 12 o'clock.
    canvas.drawArc(arcBounds, -90, progressMoveAngle, false, progressPaint);
    /*
		 * 绘制移动块,进度圆圈head
		 */
    float centerXi, centerYi;
    centerXi = centerX - radius * (float) Math.sin((float) (progressDrawAngle / 180 * Math.PI * 1));
    centerYi = centerY + radius * (float) Math.cos((float) (progressDrawAngle / 180 * Math.PI * 1));

    thumbPaint.setColor(cycleColor);
    //绘制当前进度的移动块圆圈
    canvas.drawCircle(centerXi, centerYi, progressWidth / 2, thumbPaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Geometry is computed only on the first measure that has a non-zero size; later size changes
    // keep the old values.
    if (viewWidth != 0 && viewHeight != 0) {
      return;
    }

    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    // The radius is half the smaller side minus progressWidth, so the thick arc and the thumb stay
    // inside the view. A 200×160 px view with progressWidth 8 px gives radius 72 and arc bounds 72
    // px on each side of (100, 80).
    radius = (int) (Math.min(viewWidth, viewHeight) / 2);

    strokeWidth = Dp2Px.convert(getContext(),1.5f);
    progressWidth = Dp2Px.convert(getContext(),4.0f);
    radius -= progressWidth;
    centerX = viewWidth / 2;
    centerY = viewHeight / 2;
    arcBounds = new RectF();
    arcBounds.left = centerX - radius;
    arcBounds.top = centerY - radius;
    arcBounds.right = centerX + radius;
    arcBounds.bottom = centerY + radius;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When dragging is off, events go to View's default handling. When it is on, every event is
    // consumed so that MOVE and UP events keep arriving.
    if (!draggable) {
      return super.onTouchEvent(event);
    }
    float x = event.getX();
    float y = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (isTouchOnRing(x, y)) {
          // The angle from angleAt maps straight onto 0..maxProgress; 90 degrees with max 100
          // gives 25.
          float newProg = angleAt(x, y) / 360 * maxProgress;
          setProgressSync(newProg);
          dragging = true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging){
          if (isTouchOnRing(x, y)) {
            float newProg = angleAt(x, y) / 360 * maxProgress;
            setProgressSync(newProg);
          } else {
            // Leaving the band ends the drag, and it resumes only with a new ACTION_DOWN on the
            // ring.
            dragging = false;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        dragging = false;
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * 设置进度圆圈的颜色
   *
   * @param colorCycle 颜色值
   */
  public void setColorCycle(int colorCycle) {
    this.cycleColor = colorCycle;
    invalidate();
  }

  public void setDraggingEnabled(boolean enabled) {
    this.draggable = enabled;
  }

  public void setMax(int max) {
    this.maxProgress = max;
    invalidate();
  }

  public void setProgress(float progress) {
    progress = clampProgress(progress);
    // A lower value bumps the generation and clears syncRunning, which stops any running thread;
    // after a 20 ms sleep on the calling thread, the value is set directly. An equal or higher
    // value starts a new thread that animates toward it.
    if (this.progress > progress){
      synchronized (this) {
        syncGeneration++;
        syncRunning = false;
      }
      SystemClock.sleep(20);
      this.progress = progress;
      postInvalidate();
    } else {
      final int generation;
      synchronized (this) {
        syncRunning = true;
        generation = ++syncGeneration;
      }
      final float final_progress = progress;
      new Thread(() ->
          animateProgress(final_progress, generation)
      ).start();
    }
  }

  /**
   * Cancels only the previous ValueAnimator, then runs a new linear one-second animation from the
   * current progress to the clamped value.
   */
  public void setProgressAnim(float value) {
    value = clampProgress(value);
    cancelAnimation();
    progressAnimator = ValueAnimator.ofFloat(progress, value);
    progressAnimator.setDuration(1000);
    progressAnimator.setInterpolator(new LinearInterpolator());
    progressAnimator.addUpdateListener(this::onProgressUpdate);
    progressAnimator.start();
  }

  public void setProgressSync(float value) {
    this.progress = clampProgress(value);
    invalidate();
  }
}
