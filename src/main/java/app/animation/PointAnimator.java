/*
 * Animates a chart point from a start position to a target and reuses instances from a shared
 * pool. obtain refills a pooled record, including the duration on its existing animator. On each
 * frame the point is linearly interpolated between start and target by phase, converted by the
 * transformer and passed to the viewport handler. When the animation finishes, the record recycles
 * itself.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.View;

import app.utils.ObjectPool;
import app.utils.Transformer;
import app.utils.ViewPortHandler;

public class PointAnimator extends PhaseAnimator {
    public static ObjectPool pool;

    static {
        pool = ObjectPool.create(4, new PointAnimator(null, 0f, 0f, null, null, 0f, 0f, 0L));
        pool.setReplenishRatio(0.5f);
    }

    public PointAnimator(ViewPortHandler mapper, float xValue, float yValue, Transformer matrix, View view,
                         float startX, float startY, long duration) {
        super(mapper, xValue, yValue, matrix, view, startX, startY, duration);
    }

    public static PointAnimator obtain(ViewPortHandler mapper, float xValue, float yValue, Transformer matrix,
                                       View view, float startX, float startY, long duration) {
        // The pooled record keeps the animator built in its constructor, so only the duration is
        // updated here and no new animator is created.
        PointAnimator record = (PointAnimator) pool.get();
        record.mapper = mapper;
        record.targetX = xValue;
        record.targetY = yValue;
        record.matrix = matrix;
        record.view = view;
        record.startX = startX;
        record.startY = startY;
        record.animator.setDuration(duration);
        return record;
    }

    public static void recycle(PointAnimator record) {
        pool.recycle(record);
    }

    // 实现基类的抽象方法，用于创建新实例
    @Override
    public ObjectPool.Poolable instantiate() {
        return new PointAnimator(null, 0f, 0f, null, null, 0f, 0f, 0L);
    }

    // 实现基类的抽象方法，用于完成动画的特定操作
    @Override
    public void finishAnimation() {
        recycle(this); // 完成后回收对象
    }

    // 实现基类的抽象方法，用于处理动画更新事件
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float[] pts = coords;
        // With startX 0, targetX 10 and phase 0.25 this gives 2.5; phase 0 yields the start and
        // phase 1 yields the target.
        pts[0] = startX + (targetX - startX) * phase;
        pts[1] = startY + (targetY - startY) * phase;
        matrix.pointValuesToPixel(coords);
        mapper.refresh(coords, view);
    }
}
