/*
 * A marker bubble that draws its own filled background shape, including an arrow, and then draws
 * the inflated layout content on top of it. getOffsetForDrawingAtPoint picks the placement: the
 * bubble goes below the touched point when that point is near the top, otherwise above it.
 * Horizontally, it is left-aligned, centred or right-aligned depending on posX. draw() chooses
 * among the same arrow positions to build its outline. The offset method also records the bubble's
 * top-left corner, which ICAFLineChart reads to hit-test clicks.
 */
package com.galvilio.norleRix.ui.widget.data_detail.chart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class ICMHrChartMarker extends MarkerView implements IMarker
{
    /**
     * Both sizes are converted from dp to pixels once, when the class loads.
     */
    public static final int ARROW_HEIGHT = SizeUtils.dp2px(8);
    public static final int CORNER_RADIUS = SizeUtils.dp2px(4);

    public AppCompatTextView titleView;
    public AppCompatTextView valueView;
    public int backgroundColor;

    public float drawingPosX;
    public float drawingPosY;

    @Override
    public void draw(Canvas canvas, float posX, float posY)
    {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        View chart = getChartView();
        float width=getWidth();
        float height=getHeight();
        MPPointF offset=getOffsetForDrawingAtPoint(posX,posY);
        Path path ;
        int state=canvas.save();
        // A point near the top puts the bubble below it, with square corners and the arrow tip
        // rising above the top edge to y = 10 - ARROW_HEIGHT.
        if (posY< height+ARROW_HEIGHT){
            path=new Path();
            path.moveTo(0f,0f);

            // Near the right edge the bubble is shifted left by its full width, so the arrow sits
            // at the bubble's right corner, above the point.
            if(posX>chart.getWidth()-width){
                path.lineTo(width-ARROW_HEIGHT,0f);
                path.lineTo(width,-ARROW_HEIGHT+10);
                path.lineTo(width,0f);
            }else if(posX>width/2){
                path.lineTo(width/2-ARROW_HEIGHT/2,0f);
                path.lineTo(width/2,-ARROW_HEIGHT+10);
                path.lineTo(width/2+ARROW_HEIGHT/2,0f);
            }else {
                path.lineTo(0f,-ARROW_HEIGHT+10);
                path.lineTo(ARROW_HEIGHT,0f);
            }
            path.lineTo(width+0, 0f);
            path.lineTo(width+0,height+0);
            path.lineTo(0f, height+0);
            path.lineTo(0f, 0f);
            // Moves the outline from marker-local coordinates to the same chart position where the
            // content is drawn.
            path.offset(offset.x+posX, offset.y+posY);
        }else {
            // Otherwise the bubble sits above the point, with rounded corners and the arrow on the
            // bottom edge.
            path=new Path();
            path.moveTo(CORNER_RADIUS, CORNER_RADIUS-CORNER_RADIUS);
            path.lineTo(width+-CORNER_RADIUS, CORNER_RADIUS-CORNER_RADIUS);
            // Each arcTo draws one rounded corner inside a square of side 2*CORNER_RADIUS; here,
            // starting at 270 degrees and sweeping 90 draws the top-right corner.
            path.arcTo(new RectF(width+-CORNER_RADIUS*2, 0, width+-CORNER_RADIUS*0,CORNER_RADIUS*2),270f, 90f);
            if(posX>chart.getWidth()-width){
                path.lineTo(width,height+ARROW_HEIGHT-10);
                path.lineTo(width-ARROW_HEIGHT,height+0);
                path.lineTo(CORNER_RADIUS,height+0);
                path.arcTo(new RectF(0, height+0-CORNER_RADIUS*2, CORNER_RADIUS*2,height+0),90f,90f);
            }else if(posX>width/2){
                path.lineTo(width+0,height+0-CORNER_RADIUS);
                path.arcTo(new RectF(width+-CORNER_RADIUS*2, height+0-CORNER_RADIUS*2, width+-CORNER_RADIUS*0,height+0),0f,90f);
                path.lineTo(width/2+ARROW_HEIGHT/2,height+0);
                path.lineTo(width/2,height+ARROW_HEIGHT-10);
                path.lineTo(width/2-ARROW_HEIGHT/2,height+0);
                path.lineTo(CORNER_RADIUS,height+0);
                path.arcTo(new RectF(0, height+0-CORNER_RADIUS*2,CORNER_RADIUS*2,height+0),90f,90f);
            }else {
                path.lineTo(width+0,height+-CORNER_RADIUS);
                path.arcTo(new RectF(width+-CORNER_RADIUS*2, height+0-CORNER_RADIUS*2, width+-CORNER_RADIUS*0,height+0),0f,90f);
                path.lineTo(ARROW_HEIGHT, height+0);
                path.lineTo(0, height+ARROW_HEIGHT-10);
                path.lineTo(0,height+0);
            }
            path.lineTo(0, CORNER_RADIUS);
            path.arcTo(new RectF(0, 0, CORNER_RADIUS*2,CORNER_RADIUS*2),180f,90f);
            path.offset(posX+offset.x, offset.y+posY);
        }
        canvas.drawPath(path,paint);
        // Translating lets draw(canvas) render the layout at the bubble's origin; restoreToCount
        // then undoes the translation for the rest of the chart.
        canvas.translate(posX+offset.x, offset.y+posY);
        draw(canvas);
        canvas.restoreToCount(state);

    }

    public ICMHrChartMarker(Context context, int layoutResource, int titleId, int valueId, int backgroundColor)
    {
        super(context, layoutResource);
        // Both ids must name AppCompatTextView views in the layout, or these casts throw.
        titleView = (AppCompatTextView) findViewById(titleId);
        valueView = (AppCompatTextView) findViewById(valueId);

        this.backgroundColor = backgroundColor;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        super.refreshContent(e, highlight);

        int xVal = Math.abs((int)e.getX());

        titleView.setText("");
        valueView.setText("");
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY)
    {
        // The object returned by getOffset() is modified in place and returned.
        MPPointF offset = getOffset();
        // With height 60, ARROW_HEIGHT 24 and 18 px for 6 dp: posY 50 is at most 84, so y becomes
        // 24 - 18 = 6 (below the point). With posY 200, y becomes -60 - 24 - 1 - 18 = -103, so the
        // bubble's top is at 97.
        if (posY <= (getHeight() + ARROW_HEIGHT))
        {
            offset.y = ARROW_HEIGHT;
        }
        else
        {
            offset.y = -(getHeight()) - ARROW_HEIGHT - 1;
        }

        // With a chart 1000 wide and a bubble 300 wide: posX 800 exceeds 700, giving x = -300;
        // posX 400 exceeds 150, giving x = -150 (centred); posX 100 gives x = 0.
        if (posX > getChartView().getWidth() - getWidth())
        {
            offset.x = -getWidth();
        }
        else
        {
            offset.x = 0;
            if (posX > getWidth() / 2f)
            {
                offset.x = -getWidth() / 2f;
            }
        }

        offset.y = offset.y - SizeUtils.dp2px(6);
        // Recorded after the adjustments, where draw() puts the bubble; ICAFLineChart builds its
        // hit box from these values.
        drawingPosX = posX + offset.x;
        drawingPosY = posY + offset.y;
        return offset;
    }

    public float getDrawingPosX()
    {
        // Holds the value from the most recent offset computation; it is zero before the marker
        // has first been positioned.
        return drawingPosX;
    }

    public float getDrawingPosY()
    {
        return drawingPosY;
    }
}
