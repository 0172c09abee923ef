/*
 * Draws white dots over a standard seek bar at the positions of a list of stage values.
 * setStageProgress stores the list and triggers a redraw, and onMeasure caches the measured size.
 * onDraw lets the seek bar draw first, then drawStageMarkers places each nonzero stage at stage
 * divided by max across the width between the paddings. No dots appear until a non-empty list is
 * set and the view has been measured.
 */
package com.galvilio.norleRix.ui.widget.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ICMCourseSkipProgress extends AppCompatSeekBar {

    /**
     * Declared as a raw List but read as List<Integer> when drawing; null and zero entries are
     * skipped there.
     */
    public List stageList;

    //View尺寸
    public int viewWidth;
    /**
     * Both dimensions stay 0 until the first measure pass, and while either is 0 drawStageMarkers
     * draws nothing.
     */
    public int viewHeight;


    public ICMCourseSkipProgress(Context context) {
        super(context);
        this.initView(context, null);
    }

    public ICMCourseSkipProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ICMCourseSkipProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    public void onPreInit() {
    }

    /**
     * Runs the two hooks back to back; both are empty here and exist for subclasses to override.
     */
    public void initView(Context context, AttributeSet attrs) {
        this.onPreInit();
        this.onPostInit();
    }

    public void onPostInit() {
    }

    /**
     * 重写onDraw方法
     *
     * @param canvas 画布
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dots are drawn after super so they appear on top of the track and thumb.
        this.drawStageMarkers (canvas);

    }

    /**
     * 在各阶段位置绘制圆点
     *
     * @param canvas 画布
     */
    public final void drawStageMarkers (Canvas canvas) {
        if(null==canvas)
        {
            return;
        }

        if(null==this.stageList||this.stageList.size()<=0)
        {
            return;
        }


        if(this.viewWidth<=0||this.viewHeight<=0)
        {
            return;
        }

        // Dots are spread across the width inside the left and right padding; the left padding is
        // added back to each x before drawing.
        int contentWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();

        //左右两端预留半个圆点宽度
        int offset = SizeUtils.dp2px(4.0F) / 2;

        //圆画笔
        Paint pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        // An alpha of 225 out of 255 leaves the dots slightly translucent.
        pointPaint.setAlpha(225);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果


        // The radius equals the end margin, so each dot is 4dp across and the clamping below keeps
        // it fully inside the content.
        float radius = offset;
        for (Integer stage : (List<Integer>) this.stageList) {
            if(null==stage||stage==0)
            {
                continue;
            }
            //阶段对应的比例位置
            float ratio = (float) ((int)stage) / this.getMax();

            //计算小圆点X位置
            float pointCtrX = contentWidth * ratio;
            // With contentWidth 300, max 100 and an offset of 6 px, stage 50 gives x = 150. Stage
            // 1 gives 3 and is clamped up to 6, and stage 100 gives 300 and is clamped down to
            // 294.
            if (pointCtrX < offset) pointCtrX = offset;
            if (pointCtrX > contentWidth - offset) pointCtrX = contentWidth - offset;

            // This is integer division, so on an odd height the center rounds down by half a
            // pixel.
            float pointCtrY = viewHeight / 2;

            //设置左右填充值
            pointCtrX = pointCtrX + this.getPaddingLeft();

            //绘制圆点
            canvas.drawCircle(pointCtrX, pointCtrY, radius, pointPaint);



        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
    }


    public void setData(Object data) {
    }

    /**
     * Only the list reference is kept. Later edits to the same list appear only at the next
     * redraw, and invalidate requests that redraw now.
     */
    public void setStageProgress (List<Integer> stageList)
    {
        this.stageList=stageList;
        this.invalidate();
    }
}
